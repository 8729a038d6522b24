/*
 * Serves the main screen: it loads element lists by parent id or by a deeper query, creates a
 * combination, and fetches the user profile. Both element calls send their list to getElementDeep,
 * so the view gets results from either path through one method. newS shows loading and signals
 * success through newSuccess without passing the response on. info passes the profile to the view
 * and does nothing with a failure.
 */
package net.solratra.mysports.mvp.presenter;

import android.util.Log;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.request.ElementParam;
import net.solratra.mysports.model.response.BaseResponse;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.model.response.UserResult;
import net.solratra.mysports.mvp.view.MainView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.CombinationService;
import net.solratra.mysports.retrofit.sevice.ElementService;
import net.solratra.mysports.retrofit.sevice.UserService;

public class MainPresenter extends BasePresenter<MainView> {
    public MainPresenter(MainView baseView) {
        super(baseView);
    }
    /**
     * Wraps the given id in a fresh ElementParam, so callers only need the id; the value is
     * assigned without any check.
     */
    public void getElementList(Long parnentId) {
        ElementParam elementParam=new ElementParam();

        elementParam.parentID=parnentId;

        addDisposable(ApiRetrofit.getInstance().create(ElementService.class).getList(new BaseRequest(elementParam)),
                new BaseObserver<List<ElementResult>>(baseView){
                    @Override
                    public void onSuccess(List<ElementResult> elementResults) {
                        // The list reaches the view before anything is logged. The null and size
                        // check guards only the logging loop, so a null or empty list is still
                        // passed on but never iterated.
                        baseView.getElementDeep(elementResults);
                        if (elementResults!=null&&elementResults.size()>0){
                            for(ElementResult result:elementResults){
                                Log.e("日志返回",result.name);

                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors here are only logged, and only while a view is attached; nothing
                        // is shown to the user.
                        if (baseView!=null){
                             Log.e("返回日志",msg);
                        }

                    }
                });
    }

    /**
     * Unlike getElementList, this method takes a ready ElementParam, and on error it both logs the
     * message and shows it through the view.
     */
    public void getElementDeep(ElementParam elementParam)  {
        addDisposable(ApiRetrofit.getInstance().create(ElementService.class).getDeep(new BaseRequest(elementParam)),
                new BaseObserver<List<ElementResult>>(baseView){
                    @Override
                    public void onSuccess(List<ElementResult> elementResults) {
                         baseView.getElementDeep(elementResults);
                    }

                    @Override
                    public void onError(String msg) {
                        if (baseView!=null){
                            Log.e("返回日志",msg);
                            baseView.showError(msg);
                        }
                    }
                });
    }


    public void newS(ElementGroupParam elementGroupParam) {
        // Loading is shown before the call. On success only newSuccess runs and the BaseResponse
        // body is not read.
        baseView.showLoading();
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).news(new BaseRequest(elementGroupParam)),
                new BaseObserver<BaseResponse>(baseView){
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

    /**
     * 获取个人信息
     */
    public void info() {
        // Sends the same profile request as MeFragmentPresenter.info, but here a failure produces
        // no view callback.
        addDisposable(ApiRetrofit.getInstance().create(UserService.class)
                .profile(new BaseRequest()), new BaseObserver<UserResult>(baseView) {
            @Override
            public void onSuccess(UserResult userResult) {
                baseView.profile(userResult);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
