/*
 * Fetches a user's orders filtered by status and starts payment for an order, forwarding each
 * network result to an OrderListView. Each method builds a BaseRequest, obtains the OrderService
 * from the shared ApiRetrofit instance and hands the call to addDisposable with an observer whose
 * callbacks drive the view.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.OrderParam;
import net.solratra.mysports.model.response.OrderListResult;
import net.solratra.mysports.model.response.OrderResult;
import net.solratra.mysports.mvp.view.OrderListView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.OrderService;

public class OrderListPresenter extends BasePresenter<OrderListView> {

    public OrderListPresenter(OrderListView baseView) {
        super(baseView);
    }


    /**
     * The status is wrapped in an OrderParam alongside the caller's common parameters; both
     * callbacks end the view's refresh, so a pull-to-refresh stops whether the request succeeds or
     * fails.
     */
    public void list(int status, BaseRequest.CommonParamBean commonParamBean) {
        OrderParam param = new OrderParam();
        param.status = status;
        addDisposable(ApiRetrofit.getInstance().create(OrderService.class).list(new BaseRequest(param, commonParamBean)), new BaseObserver<List<OrderListResult>>(baseView) {
            @Override
            public void onSuccess(List<OrderListResult> result) {
                baseView.refreshComplete();
                baseView.getList(result);
            }

            @Override
            public void onError(String msg) {
                baseView.refreshComplete();
            }
        });
    }

    /**
     * Shows a loading state first; the error path hides it and shows the message, while success
     * passes the OrderResult to the view's pay handler.
     */
    public void pay(OrderParam param) {
        baseView.showLoading();
        addDisposable(ApiRetrofit.getInstance().create(OrderService.class).pay(new BaseRequest(param)), new BaseObserver<OrderResult>(baseView) {
            @Override
            public void onSuccess(OrderResult result) {
                baseView.pay(result);
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
                baseView.showError(msg);
            }
        });
    }

}
