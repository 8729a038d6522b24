/*
 * Moves one content view, a header and a footer together by a single offset, mSpinner, which is
 * driven by touch and by an animator. A touch becomes a drag only past the touch slop and only
 * toward an edge the content cannot scroll past. While dragging, the offset and the state follow
 * the finger; on release the layout either starts a refresh or a load, or springs back. The header
 * and footer learn of every state change, and the listeners are told when work starts. The caller
 * ends that work with finishRefresh or finishLoadMore, since touch handling stays off until the
 * state returns to None.
 */
package net.solratra.mysports.component.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import net.solratra.mysports.component.smartrefreshlayout.api.DefaultRefreshFooterCreator;
import net.solratra.mysports.component.smartrefreshlayout.api.DefaultRefreshHeaderCreator;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshFooter;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshHeader;
import net.solratra.mysports.component.smartrefreshlayout.api.RefreshLayout;
import net.solratra.mysports.component.smartrefreshlayout.constant.RefreshState;
import net.solratra.mysports.component.smartrefreshlayout.footer.ClassicsFooter;
import net.solratra.mysports.component.smartrefreshlayout.header.ClassicsHeader;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnLoadMoreListener;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnRefreshListener;
import net.solratra.mysports.component.smartrefreshlayout.listener.OnRefreshLoadMoreListener;

/**
 * 下拉刷新、上拉加载布局。
 * Wraps one content view (the first XML child, e.g. a RecyclerView or NestedScrollView). Pulling
 * the content down at its top shows the header, and releasing past the header height starts a
 * refresh (OnRefreshListener.onRefresh). Pulling up at its bottom shows the footer, and releasing
 * past the footer height starts a load (OnLoadMoreListener.onLoadMore). A RecyclerView content
 * also starts a load when it is scrolled to its end. The header or footer stays open until
 * finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int ANIMATION_DURATION = 300;
    /**
     * The content moves half the finger distance.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Static, so they apply to every layout inflated after they are set, and only where the XML
     * has no header or footer child.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    /**
     * Stays null when the layout has no other child, and touch handling is then off.
     */
    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    /**
     * Set once setEnableLoadMore is called; after that a load-more listener no longer turns
     * load-more on by itself.
     */
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Touch is handled only in None or one of the four pulling states; Refreshing, Loading and the
     * finish states block it.
     */
    private RefreshState mState = RefreshState.None;
    /**
     * Current offset in pixels: positive shows the header, negative shows the footer, and 0 is at
     * rest.
     */
    private float mSpinner = 0;
    private ValueAnimator mAnimator;

    private int mTouchSlop;
    /**
     * Reset to the finger position when a drag starts, so the offset is measured from there rather
     * than from the first touch.
     */
    private float mDownY;
    private boolean mIsBeingDragged = false;
    /**
     * true: the current drag pulls down (refresh); false: it pulls up (load more).
     */
    private boolean mDragDown = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum finger travel before a move counts as a drag, in pixels for this screen.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置全局默认的Header构建器
     */
    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /**
     * 设置全局默认的Footer构建器
     */
    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are scanned in XML order; once a header or a footer is taken, a further child
        // of that type falls through to the content check.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        // A missing header comes from the global creator, or else is a ClassicsHeader; a header
        // from the XML is only placed again at the top.
        if (mRefreshHeader == null) {
            setRefreshHeader(sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
        } else {
            placeHeader();
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
        } else {
            placeFooter();
        }
        // Only a RecyclerView content gets loading triggered by scrolling; any other content loads
        // only when pulled.
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // 滚动到底部自动加载
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        // dy > 0 limits this to scrolling toward the end, and canLoadMore requires
                        // state None, so one burst of scrolling starts only one load.
                        startLoadMore();
                    }
                }
            });
        }
    }

    private void placeHeader() {
        View view = mRefreshHeader.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // A view that is already a child only gets new params, so a header from the XML is not
        // added twice.
        if (view.getParent() != this) {
            addView(view, lp);
        } else {
            view.setLayoutParams(lp);
        }
    }

    private void placeFooter() {
        View view = mRefreshFooter.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (view.getParent() != this) {
            addView(view, lp);
        } else {
            view.setLayoutParams(lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the header just above and the footer just below the content.
        moveSpinner(mSpinner);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && binds tighter than ||, so this bails out when there is no content or when the state
        // is neither None nor a pull.
        if (mContent == null || mState != RefreshState.None && !isPulling()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the rest of the gesture goes to onTouchEvent and the
                // child receives a cancel.
                startDragIfNeeded(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || mState != RefreshState.None && !isPulling()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches on empty space reach here first; keep them to watch for a pull.
                mDownY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag can also start here when no child took the touch, so it never went
                // through interception.
                if (!mIsBeingDragged) {
                    startDragIfNeeded(ev.getY());
                }
                if (mIsBeingDragged) {
                    // Half the finger travel: moving 240 px down gives an offset of 120, which
                    // reaches ReleaseToRefresh with a 100 px header.
                    float offset = (ev.getY() - mDownY) * DRAG_RATE;
                    if (mDragDown) {
                        // Clamped so moving back past the start point stops at 0 rather than
                        // pulling the other way.
                        offset = Math.max(0, offset);
                        setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        offset = Math.min(0, offset);
                        // The footer height is compared with the offset's size: an offset of -80
                        // with a 60 px footer gives ReleaseToLoad.
                        setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    moveSpinner(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        // Released short of the threshold: the state returns to None and the
                        // content slides back to 0.
                        setState(RefreshState.None);
                        animateSpinner(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a drag once the finger has moved past the touch slop toward an edge the content
     * cannot scroll past.
     */
    private void startDragIfNeeded(float y) {
        float dy = y - mDownY;
        // A pull down needs refresh enabled and the content at its top; a pull up needs
        // canLoadMore and the content at its bottom.
        if (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)) {
            mIsBeingDragged = true;
            mDragDown = true;
            // Moving mDownY here makes the offset start from 0 instead of jumping by the slop
            // distance.
            mDownY = y;
        } else if (dy < -mTouchSlop && canLoadMore() && !mContent.canScrollVertically(1)) {
            mIsBeingDragged = true;
            mDragDown = false;
            mDownY = y;
        }
        // A running animation is cancelled so it stops writing the offset while the finger drives
        // it.
        if (mIsBeingDragged && mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private boolean isPulling() {
        return mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad;
    }

    private boolean canLoadMore() {
        // False while any pull, refresh or load is in progress, so neither a scroll nor a pull can
        // start a second load.
        return mEnableLoadMore && !mNoMoreData && mState == RefreshState.None;
    }

    // ---------------------------------------------------------------- spinner

    private int headerHeight() {
        // The view's laid-out height, which is 0 before the first layout.
        return mRefreshHeader != null ? mRefreshHeader.getView().getHeight() : 0;
    }

    private int footerHeight() {
        return mRefreshFooter != null ? mRefreshFooter.getView().getHeight() : 0;
    }

    /**
     * Moves the content by offset (positive: down), with the header above and the footer below it.
     */
    private void moveSpinner(float offset) {
        mSpinner = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mRefreshHeader != null) {
            // The header sits its own height above the content: at offset 0 it lies fully above
            // the top edge, and at an offset equal to its height it is fully shown.
            mRefreshHeader.getView().setTranslationY(offset - headerHeight());
        }
        if (mRefreshFooter != null) {
            // Mirrors the header, below the bottom edge of the content.
            mRefreshFooter.getView().setTranslationY(offset + footerHeight());
        }
    }

    private void animateSpinner(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so an interrupted move continues smoothly toward the new
        // target.
        mAnimator = ValueAnimator.ofFloat(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        // A repeated state is ignored, so the header and footer hear each change only once even
        // though onTouchEvent sets the state on every move.
        if (mState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(state);
        }
    }

    private void startRefresh() {
        // A refresh clears the no-more-data mark, so loading is possible again afterwards.
        setNoMoreData(false);
        setState(RefreshState.Refreshing);
        // Holds the content down by exactly the header height while the refresh runs.
        animateSpinner(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        // The negative target holds the content up by the footer height.
        animateSpinner(-footerHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (header == null) {
            return this;
        }
        // The old header view is removed only when it differs from the new one, so passing the
        // same view just places it again.
        if (mRefreshHeader != null && mRefreshHeader.getView() != header.getView()) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        placeHeader();
        // The new header is brought to the current state right away.
        mRefreshHeader.onStateChanged(mState);
        return this;
    }

    /**
     * 设置刷新底部
     */
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (footer == null) {
            return this;
        }
        if (mRefreshFooter != null && mRefreshFooter.getView() != footer.getView()) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        placeFooter();
        // The footer is told the current no-more-data mark, but not the state, which it hears at
        // the next change.
        mRefreshFooter.setNoMoreData(mNoMoreData);
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId != null && primaryColorId.length > 0) {
            // Only the first colour id is used, as the background of both the header and the
            // footer.
            int color = ContextCompat.getColor(getContext(), primaryColorId[0]);
            if (mRefreshHeader != null) {
                mRefreshHeader.getView().setBackgroundColor(color);
            }
            if (mRefreshFooter != null) {
                mRefreshFooter.getView().setBackgroundColor(color);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        // Marks load-more as chosen by the caller, so setOnLoadMoreListener then leaves
        // mEnableLoadMore alone.
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            // Until then, setting a listener turns load-more on, and passing null turns it off.
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            // The header and footer see RefreshFinish and then None at once while the spring-back
            // is still animating, so touch is accepted again right away.
            setState(RefreshState.RefreshFinish);
            animateSpinner(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            animateSpinner(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        // Set after finishLoadMore, so the footer shows the end mark; canLoadMore stays false
        // until a refresh clears it.
        setNoMoreData(true);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        // Started after layout, so the header height is known.
        setState(RefreshState.Refreshing);
        // The state is set now, so touches and a second autoRefresh are refused before the posted
        // startRefresh runs; its own setState(Refreshing) is then ignored as unchanged.
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }
}
