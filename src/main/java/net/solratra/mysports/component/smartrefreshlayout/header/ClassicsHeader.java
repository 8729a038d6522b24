/*
 * Header view built on InternalClassics that turns each refresh phase of RefreshState into a title
 * and a spinner visibility. Load phases fall to the default branch and change nothing. Unlike the
 * footer, it has no no-more-data state.
 */
package net.solratra.mysports.component.smartrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;

import net.solratra.mysports.component.smartrefreshlayout.api.RefreshHeader;
import net.solratra.mysports.component.smartrefreshlayout.constant.RefreshState;
import net.solratra.mysports.component.smartrefreshlayout.internal.InternalClassics;

/**
 * 经典刷新头部：a text (下拉刷新 / 释放立即刷新 / 正在刷新... / 刷新完成) with a small spinner
 * while refreshing. 60dp high.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    /**
     * These are public and non-final, so the texts can be replaced globally; each state change
     * reads them again, so a replacement shows from the next change.
     */
    public static String REFRESH_HEADER_PULLING = "下拉刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";


    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, REFRESH_HEADER_PULLING);
    }

    @Override
    public void onStateChanged(RefreshState newState) {
        switch (newState) {
            // None keeps the last text, so the finish text stays while the view slides away.
            case PullDownToRefresh:
                mTitleText.setText(REFRESH_HEADER_PULLING);
                mProgressBar.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                // Only the text changes here; the spinner keeps whatever visibility the previous
                // state left.
                mTitleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                mTitleText.setText(REFRESH_HEADER_REFRESHING);
                mProgressBar.setVisibility(VISIBLE);
                break;
            case RefreshFinish:
                mTitleText.setText(REFRESH_HEADER_FINISH);
                mProgressBar.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
