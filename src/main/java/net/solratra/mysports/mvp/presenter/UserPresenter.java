/*
 * Queries a list of users through UserService and delivers the result or error to a UserView,
 * using the shared ApiRetrofit instance and addDisposable like the other presenters.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.UserParam;
import net.solratra.mysports.model.request.UserQueryParam;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.view.UserView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.UserService;

public class UserPresenter extends BasePresenter<UserView> {
    public UserPresenter(UserView baseView) {
        super(baseView);
    }


    public void getUser(UserParam param){

    }

    /**
     * Only the query parameter is placed in the request body; on success the whole list is handed
     * to the view unchanged.
     */
    public void queryUserList(UserQueryParam param, BaseRequest.CommonParamBean commonParamBean) {
        addDisposable(ApiRetrofit.getInstance().create(UserService.class).apiGetUserList(new BaseRequest(param)),
                new BaseObserver<List<UserResult>>(baseView) {
                    @Override
                    public void onSuccess(List<UserResult> results) {
                        baseView.getUserList(results);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the same message is sent both to showError and to showUser,
                        // so the view receives it through two channels.
                        if (baseView != null) {
                            baseView.showError(msg);
                            baseView.showUser(msg);
                        }
                    }
                });
    }

}
