/*
 * Callback contract through which a community screen receives its list of banners.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.BannerResult;

public interface ElementCommunityView extends BaseView {
    void getBanner(List<BannerResult> result);
}
