/*
 * Implemented by the screen that RelieveFragmentPresenter updates with its banner list and its
 * Top5Result.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.model.response.Top5Result;

public interface RelieveFragmentView extends BaseView {

    void getBanner(List<BannerResult> result);
    void top5(Top5Result result);

}
