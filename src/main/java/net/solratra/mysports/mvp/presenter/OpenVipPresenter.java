/*
 * Backs the VIP screen: it loads recharge product groups, creates an order, pays in one step, and
 * loads banners with the "vip" target. Loading product groups ends the view's refresh state on
 * both success and failure. news and pay both show loading first, hand the OrderResult to the
 * view's news method on success, and hide loading and show the error on failure. Banner failures
 * reach the view in no form.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BannerParam;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.OrderParam;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.model.response.OrderResult;
import net.solratra.mysports.model.response.ProductGroupResult;
import net.solratra.mysports.mvp.view.OpenVipView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.BillboardService;
import net.solratra.mysports.retrofit.sevice.OrderService;
import net.solratra.mysports.retrofit.sevice.ProductService;

public class OpenVipPresenter extends BasePresenter<OpenVipView> {
    public OpenVipPresenter(OpenVipView baseView) {
        super(baseView);
    }
    /**
     * 获取充值列表
     */
    public void rechargeListGroup() {
        // Sends a BaseRequest with no parameter object; the grouped product list comes back as
        // ProductGroupResult entries.
        addDisposable(ApiRetrofit.getInstance().create(ProductService.class).rechargeListGroup(new BaseRequest()),
                new BaseObserver<List<ProductGroupResult>>(baseView){
                    @Override
                    public void onSuccess(List<ProductGroupResult> productGroupResults) {
                         // refreshComplete comes before delivery on success and before showError
                         // on failure, so the refresh state ends either way.
                         baseView.refreshComplete();
                        baseView.rechargeListGroup(productGroupResults);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.refreshComplete();
                        baseView.showError(msg);
                    }
                });
    }
    /***
     * 新建订单
     */
    public void news(OrderParam orderParam){
        baseView.showLoading();
        // The caller's OrderParam is wrapped as is; the server's OrderResult is what the view
        // receives.
        addDisposable(ApiRetrofit.getInstance().create(OrderService.class).news(new BaseRequest(orderParam)),
                new BaseObserver<OrderResult>(baseView){
                    @Override
                    public void onSuccess(OrderResult orderResult) {
                        // Loading is hidden in this presenter only on the failure path; on success
                        // the view's news method gets the result while loading is still shown.
                        baseView.news(orderResult);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.hideLoading();
                        baseView.showError(msg);
                    }
                });
    }


    /***
     * 一步支付
     *
     */
    public void pay(OrderParam orderParam){
        baseView.showLoading();
        // Has the same request shape and callbacks as news but goes to OrderService.pay, and its
        // success also goes through the view's news method.
        addDisposable(ApiRetrofit.getInstance().create(OrderService.class).pay(new BaseRequest(orderParam)),
                new BaseObserver<OrderResult>(baseView){
                    @Override
                    public void onSuccess(OrderResult orderResult) {
                        baseView.news(orderResult);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.hideLoading();
                        baseView.showError(msg);
                    }
                });


    }


    public void list(){
        BannerParam bannerParam=new BannerParam();
        // Builds the same banner request as the home screen; only the target value differs.
        bannerParam.target="vip";
        addDisposable(ApiRetrofit.getInstance().create(BillboardService.class).list(new BaseRequest(bannerParam)),
                new BaseObserver<List<BannerResult>>(baseView){
                    @Override
                    public void onSuccess(List<BannerResult> bannerResults) {
                         baseView.getBanner(bannerResults);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                }
        );
    }
}
