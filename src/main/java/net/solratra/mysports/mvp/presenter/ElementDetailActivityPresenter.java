/*
 * Backs the combination detail screen. Each method builds a CommentParam, or takes a CollectParam,
 * wraps it in BaseRequest, calls one CombinationService endpoint and registers the subscription
 * with addDisposable. Apart from commentList, every call brackets the request with showLoading and
 * hideLoading. On failure, all methods except commentList and playCount show the message and then
 * pass null to the same view callback used for success, so the view must read null as a failed
 * call. playCount passes nothing to the view.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.request.CollectParam;
import net.solratra.mysports.model.request.CommentParam;
import net.solratra.mysports.model.response.CommentResult;
import net.solratra.mysports.model.response.ElementDetailResult;
import net.solratra.mysports.mvp.view.ElementDetailActivityView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.CombinationService;

public class ElementDetailActivityPresenter extends BasePresenter<ElementDetailActivityView> {

    public ElementDetailActivityPresenter(ElementDetailActivityView baseView) {
        super(baseView);
    }

    /**
     * This is the only call here that sends paging through commonParamBean. It shows no loading
     * indicator and relies on refreshComplete instead.
     */
    public void commentList(final Long combinationId, BaseRequest.CommonParamBean commonParamBean) {
        CommentParam commentParam = new CommentParam();
        commentParam.combinationId = combinationId;
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).commentList(new BaseRequest<>(commentParam, commonParamBean)), new BaseObserver<List<CommentResult>>(baseView) {
            @Override
            public void onSuccess(List<CommentResult> model) {
                // The comments are delivered before the refresh state ends.
                baseView.commentList(model);
                baseView.refreshComplete();
            }

            @Override
            public void onError(String msg) {
                baseView.refreshComplete();
            }
        });
    }

    public void comment(Long combinationId, String content) {
        baseView.showLoading();
        CommentParam commentParam = new CommentParam();
        commentParam.combinationId = combinationId;
        commentParam.content = content;
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).comment(new BaseRequest<>(commentParam)), new BaseObserver<CommentResult>(baseView) {
            @Override
            public void onSuccess(CommentResult model) {
                baseView.hideLoading();
                baseView.setCommentResult(model);
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
                baseView.showError(msg);
                // A null result tells the view the comment was not posted, after the error text is
                // shown.
                baseView.setCommentResult(null);
            }
        });
    }

    public void collection(CollectParam collectParam) {
        baseView.showLoading();
        // The collection endpoint's reply is typed as CommentResult and is passed to
        // collectionResult as is.
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).collection(new BaseRequest<>(collectParam)), new BaseObserver<CommentResult>(baseView) {
            @Override
            public void onSuccess(CommentResult model) {
                baseView.hideLoading();
                baseView.collectionResult(model);
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
                baseView.showError(msg);
                baseView.collectionResult(null);
            }
        });
    }

    public void favorite(Long combinationId) {
        baseView.showLoading();
        CommentParam commentParam = new CommentParam();
        commentParam.combinationId = combinationId;
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).favorite(new BaseRequest<>(commentParam)), new BaseObserver<CommentResult>(baseView) {
            @Override
            public void onSuccess(CommentResult model) {
                baseView.hideLoading();
                baseView.favoriteResult(model);
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
                baseView.showError(msg);
                // Passes null to favoriteResult to signal failure, the same way as comment and
                // collection.
                baseView.favoriteResult(null);
            }
        });
    }

    public void detail(Long combinationId) {
        baseView.showLoading();
        CommentParam commentParam = new CommentParam();
        commentParam.combinationId = combinationId;
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).detail(new BaseRequest<>(commentParam)), new BaseObserver<ElementDetailResult>(baseView) {
            @Override
            public void onSuccess(ElementDetailResult model) {
                baseView.hideLoading();
                baseView.detail(model);
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
                baseView.showError(msg);
                // On failure the view receives null detail after the error toast, so detail must
                // handle a missing result.
                baseView.detail(null);
            }
        });
    }

    /**
     * Sends a play-count update. The reply is ignored on both paths, and the view only sees the
     * loading indicator come and go.
     */
    public void playCount(Long combinationId) {
        baseView.showLoading();
        CommentParam commentParam = new CommentParam();
        commentParam.combinationId = combinationId;
        addDisposable(ApiRetrofit.getInstance().create(CombinationService.class).playCount(new BaseRequest<>(commentParam)), new BaseObserver<ElementDetailResult>(baseView) {
            @Override
            public void onSuccess(ElementDetailResult model) {
                baseView.hideLoading();
            }

            @Override
            public void onError(String msg) {
                baseView.hideLoading();
            }
        });
    }
}
