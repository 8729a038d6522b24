/*
 * Horizontal, centred LinearLayout holding a hidden spinner and a grey title; it is the shared
 * body of ClassicsHeader and ClassicsFooter. Subclasses only change the protected title text and
 * the spinner's visibility. getView returns the layout itself, which fulfils the getView of both
 * interfaces.
 */
package net.solratra.mysports.component.smartrefreshlayout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The classic header's and footer's shared view: a small spinner beside a text, 60dp high.
 */
public abstract class InternalClassics extends LinearLayout {

    protected TextView mTitleText;
    protected ProgressBar mProgressBar;

    protected InternalClassics(Context context, AttributeSet attrs, String text) {
        super(context, attrs);
        // Every size is given in dp and multiplied by this factor, then truncated to whole pixels:
        // the 60dp minimum height becomes 180px at density 3.0.
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));

        int size = (int) (20 * density);
        mProgressBar = new ProgressBar(context);
        // Starts hidden; only the subclasses' running states show it.
        mProgressBar.setVisibility(GONE);
        LayoutParams lpProgress = new LayoutParams(size, size);
        lpProgress.rightMargin = (int) (10 * density);
        addView(mProgressBar, lpProgress);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setText(text);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public View getView() {
        return this;
    }
}
