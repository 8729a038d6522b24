/*
 * Footer view built on InternalClassics that turns each load phase of RefreshState into a title
 * and a spinner visibility. setNoMoreData sets a flag that onStateChanged checks first. While the
 * flag is true every state change is ignored, and the nothing text stays until the flag is
 * cleared.
 */
package net.solratra.mysports.component.smartrefreshlayout.footer;

import android.content.Context;
import android.util.AttributeSet;

import net.solratra.mysports.component.smartrefreshlayout.api.RefreshFooter;
import net.solratra.mysports.component.smartrefreshlayout.constant.RefreshState;
import net.solratra.mysports.component.smartrefreshlayout.internal.InternalClassics;

/**
 * 经典加载底部：a text (上拉加载更多 / 释放立即加载 / 正在加载... / 没有更多数据了) with a small
 * spinner while loading. 60dp high.
 */
public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    /**
     * These are public and non-final, so the texts can be replaced globally. onStateChanged reads
     * them on every change, so a new value shows from the next state on, while the constructor
     * only takes PULLING as the first text.
     */
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, REFRESH_FOOTER_PULLING);
    }

    /**
     * 设置加载图标大小（dp）
     */
    public ClassicsFooter setDrawableSize(float dp) {
        // Converts dp to pixels, truncated: 20dp at density 3.0 gives 60px.
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        // The cast holds because InternalClassics added the bar with LinearLayout.LayoutParams;
        // setting them back makes the view lay out again.
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        lp.width = size;
        lp.height = size;
        mProgressBar.setLayoutParams(lp);
        return this;
    }

    @Override
    public void onStateChanged(RefreshState newState) {
        // With no more data the footer keeps its "nothing" text whatever the state.
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            // None keeps the last text, so the finish text stays while the view slides away.
            case PullUpToLoad:
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                mProgressBar.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                mProgressBar.setVisibility(VISIBLE);
                break;
            case LoadFinish:
                mTitleText.setText(REFRESH_FOOTER_FINISH);
                mProgressBar.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        // Clearing the flag goes back to the pulling text; in both cases the spinner is hidden,
        // even in the middle of a load.
        mNoMoreData = noMoreData;
        mProgressBar.setVisibility(GONE);
        mTitleText.setText(noMoreData ? REFRESH_FOOTER_NOTHING : REFRESH_FOOTER_PULLING);
    }
}
