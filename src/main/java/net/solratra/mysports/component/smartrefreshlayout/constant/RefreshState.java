/*
 * Phases of both gestures: a refresh goes through pull, release, running and finish, a load
 * mirrors it, and None is idle.
 */
package net.solratra.mysports.component.smartrefreshlayout.constant;

/**
 * 刷新状态，passed by SmartRefreshLayout to its header and footer so they can show the matching
 * text.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
