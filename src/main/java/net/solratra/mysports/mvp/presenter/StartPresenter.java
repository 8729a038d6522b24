/*
 * Requests a guest user for this device at startup and hands the returned UserResult to the
 * StartView's saveToken callback.
 */
package net.solratra.mysports.mvp.presenter;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.view.StartView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.UserService;

public class StartPresenter extends BasePresenter<StartView> {
    public StartPresenter(StartView baseView) {
        super(baseView);
    }

    public void getToken(String deviceID) {
        BaseRequest req = new BaseRequest();
        // The device ID is sent in the request's token field; no parameter object is attached.
        req.token = deviceID;
        addDisposable(ApiRetrofit.getInstance().create(UserService.class).guest(req),
                new BaseObserver<UserResult>(baseView) {
                    @Override
                    public void onSuccess(UserResult result) {
                        baseView.saveToken(result);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure nothing is saved; the view, if still present, only shows the
                        // message.
                        if (baseView != null) {
                            baseView.showError(msg);
                        }
                    }
                });
    }
}
