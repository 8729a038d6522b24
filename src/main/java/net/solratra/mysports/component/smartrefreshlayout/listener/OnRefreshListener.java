/*
 * Callback interface for refresh events; its one method receives a RefreshLayout annotated as
 * never null.
 */
package net.solratra.mysports.component.smartrefreshlayout.listener;

import android.support.annotation.NonNull;

import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;

public interface OnRefreshListener {
    /** 刷新列表数据，本方法是为了触发事件 */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
