package net.solratra.mysports.component.smartrefreshlayout.api;

import android.view.View;

import net.solratra.mysports.component.smartrefreshlayout.constant.RefreshState;

/**
 * 加载底部，shown below the content while it is pulled up or loading more.
 */
public interface RefreshFooter {

    /**
     * 底部视图
     */
    View getView();

    /**
     * 状态改变
     */
    void onStateChanged(RefreshState newState);

    /**
     * 设置是否已经没有更多数据
     */
    void setNoMoreData(boolean noMoreData);
}
