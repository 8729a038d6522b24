/*
 * Stand-in for com.flyco.tablayout.SlidingTabLayout (FlycoTabLayout). The library is not served by
 * any package registry, so this is a small own tab strip with the members the app calls: a
 * horizontally scrolling row of title TextViews under a ViewPager, with an indicator line under
 * the selected title. Tapping a title switches the pager; swiping the pager moves the selection.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** Called when the user taps a title. */
    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private final List<String> titles = new ArrayList<>();
    private int currentTab;
    private float tabWidthDp = -1;
    private float textSizeSp = 14;
    private int textSelectColor = Color.parseColor("#333333");
    private int textUnselectColor = Color.parseColor("#999999");
    private int indicatorColor = Color.parseColor("#3FA8AB");
    private float indicatorHeightDp = 2;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds the strip to the pager with the given titles (one per page). */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = vp;
        this.titles.clear();
        if (titles != null) {
            for (String t : titles) this.titles.add(t);
        }
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Binds the strip to the pager, taking the titles from the adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        PagerAdapter adapter = vp.getAdapter();
        String[] t = new String[adapter.getCount()];
        for (int i = 0; i < t.length; i++) {
            CharSequence cs = adapter.getPageTitle(i);
            t[i] = cs == null ? "" : cs.toString();
        }
        setViewPager(vp, t);
    }

    /** Rebuilds the title views from the current titles and selects the pager's page. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            int pad = dp(10);
            tv.setPadding(pad, 0, pad, 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleClicked(position);
                }
            });
            LinearLayout.LayoutParams lp = tabWidthDp > 0
                    ? new LinearLayout.LayoutParams(dp(tabWidthDp), LinearLayout.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tv, lp);
        }
        int start = viewPager != null ? viewPager.getCurrentItem() : 0;
        currentTab = titles.isEmpty() ? 0 : Math.max(0, Math.min(start, titles.size() - 1));
        updateTabStyles();
    }

    private void onTitleClicked(int position) {
        if (currentTab == position) {
            if (listener != null) listener.onTabReselect(position);
            return;
        }
        setCurrentTab(position);
        if (listener != null) listener.onTabSelect(position);
    }

    public void setCurrentTab(int position) {
        if (position < 0 || position >= titles.size()) return;
        currentTab = position;
        if (viewPager != null && viewPager.getAdapter() != null
                && position < viewPager.getAdapter().getCount()
                && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        updateTabStyles();
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        if (viewPager != null && position >= 0 && position < titles.size()
                && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        setCurrentTab(position);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return titles.size();
    }

    public TextView getTitleView(int tab) {
        View v = tabsContainer.getChildAt(tab);
        return v instanceof TextView ? (TextView) v : null;
    }

    /** Width of every title in dp; 0 or less means each title wraps its text. */
    public void setTabWidth(float tabWidthDp) {
        this.tabWidthDp = tabWidthDp;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.width = tabWidthDp > 0 ? dp(tabWidthDp) : LinearLayout.LayoutParams.WRAP_CONTENT;
            v.setLayoutParams(lp);
        }
    }

    public float getTabWidth() {
        return tabWidthDp;
    }

    public void setTextsize(float sp) {
        this.textSizeSp = sp;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setTextSelectColor(int color) {
        this.textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        this.textUnselectColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(float dp) {
        this.indicatorHeightDp = dp;
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tv = (TextView) tabsContainer.getChildAt(i);
            tv.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            tv.setSelected(i == currentTab);
        }
        scrollToCurrentTab();
        invalidate();
    }

    private void scrollToCurrentTab() {
        View v = tabsContainer.getChildAt(currentTab);
        if (v == null) return;
        int target = v.getLeft() - (getWidth() - v.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View v = tabsContainer.getChildAt(currentTab);
        if (v == null || v.getWidth() == 0) return;
        indicatorPaint.setColor(indicatorColor);
        float h = dp(indicatorHeightDp);
        float inset = v.getWidth() / 4f;
        canvas.drawRect(v.getLeft() + inset, getHeight() - h, v.getRight() - inset, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < titles.size()) {
            currentTab = position;
            updateTabStyles();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
