/*
 * Loads the available covers and submits a new element group, reporting outcomes to a
 * ShareElementGroupActivityView. Both calls use CombinationService from the shared ApiRetrofit
 * instance with addDisposable and an observer that forwards success or the error message to the
 * view.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.CoversResult;
import net.solratra.mysports.mvp.view.ShareElementGroupActivityView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.CombinationService;

public class ShareElementGroupActivityPresenter extends BasePresenter<ShareElementGroupActivityView> {

    public ShareElementGroupActivityPresenter(ShareElementGroupActivityView baseView) {
        super(baseView);
    }

    public void covers() {
        // The request carries no parameters, only an empty BaseRequest.
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).covers(new BaseRequest()), new BaseObserver<List<CoversResult>>(baseView) {
            @Override
            public void onSuccess(List<CoversResult> result) {
                baseView.getCovers(result);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /**
     * Shows loading, then sends the given ElementGroupParam; the response body is not read, and
     * success reaches the view only as the newSuccess signal.
     */
    public void newS(ElementGroupParam elementGroupParam) {
        baseView.showLoading();
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).news(new BaseRequest(elementGroupParam)), new BaseObserver<BaseResponse>(baseView) {
            @Override
            public void onSuccess(BaseResponse result) {
                baseView.newSuccess();
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
