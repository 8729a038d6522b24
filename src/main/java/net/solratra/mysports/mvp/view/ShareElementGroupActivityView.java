/*
 * Receives the covers list and a data-less success signal from ShareElementGroupActivityPresenter.
 */
package net.solratra.mysports.mvp.view;

import java.util.List;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.CoversResult;

public interface ShareElementGroupActivityView extends BaseView {
    void getCovers(List<CoversResult> result);
    void newSuccess();
}
