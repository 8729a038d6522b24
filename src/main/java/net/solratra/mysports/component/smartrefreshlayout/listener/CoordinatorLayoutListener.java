package net.solratra.mysports.component.smartrefreshlayout.listener;

/**
 * CoordinatorLayout 同步
 */
public interface CoordinatorLayoutListener {
    /** 同步 isRefreshing 和 isLoading 状态 */
    void onCoordinatorUpdate(boolean isRefreshing, boolean isLoading);
}
