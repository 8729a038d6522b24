package net.solratra.mysports.component.smartrefreshlayout.listener;

import android.view.View;

/**
 * Decides for each content view whether a pull-down refresh or pull-up load-more may start.
 */
public interface ScrollBoundaryDecider {
    /**
     * 判断下拉边界(是否能刷新)<br/>
     * 如果遇到判断不准精度丢失的时候，请返回false<br/>
     *
     * @param content 内容
     * @return true 能下拉
     */
    boolean canRefresh(View content);

    /**
     * 判断上拉边界(是否能加载更多)<br/>
     * 如果遇到判断不准精度丢失的时候，请返回false<br/>
     *
     * @param content 内容
     * @return true 能上拉
     */
    boolean canLoadMore(View content);
}
