/*
 * Loads lists of training combinations and elements for one view and hands each result to that
 * view. Every public method builds a BaseRequest from its parameter objects, plus a common
 * parameter bean where one is passed. It then gets a service proxy from the shared ApiRetrofit
 * instance and registers the call with an anonymous BaseObserver through addDisposable from the
 * base presenter. Group results go to getElementGroupItem, element results go to getElementItem,
 * and failures go to showError. Every method except myList and hottestList also calls
 * refreshComplete on both success and failure, so the view's refresh state ends with either
 * outcome.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.ElementGroupParam;
import net.solratra.mysports.model.request.ElementParam;
import net.solratra.mysports.model.response.ElementGroupResult;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.view.ElementSharePublishedView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.CombinationService;
import net.solratra.mysports.retrofit.sevice.ElementService;

/**
 * 组合
 *
 */
public class ElementSharePublishedPresenter extends BasePresenter<ElementSharePublishedView> {
    /**
     * Hands the view to the base presenter; the callbacks below reach it through baseView.
     */
    public ElementSharePublishedPresenter(ElementSharePublishedView baseView) {
        super(baseView);
    }

    /**
     * Requests the caller's own combinations from CombinationService. Unlike most methods here, it
     * never calls refreshComplete, so the view's refresh state is left as it was.
     */
    public void myList(ElementGroupParam elementGroupParam, BaseRequest.CommonParamBean commonParam) {

        // A new CombinationService proxy is created on every call, and one BaseRequest carries
        // both the group parameters and the common parameter bean.
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).myList(new BaseRequest(elementGroupParam,commonParam)),
                new BaseObserver<List<ElementGroupResult>>(baseView) {
                    @Override
                    public void onSuccess(List<ElementGroupResult> results) {
                        // The list is passed on exactly as received, with no null or empty check
                        // in this presenter.
                        baseView.getElementGroupItem(results);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                    }
                }
        );
    }

    /**
     * Has the same shape as myList, including no refreshComplete call; only the CombinationService
     * endpoint differs.
     */
    public void hottestList(ElementGroupParam elementGroupParam, BaseRequest.CommonParamBean commonParam) {

        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).hottestList(new BaseRequest(elementGroupParam,commonParam)),
                new BaseObserver<List<ElementGroupResult>>(baseView) {
                    @Override
                    public void onSuccess(List<ElementGroupResult> results) {
                        baseView.getElementGroupItem(results);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.showError(msg);
                    }
                }
        );
    }


    /***
     * 点击每个项目获取该项目下的训练组合
     * @param elementGroupParam
     * @param commonParam
     */
    public void loadProgramList(ElementGroupParam elementGroupParam,BaseRequest.CommonParamBean commonParam){
        // Each tap on a project sends one request, and its combinations come back as group
        // results.
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).loadProgramList(new BaseRequest(elementGroupParam,commonParam)),
                new BaseObserver<List<ElementGroupResult>>(baseView) {
                    @Override
                    public void onSuccess(List<ElementGroupResult> results) {
                        // refreshComplete runs before the data is delivered, so the view leaves
                        // its refresh state before it rebinds the list.
                        baseView.refreshComplete();
                        baseView.getElementGroupItem(results);
                    }

                    @Override
                    public void onError(String msg) {
                        // A failure also ends the refresh before the message is shown, so the
                        // refresh state does not outlive an error.
                        baseView.refreshComplete();
                        baseView.showError(msg);
                    }
                });
    }

    /**
     * Follows the same pattern as loadProgramList: it ends the refresh on both outcomes and
     * delivers group results through getElementGroupItem.
     */
    public void latestList(ElementGroupParam elementGroupParam,BaseRequest.CommonParamBean commonParam) {

        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).latestList(new BaseRequest(elementGroupParam,commonParam)),
                new BaseObserver<List<ElementGroupResult>>(baseView) {
                    @Override
                    public void onSuccess(List<ElementGroupResult> results) {
                        baseView.refreshComplete();
                        baseView.getElementGroupItem(results);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.refreshComplete();
                        baseView.showError(msg);
                    }
                }
        );
    }




    /**
     * Has the same handling as latestList, against the collectList endpoint of CombinationService.
     */
    public void collectList(ElementGroupParam elementGroupParam,BaseRequest.CommonParamBean commonParam) {

        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).collectList(new BaseRequest(elementGroupParam,commonParam)),
                new BaseObserver<List<ElementGroupResult>>(baseView) {
                    @Override
                    public void onSuccess(List<ElementGroupResult> results) {
                        baseView.refreshComplete();
                        baseView.getElementGroupItem(results);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.refreshComplete();
                        baseView.showError(msg);
                    }
                }
        );
    }

    /**
     * 获取收藏列表
     */
    public void elementCollectList(ElementParam elementParam,BaseRequest.CommonParamBean commonParam) {
        // Uses ElementService with an ElementParam instead of CombinationService, so the rows are
        // element results delivered through getElementItem rather than group results.
        addDisposable(ApiRetrofit.getInstance().create(ElementService.class).collectList(new BaseRequest(elementParam,commonParam)),
                new BaseObserver<List<ElementResult>>(baseView) {
                    @Override
                    public void onSuccess(List<ElementResult> results) {
                        baseView.refreshComplete();
                        baseView.getElementItem(results);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.refreshComplete();
                        baseView.showError(msg);
                    }
                });

    }

    /**
     * 获取tag
     */
    public void elementConsonant(ElementParam elementParam) {
        // Builds the request from the element parameters alone, without the common parameter bean
        // that the other calls in this class include.
        addDisposable(ApiRetrofit.getInstance().create(ElementService.class).consonant(new BaseRequest(elementParam)),
                new BaseObserver<List<ElementResult>>(baseView) {
                    @Override
                    public void onSuccess(List<ElementResult> results) {
                        baseView.refreshComplete();
                        baseView.getElementItem(results);
                    }

                    @Override
                    public void onError(String msg) {
                        baseView.refreshComplete();
                        baseView.showError(msg);
                    }
                });
    }

    /**
     * 获取关注列表
     *
     * @param elementGroupParam 参数
     */
    public void collectOrgList(ElementGroupParam elementGroupParam, BaseRequest.CommonParamBean commonParam) {

        // Returns group results like the other CombinationService calls and ends the refresh
        // before it delivers data or shows an error.
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).collectOrgList(new BaseRequest(elementGroupParam,commonParam)),
                new BaseObserver<List<ElementGroupResult>>(baseView) {
                    @Override
                    public void onSuccess(List<ElementGroupResult> results) {
                        baseView.refreshComplete();
                        baseView.getElementGroupItem(results);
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
