/*
 * Player screen contract; collectResult signals a finished collect action without data.
 */
package net.solratra.mysports.mvp.view;

import net.solratra.mysports.base.mvp.BaseView;

public interface ElementPlayerView extends BaseView {
    void collectResult();
}
