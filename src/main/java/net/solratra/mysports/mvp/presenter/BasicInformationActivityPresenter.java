/*
 * Reads and updates the signed-in user's profile through UserService. Each call wraps its payload
 * in BaseRequest and subscribes through addDisposable with a BaseObserver bound to the view.
 * Success goes to updateProfileSuccess or getUserResult, and a failure message goes to showError.
 */
package net.solratra.mysports.mvp.presenter;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.UserParam;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.view.BasicInformationActivityView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.UserService;

public class BasicInformationActivityPresenter extends BasePresenter<BasicInformationActivityView> {

    public BasicInformationActivityPresenter(BasicInformationActivityView baseView) {
        super(baseView);
    }

    public void updateProfile(UserParam userParam) {
        // Unlike info, this shows a loading indicator before sending. Neither method in this class
        // calls hideLoading.
        baseView.showLoading();
        addDisposable(ApiRetrofit.getInstance().create(UserService.class).updateProfile(new BaseRequest<>(userParam))
                , new BaseObserver<UserResult>(baseView) {
                    @Override
                    public void onSuccess(UserResult model) {
                        baseView.updateProfileSuccess(model);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                    }
                });
    }

    public void info() {
        // The profile request carries an empty BaseRequest with no parameters, and no loading
        // indicator is shown.
        addDisposable(ApiRetrofit.getInstance().create(UserService.class).profile(new BaseRequest<>())
                , new BaseObserver<UserResult>(baseView) {
                    @Override
                    public void onSuccess(UserResult model) {
                        baseView.getUserResult(model);
                    }

                    @Override
                    public void onError(String msg) {
                        // Only this error path checks whether the view is still attached before
                        // reporting.
                        if (baseView != null)
                            baseView.showError(msg);
                    }
                });
    }
}
