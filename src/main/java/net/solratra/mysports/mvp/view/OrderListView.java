/*
 * Implemented by the order list screen; OrderListPresenter calls getList with fetched orders and
 * pay with the payment response.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.OrderListResult;
import net.solratra.mysports.model.response.OrderResult;

public interface OrderListView extends BaseView {
    void getList(List<OrderListResult> list);
    void pay(OrderResult orderResult);
}
