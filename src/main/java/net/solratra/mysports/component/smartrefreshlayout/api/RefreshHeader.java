package net.solratra.mysports.component.smartrefreshlayout.api;

import android.view.View;

import net.solratra.mysports.component.smartrefreshlayout.constant.RefreshState;

/**
 * 刷新头部，shown above the content while it is pulled down or refreshing.
 */
public interface RefreshHeader {

    /**
     * 头部视图
     */
    View getView();

    /**
     * 状态改变
     */
    void onStateChanged(RefreshState newState);
}
