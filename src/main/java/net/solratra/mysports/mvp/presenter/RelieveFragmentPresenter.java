/*
 * Loads the banners and the top-five combination data for a fragment, pushing each result to a
 * RelieveFragmentView. Both requests go through the shared ApiRetrofit instance and addDisposable,
 * and neither depends on the other, so the caller may issue them in any order.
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
import net.solratra.mysports.mvp.view.RelieveFragmentView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.BillboardService;
import net.solratra.mysports.retrofit.sevice.CombinationService;

public class RelieveFragmentPresenter extends BasePresenter<RelieveFragmentView> {

    public RelieveFragmentPresenter(RelieveFragmentView baseView) {
        super(baseView);
    }

    /**
     * Requests banners from BillboardService with the fixed target "soothe"; on failure only an
     * error is shown, since this call does not end the view's refresh.
     */
    public void list() {
        BannerParam param = new BannerParam();
        param.target = "soothe";
        addDisposable(ApiRetrofit.getInstance().create(BillboardService.class).list(new BaseRequest(param)),
                new BaseObserver<List<BannerResult>>(baseView) {
                    @Override
                    public void onSuccess(List<BannerResult> result) {
                        baseView.getBanner(result);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                    }
                });
    }

    /**
     * Passes the caller's Top5Param through unchanged. The view's refresh is ended on both paths:
     * after the data is delivered on success, and before the error message on failure.
     */
    public void top5(Top5Param param) {
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class)
                        .loadCombTop5(new BaseRequest(param)),
                new BaseObserver<Top5Result>(baseView) {
                    @Override
                    public void onSuccess(Top5Result result) {
                        baseView.top5(result);
                        baseView.refreshComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.refreshComplete();
                        baseView.showError(msg);
                    }
                });
    }
}
