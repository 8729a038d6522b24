/*
 * Stand-in for com.flyco.tablayout.SlidingTabLayout (FlycoTabLayout). The library is not served by
 * any package registry, so this is a small own tab strip with the members the app calls: a
 * horizontally scrolling row of title TextViews over a ViewPager, with an indicator line under
 * the selected title. Tapping a title switches the pager; swiping the pager moves the selection.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    private float tabWidthDp = -1;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * No XML attributes are read here: text colours, text size and the indicator's colour and size
     * are fixed in code below, where FlycoTabLayout takes them from its tl_ attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds the strip to the pager with the given titles (one per page). */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        vp.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        // Null titles give an empty strip here, and neither the pager's adapter nor the number of
        // titles is checked; FlycoTabLayout throws IllegalStateException for a missing adapter,
        // for null or empty titles, or for a title count that differs from the adapter's page
        // count.
        for (int i = 0; titles != null && i < titles.length; i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(dp(10), 0, dp(10), 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tv, new LinearLayout.LayoutParams(tabWidthDp > 0 ? dp(tabWidthDp)
                    : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(vp.getCurrentItem());
    }

    /** Width of every title in dp; 0 or less means each title wraps its text. */
    public void setTabWidth(float tabWidthDp) {
        this.tabWidthDp = tabWidthDp;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.getLayoutParams().width = tabWidthDp > 0 ? dp(tabWidthDp) : LinearLayout.LayoutParams.WRAP_CONTENT;
            v.requestLayout();
        }
    }

    private void select(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tv = (TextView) tabsContainer.getChildAt(i);
            tv.setTextColor(Color.parseColor(i == position ? "#333333" : "#999999"));
            tv.setSelected(i == position);
        }
        View v = tabsContainer.getChildAt(position);
        if (v != null) {
            smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View v = tabsContainer.getChildAt(currentTab);
        if (v == null || v.getWidth() == 0) return;
        indicatorPaint.setColor(Color.parseColor("#3FA8AB"));
        float inset = v.getWidth() / 4f;
        canvas.drawRect(v.getLeft() + inset, getHeight() - dp(2), v.getRight() - inset, getHeight(), indicatorPaint);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
