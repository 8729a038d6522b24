/*
 * Single-method factory that builds a RefreshHeader for a given Context and RefreshLayout.
 */
package net.solratra.mysports.component.smartrefreshlayout.api;

import android.content.Context;

/**
 * 默认Header创建器
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
