/*
 * Builds an image carousel from a FrameLayout that holds a ViewPager, with a row of dots laid over
 * its bottom. Callers configure it through the chained setters, pass items through update, then
 * call start, which rebuilds the adapter and the dots from the current list; update alone changes
 * nothing on screen. A Handler posts the autoplay task, which reposts itself after each page
 * change; start, touches and detachment remove it and post it again. Items are kept as plain
 * objects and handed unchanged to the ImageLoader.
 */
package net.solratra.mysports.component.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.solratra.mysports.component.banner.listener.OnBannerListener;
import net.solratra.mysports.component.banner.loader.ImageLoader;
import net.solratra.mysports.utils.DeviceUtils;

/**
 * 轮播图：a ViewPager showing one image per item, with a row of dots. Autoplay moves to the next
 * page every delay and wraps to the first; it pauses while the user touches the banner. A click
 * reports the item index to the OnBannerListener.
 * Banner style: 0 no indicator, any other value dots. Indicator gravity: 5 left, 6 center,
 * 7 right.
 */
public class Banner extends FrameLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * Items as given to update, shared by the adapter, the dot row and the autoplay task; the
     * adapter is not notified when this list changes, so start must follow update.
     */
    private final List<Object> mImages = new ArrayList<>();
    /**
     * One plain View per item, recoloured by selectDot; empty while the indicator is hidden.
     */
    private final List<View> mDots = new ArrayList<>();

    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mBannerStyle = 1;
    private int mIndicatorGravity = 6;
    private boolean mIsAutoPlay = true;
    private int mDelayTime = 2000;

    /**
     * Created on the thread that builds the view, so the autoplay task runs on that thread's
     * looper.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            // The task stops reposting itself once autoplay is off or fewer than two items remain;
            // with 3 items on page 2, next is (2 + 1) % 3 = 0.
            if (count > 1 && mIsAutoPlay) {
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Going back to the first page jumps instead of scrolling across all pages.
                mViewPager.setCurrentItem(next, next != 0);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        // 8 dp of padding around the dots; dp converts through DeviceUtils with this view's
        // context.
        int padding = dp(8);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // Keeps the highlighted dot in step with both swipes and autoplay.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 设置指示器样式：0 无指示器，其它为圆点
     */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * 更新数据，start() 之后生效
     */
    public void update(List<?> imageUrls) {
        mImages.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
    }

    /**
     * 设置翻页动画
     */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // newInstance needs a public no-argument constructor; on any failure the trace is
            // printed and the previous transformer stays in place.
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * 设置轮播间隔（毫秒）
     */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /**
     * 设置指示器位置：5 左，6 中，7 右
     */
    public Banner setIndicatorGravity(int type) {
        mIndicatorGravity = type;
        return this;
    }

    /**
     * 设置完成后调用：builds the pages and the dots from the current list, shows the first page
     * and starts autoplay.
     */
    public Banner start() {
        // Removing the pending task first keeps a second start from leaving two autoplay chains
        // running.
        stopAutoPlay();
        // A new adapter on every start picks up whatever list update stored since the last start.
        mViewPager.setAdapter(new BannerPagerAdapter());
        initIndicator();
        // Set without animation, so a restart lands directly on the first page.
        mViewPager.setCurrentItem(0, false);
        // Colours the first dot directly instead of waiting for a page-change callback.
        selectDot(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Clearing before posting keeps at most one task pending, even when this runs on every
        // ACTION_UP.
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mIsAutoPlay && mImages.size() > 1) {
            mHandler.postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Autoplay pauses while a finger is down, so it does not fight a drag.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Runs on ACTION_CANCEL as well, so a gesture that a parent takes over still resumes
            // autoplay.
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the task stops the Handler from paging a pager that is no longer on screen and
        // from holding a reference to this view.
        stopAutoPlay();
    }

    private void initIndicator() {
        mIndicator.removeAllViews();
        mDots.clear();
        // No dots with style 0 or fewer than two items; mDots then stays empty, so selectDot does
        // nothing.
        if (mBannerStyle == 0 || mImages.size() <= 1) {
            mIndicator.setVisibility(GONE);
            return;
        }
        mIndicator.setVisibility(VISIBLE);
        int gravity;
        // 5 puts the row on the left and 7 on the right; 6 and any other value centre it.
        switch (mIndicatorGravity) {
            case 5:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 7:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            default:
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = gravity;
        // The gravity was changed on the existing layout params, which takes effect only after a
        // new layout pass.
        mIndicator.requestLayout();
        // Each dot is 6 dp square with 3 dp of margin on each side, so neighbouring dots are 6 dp
        // apart.
        int size = dp(6);
        for (int i = 0; i < mImages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
            mDots.add(dot);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            // A new oval drawable is built for each dot on every call; the selected dot is white
            // and the others take the second colour.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            mDots.get(i).setBackground(drawable);
        }
    }

    private int dp(float value) {
        return DeviceUtils.dip2px(getContext(), value);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the live list, so the page count follows mImages directly.
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, so the two match only when they are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Without a loader, the page is a bare ImageView with no image loaded.
            ImageView imageView = mImageLoader != null
                    ? mImageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
            }
            // position is captured for each page, so the listener receives the index into mImages.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; pages are never reused, because each
            // instantiate builds a new one.
            container.removeView((View) object);
        }
    }
}
