/*
 * Requests banners for a target string from BillboardService. The list goes to getBanner, or the
 * failure text goes to showError. No loading indicator is shown, and the list is passed on
 * unchanged.
 */
package net.solratra.mysports.mvp.presenter;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseObserver;
import net.solratra.mysports.base.mvp.BasePresenter;
import net.solratra.mysports.model.request.BannerParam;
import net.solratra.mysports.model.request.BaseRequest;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.mvp.view.ElementCommunityView;
import net.solratra.mysports.retrofit.ApiRetrofit;
import net.solratra.mysports.retrofit.sevice.BillboardService;

public class ElementCommunityPresenter extends BasePresenter<ElementCommunityView> {

    public ElementCommunityPresenter(ElementCommunityView baseView) {
        super(baseView);
    }

    public void list(String target) {
        BannerParam bannerParam = new BannerParam();
        // target is the only field set on BannerParam, so every other field keeps its default.
        bannerParam.target = target;
        addDisposable(ApiRetrofit.getInstance().create(BillboardService.class).list(new BaseRequest<>(bannerParam)), new BaseObserver<List<BannerResult>>(baseView) {
            @Override
            public void onSuccess(List<BannerResult> model) {
                baseView.getBanner(model);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
