/*
 * Fetches the list of collected elements for a given source from ElementService and passes it to
 * the view. refreshComplete runs on both success and failure, so the refresh spinner always stops.
 * The failure message is not shown to the user.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.ElementParam;
import net.solratra.mysports.model.response.ElementResult;
import net.solratra.mysports.mvp.view.CollectionElementFragmentView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.ElementService;

public class CollectionElementFragmentPresenter extends BasePresenter<CollectionElementFragmentView> {

    public CollectionElementFragmentPresenter(CollectionElementFragmentView baseView) {
        super(baseView);
    }

    public void collectList(String source) {
        ElementParam elementParam = new ElementParam();
        // source is the only field set on the request parameter.
        elementParam.source = source;
        addDisposable(ApiRetrofit.getInstance().create(ElementService.class).collectList(new BaseRequest<ElementParam>(elementParam)), new BaseObserver<List<ElementResult>>(baseView) {
            @Override
            public void onSuccess(List<ElementResult> model) {
                // The refresh state ends before the list is delivered to the view.
                baseView.refreshComplete();
                baseView.collectList(model);
            }

            @Override
            public void onError(String msg) {
                // The error text is dropped; only the refresh state is ended.
                baseView.refreshComplete();
            }
        });
    }
}
