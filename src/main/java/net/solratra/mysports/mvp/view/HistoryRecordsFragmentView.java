/*
 * Callbacks for a history screen: one receives the training list, the other the response to
 * clearing history.
 */
package net.solratra.mysports.mvp.view;

import net.solratra.mysports.base.mvp.BaseView;
import net.solratra.mysports.model.response.JszStartUpdateResult;
import net.solratra.mysports.model.response.JszTrainListResult;

public interface HistoryRecordsFragmentView extends BaseView {
    void handleTrainList(JszTrainListResult result);

    void handleClearHistory(JszStartUpdateResult result);
}
