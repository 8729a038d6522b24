/*
 * Fetches the current user's profile for the "me" screen from UserService with a parameterless
 * BaseRequest. It passes the UserResult to the view and shows an error message only while a view
 * is still attached.
 */
package net.solratra.mysports.mvp.presenter;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.view.MeFragmentView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.UserService;

/**
 * 我的
 *
 */
public class MeFragmentPresenter extends BasePresenter<MeFragmentView> {
    public MeFragmentPresenter(MeFragmentView baseView) {
        super(baseView);
    }

    /**
     * 获取个人信息
     */
    public void info() {
        addDisposable(ApiRetrofit.getInstance().create(UserService.class)
                .profile(new BaseRequest()), new BaseObserver<UserResult>(baseView) {
            @Override
            public void onSuccess(UserResult userResult) {
                // The profile goes to the view as received, without a null check on the result.
                baseView.profile(userResult);
            }

            @Override
            public void onError(String msg) {
                // The null check keeps a late error callback from reaching a view that is no
                // longer attached.
                if (baseView!=null){
                    baseView.showError(msg);
                }


            }
        });
    }
}
