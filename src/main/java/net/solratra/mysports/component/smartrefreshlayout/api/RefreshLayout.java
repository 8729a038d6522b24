/*
 * Contract of a pull-to-refresh container. Every setter returns the layout, so configuration calls
 * can be chained, e.g. setEnableRefresh(true).setEnableLoadMore(false). A refresh or load, whether
 * started by a gesture or by autoRefresh, runs until the matching finish method is called.
 * finishLoadMoreWithNoMoreData ends the load and also marks that no further data exists.
 */
package net.solratra.mysports.component.smartrefreshlayout.api;

import net.solratra.mysports.component.smartrefreshlayout.listener.OnLoadMoreListener;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnRefreshListener;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnRefreshLoadMoreListener;

/**
 * 刷新布局
 */
public interface RefreshLayout {

    /**
     * 设置刷新头部
     */
    RefreshLayout setRefreshHeader(RefreshHeader header);

    /**
     * 设置主题颜色（颜色资源id），the first is the header and footer background
     */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    /**
     * 是否启用下拉刷新
     */
    RefreshLayout setEnableRefresh(boolean enabled);

    /**
     * 是否启用上拉加载
     */
    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /**
     * 完成刷新
     */
    RefreshLayout finishRefresh();

    /**
     * 完成加载
     */
    RefreshLayout finishLoadMore();

    /**
     * 完成加载并标记没有更多数据
     */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /**
     * 自动刷新
     *
     * @return false when a refresh or load is already running, or refresh is disabled
     */
    boolean autoRefresh();
}
