/*
 * Single-method factory that builds a RefreshFooter for a given Context and RefreshLayout.
 */
package net.solratra.mysports.component.smartrefreshlayout.api;

import android.content.Context;

/**
 * 默认Footer创建器
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
