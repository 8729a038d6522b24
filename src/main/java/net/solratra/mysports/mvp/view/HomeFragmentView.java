/*
 * Callbacks through which the home fragment receives its banner list and a Top5Result to keep.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.BannerResult;
import net.solratra.mysports.model.response.Top5Result;

public interface HomeFragmentView  extends BaseView  {
    void getBanner(List<BannerResult> result);

    void saveTop5(Top5Result top5Result);

}
