package net.solratra.mysports.component.smartrefreshlayout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.solratra.mysports.component.smartrefreshlayout.api.RefreshHeader;
import net.solratra.mysports.component.smartrefreshlayout.constant.RefreshState;

/**
 * 经典刷新头部：a text (下拉刷新 / 释放立即刷新 / 正在刷新... / 刷新完成) with a small spinner
 * while refreshing. 60dp high.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";

    private TextView mTitleText;
    private ProgressBar mProgressBar;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));

        int size = (int) (20 * density);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        LayoutParams lpProgress = new LayoutParams(size, size);
        lpProgress.rightMargin = (int) (10 * density);
        addView(mProgressBar, lpProgress);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setText(REFRESH_HEADER_PULLING);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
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
