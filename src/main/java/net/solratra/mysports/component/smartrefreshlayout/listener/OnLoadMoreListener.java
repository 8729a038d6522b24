/*
 * Callback interface whose single method receives the RefreshLayout, which its parameter marks as
 * never null.
 */
package net.solratra.mysports.component.smartrefreshlayout.listener;

import android.support.annotation.NonNull;

import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** 加载更多，本方法是为了触发事件 */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
