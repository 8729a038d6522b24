/*
 * Callbacks for a screen that receives banners, grouped recharge products and a newly created
 * OrderResult.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.model.response.OrderResult;
import net.solratra.mysports.model.response.ProductGroupResult;

public interface OpenVipView extends BaseView {

    void getBanner(List<BannerResult> result);

    void rechargeListGroup(List<ProductGroupResult> result);

    void news(OrderResult result);

    /**
     * Redeclared from BaseView with no change to its contract.
     */
    @Override
    void refreshComplete();
}
