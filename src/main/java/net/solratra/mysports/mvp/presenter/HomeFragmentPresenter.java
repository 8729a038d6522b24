/*
 * Supplies the home screen with its banner list and its top-five combination data. getBannerList
 * asks BillboardService for banners with the "home" target and passes them to getBanner. top5 asks
 * CombinationService for the top-five result, which the view keeps through saveTop5. Both methods
 * report failures through showError, but only top5 touches the refresh state, ending it on both
 * success and failure.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BannerParam;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.Top5Param;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.model.response.Top5Result;
import net.solratra.mysports.mvp.view.HomeFragmentView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.BillboardService;
import net.solratra.mysports.retrofit.sevice.CombinationService;

/**
 *
 * 首页
 */
public class HomeFragmentPresenter extends BasePresenter<HomeFragmentView> {
    public HomeFragmentPresenter(HomeFragmentView baseView) {
        super(baseView);
    }


    public void getBannerList() {
        BannerParam bannerParam=new BannerParam();
        // The target value picks the banner set; OpenVipPresenter sends the same kind of request
        // with "vip" instead.
        bannerParam.target="home";
        addDisposable(ApiRetrofit.getInstance().create(BillboardService.class).list(new BaseRequest(bannerParam)),
                new BaseObserver<List<BannerResult>>(baseView){
                    @Override
                    public void onSuccess(List<BannerResult> bannerResults) {
                         baseView.getBanner(bannerResults);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                    }
                }
        );
    }

    /***
     * 首页Top5 ，展示每个项目组合的前5组合
     * @param top5Param
     */
    public void top5(Top5Param top5Param){
        // The caller supplies the whole Top5Param, and it is wrapped without a common parameter
        // bean.
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).loadCombTop5(new BaseRequest(top5Param)),
                new BaseObserver<Top5Result>(baseView){
                    @Override
                    public void onSuccess(Top5Result top5Result) {
                        // On success the result is saved before refreshComplete, whereas the error
                        // path ends the refresh first and then shows the message.
                        baseView.saveTop5(top5Result);
                        baseView.refreshComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.refreshComplete();
                        baseView.showError(msg);
                    }
                }
        );
    }


}
