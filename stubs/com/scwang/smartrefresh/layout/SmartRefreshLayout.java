/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in that API generation:
 * a layout around one content view (plus an optional RefreshHeader child above it and RefreshFooter child
 * below it). Pulling the content down past the header's height and releasing starts a refresh
 * (OnRefreshListener); pulling it up past the footer's height, or scrolling the content to its end, starts
 * a load-more (OnLoadMoreListener). finishRefresh/finishLoadMore end them and slide the content back;
 * setNoMoreData(true) stops load-mores until it is reset. A refresh or load-more with no listener to
 * hear of it ends by itself. SimpleMultiPurposeListener follows the moves.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayDeque;

/**
 * The library is also a nested-scrolling parent that takes pulls from its content's nested
 * scrolls; this stub sees pulls only through touch interception and its own touch events.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * The library reports states as its RefreshState enum and has no such int codes; these are the
     * stub's own and are what header and footer receive.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_PULL_DOWN = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_REFRESH_FINISH = 4;
    public static final int STATE_REFRESH_FAILED = 5;
    public static final int STATE_PULL_UP = 6;
    public static final int STATE_RELEASE_TO_LOAD = 7;
    public static final int STATE_LOADING = 8;
    public static final int STATE_LOAD_FINISH = 9;
    public static final int STATE_NO_MORE_DATA = 10;

    /** How much of the finger's travel the content follows. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mRefreshContent;
    private View mScrollTarget;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private SimpleMultiPurposeListener mMultiPurposeListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag = false;
    private boolean mEnableOverScrollBounce = true;
    private boolean mEnableScrollContentWhenLoaded = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData = false;
    private boolean mFooterFollowWhenNoMoreData = false;

    private int mState = STATE_NONE;
    private int mSpinner;
    private int mLastSpinner;
    private final int mDefaultHeight;
    private final int mTouchSlop;
    private float mDownY;
    private float mStartY;
    private boolean mDragging;
    /** 1 pull-down refresh, -1 pull-up load-more, 2 / -2 plain over-scroll drag. */
    private int mDragMode;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- children and layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRefreshContent == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            mRefreshContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mRefreshContent) {
            mRefreshContent = null;
            mScrollTarget = null;
        }
    }

    private boolean isHeaderView(View child) {
        return mRefreshHeader != null && mRefreshHeader.getView() == child;
    }

    private boolean isFooterView(View child) {
        return mRefreshFooter != null && mRefreshFooter.getView() == child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isHeaderView(child) || isFooterView(child)) {
                LayoutParams lp = child.getLayoutParams();
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                int childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (isHeaderView(child)) {
                child.layout(left, top - h, left + w, top);
            } else if (isFooterView(child)) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + w, top + lp.topMargin + h);
            }
            child.setTranslationY(mSpinner);
        }
        findScrollTarget();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private int headerHeight() {
        if (mRefreshHeader != null && mRefreshHeader.getView().getMeasuredHeight() > 0) {
            return mRefreshHeader.getView().getMeasuredHeight();
        }
        return mDefaultHeight;
    }

    private int footerHeight() {
        if (mRefreshFooter != null && mRefreshFooter.getView().getMeasuredHeight() > 0) {
            return mRefreshFooter.getView().getMeasuredHeight();
        }
        return mDefaultHeight;
    }

    // ---------------------------------------------------------------- the scrolled view inside the content

    /** The content itself or the first scrolling view inside it; end-of-list scrolls are watched on it. */
    private void findScrollTarget() {
        if (mScrollTarget != null || mRefreshContent == null) {
            return;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mRefreshContent);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (isScrollingView(view)) {
                mScrollTarget = view;
                break;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        autoLoadMoreAtEnd();
                    }
                }
            });
        } else if (mScrollTarget != null) {
            mScrollTarget.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    autoLoadMoreAtEnd();
                }
            });
        }
    }

    private static boolean isScrollingView(View view) {
        if (view instanceof RecyclerView) {
            // a horizontal list (a banner, a tab strip) is not the vertical content
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            return layoutManager == null || layoutManager.canScrollVertically();
        }
        return view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView || view instanceof ScrollingView;
    }

    private boolean canContentScroll(int direction) {
        findScrollTarget();
        View view = mScrollTarget != null ? mScrollTarget : mRefreshContent;
        return view != null && view.canScrollVertically(direction);
    }

    private boolean isBusy() {
        return mState == STATE_REFRESHING || mState == STATE_LOADING;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    /** A scroll that reaches the end of the content starts a load-more. */
    private void autoLoadMoreAtEnd() {
        if (mEnableAutoLoadMore && canLoadMore() && !isBusy() && !mDragging && !canContentScroll(1)) {
            startLoadMore();
        }
    }

    // ---------------------------------------------------------------- pull gestures

    private void tryStartDrag(float dy) {
        if (isBusy() || mRefreshContent == null) {
            return;
        }
        int mode = 0;
        if (dy > mTouchSlop && !canContentScroll(-1)) {
            if (mEnableRefresh) {
                mode = 1;
            } else if (mEnableOverScrollDrag) {
                mode = 2;
            }
        } else if (dy < -mTouchSlop && !canContentScroll(1)) {
            boolean contentFull = canContentScroll(-1);
            if (canLoadMore() && (contentFull || mEnableLoadMoreWhenContentNotFull)) {
                mode = -1;
            } else if (mEnableOverScrollDrag) {
                mode = -2;
            }
        }
        if (mode != 0) {
            mDragMode = mode;
            mDragging = true;
            mStartY = mDownY + (dy > 0 ? mTouchSlop : -mTouchSlop);
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                mDragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                mDragMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev.getY() - mDownY);
                }
                if (mDragging) {
                    // Here the content follows half the finger's travel in a straight line and
                    // stops hard at three header or footer heights, while the library damps the
                    // pull more and more as it nears a default limit of 2.5 heights.
                    int maxDrag = 3 * (mDragMode > 0 ? headerHeight() : footerHeight());
                    int spinner = (int) ((ev.getY() - mStartY) * DRAG_RATE);
                    spinner = mDragMode > 0 ? Math.max(0, Math.min(spinner, maxDrag))
                            : Math.min(0, Math.max(spinner, -maxDrag));
                    if (mDragMode == 1) {
                        setState(spinner >= headerHeight() ? STATE_RELEASE_TO_REFRESH : STATE_PULL_DOWN);
                    } else if (mDragMode == -1) {
                        setState(-spinner >= footerHeight() ? STATE_RELEASE_TO_LOAD : STATE_PULL_UP);
                    }
                    moveSpinner(spinner, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == STATE_RELEASE_TO_REFRESH) {
                        startRefresh();
                    } else if (mState == STATE_RELEASE_TO_LOAD) {
                        startLoadMore();
                    } else {
                        setState(STATE_NONE);
                        animateSpinner(0);
                    }
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    private void startRefresh() {
        setState(STATE_REFRESHING);
        animateSpinner(mRefreshHeader != null ? headerHeight() : 0);
        // With no listener, this stub ends the refresh on the next pass of the main loop, while
        // the library ends it only after a delay of seconds.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            // nobody is told of the refresh, so nobody would finish it: it ends by itself (as the library's does)
            post(this::finishRefresh);
        }
    }

    private void startLoadMore() {
        setState(STATE_LOADING);
        animateSpinner(mRefreshFooter != null ? -footerHeight() : 0);
        // With no listener, this stub ends the load-more on the next pass of the main loop, while
        // the library ends it only after a delay.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            post(this::finishLoadMore);
        }
    }

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (state <= STATE_REFRESH_FAILED) {
            if (mRefreshHeader != null) {
                // Only onStateChanged reaches the header and footer in this stub, while the
                // library also calls their onMoving, onReleased, onStartAnimator and onFinish as
                // the content moves and a refresh ends.
                mRefreshHeader.onStateChanged(this, state);
            }
        }
        if (state == STATE_NONE || state >= STATE_PULL_UP) {
            if (mRefreshFooter != null) {
                mRefreshFooter.onStateChanged(this, mNoMoreData && state == STATE_NONE ? STATE_NO_MORE_DATA : state);
            }
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (mMultiPurposeListener != null) {
            if (spinner > 0 || (spinner == 0 && mLastSpinner > 0)) {
                int height = headerHeight();
                mMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, spinner / (float) height, spinner,
                        height, 3 * height);
            }
            if (spinner < 0 || (spinner == 0 && mLastSpinner < 0)) {
                int height = footerHeight();
                mMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, -spinner / (float) height, -spinner,
                        height, 3 * height);
            }
        }
        mLastSpinner = spinner;
    }

    private void animateSpinner(int target) {
        animateSpinner(target, false);
    }

    /** Slides the content to target; endIdle puts the layout back to STATE_NONE when it arrives. */
    private void animateSpinner(int target, final boolean endIdle) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            if (endIdle) {
                setState(STATE_NONE);
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endIdle && !cancelled) {
                    setState(STATE_NONE);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner != 0) {
            moveSpinner(0, false);
        }
        if (!isBusy()) {
            setState(STATE_NONE);
        }
    }

    // ---------------------------------------------------------------- what the screens call

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The library's finishRefresh first waits until a short minimum time has passed since the
        // refresh began, then for the delay the header's onFinish returns; here the content slides
        // back at once.
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            setState(success ? STATE_REFRESH_FINISH : STATE_REFRESH_FAILED);
            animateSpinner(0, true);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh(true);
        return setNoMoreData(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == STATE_LOADING) {
            // The success flag is dropped: the footer hears of a finished load even when it
            // failed, while the library passes the flag to the footer's onFinish.
            setState(STATE_LOAD_FINISH);
            animateSpinner(0, true);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        if (mState == STATE_LOADING && mFooterFollowWhenNoMoreData && mRefreshFooter != null) {
            // the footer keeps its place after the content, showing that there is no more data
            setState(STATE_NONE);
            return this;
        }
        return finishLoadMore(true);
    }

    /** While true, neither a pull-up nor a scroll to the end starts a load-more. */
    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null && !isBusy()) {
            mRefreshFooter.onStateChanged(this, noMoreData ? STATE_NO_MORE_DATA : STATE_NONE);
        }
        if (!noMoreData && mSpinner < 0 && !isBusy() && !mDragging) {
            animateSpinner(0);
        }
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    public SmartRefreshLayout closeHeaderOrFooter() {
        if (mState == STATE_REFRESHING) {
            finishRefresh();
        } else if (mState == STATE_LOADING) {
            finishLoadMore();
        } else {
            animateSpinner(0, true);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on unless setEnableLoadMore decided it. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /** Whether scrolling to the end of the content starts a load-more (default true). */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /** Whether the content may be dragged past its ends where refresh/load-more is off. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // This value is only stored and nothing here reads it, while the library uses it to bounce
        // the content after a fling past either end.
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        // This value is only stored: after a load-more the content is not scrolled on, while the
        // library scrolls it to show the new items where the footer was.
        mEnableScrollContentWhenLoaded = enabled;
        return this;
    }

    /** Whether a pull-up starts a load-more while the content does not fill the layout. */
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }
}
