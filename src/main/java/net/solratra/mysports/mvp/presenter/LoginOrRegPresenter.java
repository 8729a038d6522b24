/*
 * Handles registration, login and verification-code requests for the login and registration screen
 * through UserService. reg and login first set an in-progress tip with false and show loading.
 * They report the outcome through regResult or loginResult: the server's UserResult on success, or
 * null together with showError on failure. The success tip is then set with true. validate copies
 * the stored token from GlobalData into the request before it is sent, and only writes a log entry
 * on success.
 */
package net.solratra.mysports.mvp.presenter;

import android.util.Log;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.UserParam;
import net.solratra.mysports.model.response.SmsResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.view.LoginOrRegActivityView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.UserService;
import net.solratra.mysports.utils.GlobalData;

public class LoginOrRegPresenter extends BasePresenter<LoginOrRegActivityView> {
    public LoginOrRegPresenter(LoginOrRegActivityView baseView) {
        super(baseView);
    }


    public void reg(UserParam userParam) {
        baseView.updateTips("正在注册...", false);
        baseView.showLoading();
        addDisposable(ApiRetrofit.getInstance().create(UserService.class).reg(new BaseRequest(userParam)),
                new BaseObserver<UserResult>(baseView) {
                    @Override
                    public void onSuccess(UserResult userResult) {
                        // The result is delivered before the success tip changes. On error
                        // regResult receives null, so the view has to accept a null result.
                        baseView.regResult(userResult);
                        baseView.updateTips("恭喜！注册成功", true);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                        // reg shows the error first and then reports null; login does the same two
                        // steps in the reverse order.
                        baseView.regResult(null);
                    }
                });
    }

    //登录
    public void login(UserParam userParam) {
        baseView.updateTips("登录中...", false);
        baseView.showLoading();
        addDisposable(ApiRetrofit.getInstance().create(UserService.class).login(new BaseRequest(userParam)),
                new BaseObserver<UserResult>(baseView) {
                    @Override
                    public void onSuccess(UserResult userResult) {
                        baseView.loginResult(userResult);
                        baseView.updateTips("恭喜！登录成功", true);
                    }

                    @Override
                    public void onError(String msg) {
                        // Login reports null before showing the error, the opposite order to reg.
                        baseView.loginResult(null);
                        baseView.showError(msg);
                    }
                });
    }




    public void validate(UserParam userParam) {
        // The token is written into the caller's own UserParam object, so the caller sees the
        // field set after this call returns.
        userParam.token= GlobalData.getInstance().getToken();
        baseView.showLoading();
        addDisposable(ApiRetrofit.getInstance().create(UserService.class).validate(new BaseRequest(userParam)),
                new BaseObserver<SmsResult>(baseView) {
                    @Override
                    public void onSuccess(SmsResult smsResult) {
                        Log.e("日志","验证码");
                    }

                    @Override
                    public void onError(String msg) {
                        // The error message is shown only while a view is attached; otherwise the
                        // failure passes silently.
                        if (baseView!=null){
                            baseView.showError(msg);
                        }

                    }
                });
    }

}
