/*
 * Collects an ElementGroupParam from the player screen through one of two endpoints:
 * ElementService.collect or CombinationService.collection. Both show and hide the loading
 * indicator. Both call the same collectResult with no payload on success, so the view cannot tell
 * the two apart. On failure they only show the message.
 */
package net.solratra.mysports.mvp.presenter;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.mvp.view.ElementPlayerView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.CombinationService;
import net.solratra.mysports.retrofit.sevice.ElementService;

public class ElementPlayerPresenter extends BasePresenter<ElementPlayerView> {

    public ElementPlayerPresenter(ElementPlayerView baseView) {
        super(baseView);
    }

    public void collect(ElementGroupParam elementGroupParam) {
        baseView.showLoading();
        // The response body is ignored; success alone triggers collectResult.
        addDisposable(ApiRetrofit.getInstance().create(ElementService.class).collect(new BaseRequest<>(elementGroupParam)), new BaseObserver<BaseResponse>(baseView) {
            @Override
            public void onSuccess(BaseResponse model) {
                baseView.hideLoading();
                baseView.collectResult();
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
                baseView.showError(msg);
            }
        });
    }

    public void combinationCollect(ElementGroupParam elementGroupParam) {
        baseView.showLoading();
        // This is the same collection endpoint that ElementDetailActivityPresenter calls with a
        // CollectParam, here given an ElementGroupParam.
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).collection(new BaseRequest<>(elementGroupParam)), new BaseObserver<BaseResponse>(baseView) {
            @Override
            public void onSuccess(BaseResponse model) {
                baseView.hideLoading();
                baseView.collectResult();
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
                // Unlike the detail presenter, failure does not call collectResult at all, so the
                // view gets only the error message.
                baseView.showError(msg);
            }
        });
    }
}
