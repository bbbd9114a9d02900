/*
 * Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller), not served: a vertical layout
 * that stacks its children and scrolls them as one continuous list. It scrolls itself until a child that
 * scrolls on its own (a RecyclerView, a scroll view, or the current page of a ViewPager holding one)
 * reaches the top, scrolls inside that child to its end, then goes on with the layout; scrolling back
 * runs the other way. Children whose LayoutParams.isSticky is set stay pinned at the top (below
 * setStickyOffset) once scrolled past, until the next sticky child pushes them away.
 * The vertical scroll listener gets the combined offset and the scroll state (0 idle, 1 dragging,
 * 2 settling).
 */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class ConsecutiveScrollerLayout extends ViewGroup implements ScrollingView {

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /** Told of every change of the combined scroll offset. */
    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    private OnScrollChangeListener mOnScrollChangeListener;
    private int mStickyOffset;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mLastOwnScrollY;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mFlingLastY;

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setChildrenDrawingOrderEnabled(true);
        setVerticalScrollBarEnabled(false);
    }

    // ---------------------------------------------------------------- layout params

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /** Pinned at the top once scrolled past. */
        public boolean isSticky = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // layout_isSticky is read by name, whatever namespace the layout declares it in
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_isSticky".equals(attrs.getAttributeName(i))) {
                    isSticky = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                isSticky = ((LayoutParams) source).isSticky;
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    private static boolean isSticky(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams && ((LayoutParams) lp).isSticky;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        boolean heightKnown = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int innerHeight = Math.max(0, heightSize - getPaddingTop() - getPaddingBottom());
        int maxWidth = 0;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightKnown && lp.height == LayoutParams.MATCH_PARENT) {
                // a full-height child fills the visible height of the layout
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else if (heightKnown && isScrollingView(child)) {
                // a child that scrolls itself is at most as high as the layout and scrolls inside
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.AT_MOST);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(total + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        if (getScrollY() > maxLayoutScroll()) {
            super.scrollTo(getScrollX(), maxLayoutScroll());
        }
        // a child scrolled past that scrolls on again (it got lower): back to it, its content on by as much
        for (Inner inner : innerScrollers()) {
            int past = getScrollY() - inner.alignAt;
            if (past > 0 && past < inner.target.getHeight() && inner.target.canScrollVertically(1)) {
                super.scrollTo(getScrollX(), getScrollY() - scrollInner(inner.target, past));
                break;
            }
        }
        updateSticky();
    }

    /** How far the layout itself scrolls: its stacked content minus its height. */
    private int maxLayoutScroll() {
        int bottom = getPaddingTop();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                bottom = child.getBottom() + ((LayoutParams) child.getLayoutParams()).bottomMargin;
                break;
            }
        }
        return Math.max(0, bottom + getPaddingBottom() - getHeight());
    }

    // ---------------------------------------------------------------- children that scroll inside

    private static boolean isScrollingView(View view) {
        if (view instanceof RecyclerView) {
            // a horizontal list (a banner, a tab strip) is not the vertical content
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            return layoutManager == null || layoutManager.canScrollVertically();
        }
        return view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView;
    }

    /** The scrolling view inside a child: the child itself, or one inside it on the shown pager page. */
    private static View findScrollTarget(View child) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(child);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() != VISIBLE) {
                continue;
            }
            if (isScrollingView(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View sub = group.getChildAt(i);
                    if (group instanceof ViewPager) {
                        int x = sub.getLeft() - group.getScrollX();
                        if (x < 0 || x >= Math.max(1, group.getWidth())) {
                            continue;
                        }
                    }
                    queue.add(sub);
                }
            }
        }
        return null;
    }

    /** A child that scrolls inside, with the layout scroll at which the layout hands over to it. */
    private static final class Inner {
        final View target;
        final int alignAt;

        Inner(View target, int alignAt) {
            this.target = target;
            this.alignAt = alignAt;
        }
    }

    private List<Inner> innerScrollers() {
        List<Inner> list = new ArrayList<>();
        int max = maxLayoutScroll();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            View target = findScrollTarget(child);
            if (target != null) {
                list.add(new Inner(target, Math.max(0, Math.min(child.getTop() - stickyCover(i), max))));
            }
        }
        return list;
    }

    /** The height pinned above child i: the sticky offset plus the nearest sticky child before it. */
    private int stickyCover(int index) {
        for (int i = index - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && isSticky(child)) {
                return mStickyOffset + child.getHeight();
            }
        }
        return 0;
    }

    private static int innerOffset(View target) {
        if (target instanceof ScrollingView) {
            return ((ScrollingView) target).computeVerticalScrollOffset();
        }
        return target.getScrollY();
    }

    private static int innerRange(View target) {
        if (target instanceof ScrollingView) {
            ScrollingView s = (ScrollingView) target;
            return Math.max(0, s.computeVerticalScrollRange() - s.computeVerticalScrollExtent());
        }
        return target.canScrollVertically(1) || target.canScrollVertically(-1)
                ? target.getScrollY() + target.getHeight() : 0;
    }

    /** Scrolls inside a child by dy; returns what it took. */
    private static int scrollInner(View target, int dy) {
        if (target instanceof ConsecutiveScrollerLayout) {
            return ((ConsecutiveScrollerLayout) target).dispatchScroll(dy);
        }
        if (target instanceof RecyclerView) {
            // a list's offset is an estimate from the rows laid out: count what it reports scrolled instead
            int[] moved = new int[1];
            RecyclerView.OnScrollListener counter = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int x, int y) {
                    moved[0] += y;
                }
            };
            ((RecyclerView) target).addOnScrollListener(counter);
            target.scrollBy(0, dy);
            ((RecyclerView) target).removeOnScrollListener(counter);
            return moved[0];
        }
        int before = innerOffset(target);
        if (target instanceof AbsListView) {
            ((AbsListView) target).scrollListBy(dy);
        } else {
            target.scrollBy(0, dy);
        }
        int taken = innerOffset(target) - before;
        if (taken == 0 && target instanceof AbsListView && target.canScrollVertically(dy)) {
            return dy;
        }
        return taken;
    }

    /** The combined offset: the layout's own scroll plus the scroll inside its children. */
    private int getOwnScrollY() {
        int y = getScrollY();
        for (Inner inner : innerScrollers()) {
            y += innerOffset(inner.target);
        }
        return y;
    }

    // ---------------------------------------------------------------- scrolling

    /** Scrolls the content by dy, handing over between the layout and its inner scrollers. */
    private int dispatchScroll(int dy) {
        int remaining = dy;
        int guard = 0;
        boolean innerScrolled = false;
        while (remaining != 0 && guard++ < 64) {
            int layoutY = getScrollY();
            List<Inner> inners = innerScrollers();
            Inner next = null;
            if (remaining > 0) {
                for (Inner inner : inners) {
                    if (inner.alignAt >= layoutY && inner.target.canScrollVertically(1)) {
                        next = inner;
                        break;
                    }
                }
            } else {
                for (int i = inners.size() - 1; i >= 0; i--) {
                    Inner inner = inners.get(i);
                    if (inner.alignAt <= layoutY && inner.target.canScrollVertically(-1)) {
                        next = inner;
                        break;
                    }
                }
            }
            int taken;
            if (next != null && next.alignAt == layoutY) {
                taken = scrollInner(next.target, remaining);
                innerScrolled |= taken != 0;
            } else {
                int stop = next != null ? next.alignAt : (remaining > 0 ? maxLayoutScroll() : 0);
                int step = remaining > 0 ? Math.min(remaining, stop - layoutY) : Math.max(remaining, stop - layoutY);
                super.scrollTo(getScrollX(), layoutY + step);
                taken = getScrollY() - layoutY;
            }
            if (taken == 0) {
                break;
            }
            remaining -= taken;
        }
        int consumed = dy - remaining;
        if (consumed != 0) {
            updateSticky();
            if (innerScrolled) {
                // the layout's own scroll did not move; tell the scroll-change listeners anyway
                onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            }
            notifyScroll();
        }
        return consumed;
    }

    private void notifyScroll() {
        int own = getOwnScrollY();
        if (own == mLastOwnScrollY) {
            return;
        }
        int old = mLastOwnScrollY;
        mLastOwnScrollY = own;
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, own, old, mScrollState);
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mOnScrollChangeListener != null) {
                int own = getOwnScrollY();
                mOnScrollChangeListener.onScrollChange(this, own, mLastOwnScrollY, state);
                mLastOwnScrollY = own;
            }
        }
    }

    /** Scrolls to the combined offset y. */
    @Override
    public void scrollTo(int x, int y) {
        if (x != getScrollX()) {
            super.scrollTo(x, getScrollY());
        }
        dispatchScroll(Math.max(0, y) - getOwnScrollY());
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(getScrollX() + x, getOwnScrollY() + y);
    }

    /** Scrolls so that the view (a child or a view inside one) sits at the top, below the sticky ones. */
    public void scrollToChild(View view) {
        scrollToChildWithOffset(view, 0, false);
    }

    /** Smoothly scrolls so that the view sits offset px below the top (and the sticky ones). */
    public void smoothScrollToChildWithOffset(View view, int offset) {
        scrollToChildWithOffset(view, offset, true);
    }

    private void scrollToChildWithOffset(View view, int offset, boolean smooth) {
        int index = -1;
        View direct = view;
        while (direct != null && direct.getParent() != this) {
            direct = direct.getParent() instanceof View ? (View) direct.getParent() : null;
        }
        if (direct == null) {
            return;
        }
        index = indexOfChild(direct);
        if (view != direct && !smooth && findScrollTarget(direct) != null) {
            // a view inside a child that scrolls itself: scroll on (through that child) until it is there
            bringTo(view, 0, stickyCover(index) + offset);
            return;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        if (view != direct) {
            view.getDrawingRect(rect);
            offsetDescendantRectToMyCoords(view, rect);
        } else {
            rect.top = view.getTop();
        }
        // the inner scrollers before the view end up scrolled to their end, those after to their start
        int target = Math.max(0, Math.min(rect.top - stickyCover(index) - offset, maxLayoutScroll()));
        int own = target;
        for (Inner inner : innerScrollers()) {
            if (inner.alignAt < target) {
                own += innerRange(inner.target);
            }
        }
        if (smooth) {
            mScroller.abortAnimation();
            mFlingLastY = 0;
            mScroller.startScroll(0, 0, 0, own - getOwnScrollY(), 300);
            setScrollState(SCROLL_STATE_SETTLING);
            startScrollSteps();
        } else {
            for (Inner inner : innerScrollers()) {
                if (inner.alignAt >= target) {
                    scrollInner(inner.target, -innerOffset(inner.target));
                }
            }
            scrollTo(getScrollX(), own);
        }
    }

    /**
     * A view inside asks to be seen (focus, a reveal): scrolls just enough, as a ScrollView does, to bring
     * it below the sticky views when it is above, or up to the bottom edge when it is below.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, android.graphics.Rect rect, boolean immediate) {
        int cover = stickyCover(indexOfChild(child));
        // the rect is in the child's content: the child's own scroll moves it too
        int top = child.getTop() + rect.top - getScrollY() - child.getScrollY();
        if (top >= cover && top + rect.height() <= getHeight()) {
            return false;
        }
        int at = top < cover || rect.height() > getHeight() - cover ? cover : getHeight() - rect.height();
        bringTo(child, rect.top - child.getScrollY(), at);
        return true;
    }

    /**
     * Scrolls the content as a finger does (through the children that scroll inside) until the point at
     * y px below the view's top sits at px from this layout's top, or the content ends.
     */
    private void bringTo(View view, int y, int at) {
        int[] mine = new int[2];
        int[] its = new int[2];
        for (int guard = 0; guard < 32; guard++) {
            getLocationInWindow(mine);
            view.getLocationInWindow(its);
            int delta = its[1] + y - mine[1] - at;
            if (delta == 0 || dispatchScroll(delta) == 0) {
                return;
            }
        }
    }

    public boolean isScrollTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            if (getScrollY() > 0) {
                return true;
            }
        } else if (getScrollY() < maxLayoutScroll()) {
            return true;
        }
        for (Inner inner : innerScrollers()) {
            if (inner.target.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getOwnScrollY();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange() {
        int range = maxLayoutScroll() + getHeight();
        for (Inner inner : innerScrollers()) {
            range += innerRange(inner.target);
        }
        return range;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return getWidth();
    }

    /** Moves a fling or a smooth scroll one frame on, then again next frame until it ends. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                int y = mScroller.getCurrY();
                int dy = y - mFlingLastY;
                mFlingLastY = y;
                if (dy != 0 && dispatchScroll(dy) == 0) {
                    mScroller.abortAnimation();
                }
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            if (mScrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    private void startScrollSteps() {
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    // ---------------------------------------------------------------- sticky children

    public void setStickyOffset(int offset) {
        if (mStickyOffset != offset) {
            mStickyOffset = offset;
            updateSticky();
        }
    }

    /** Whether the child is pinned at the top now. */
    public boolean theChildIsStick(View child) {
        return child.getParent() == this && isSticky(child)
                && child.getTop() - getScrollY() <= mStickyOffset
                && child.getTop() + child.getTranslationY() + child.getHeight() > getScrollY();
    }

    private void updateSticky() {
        View previous = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !isSticky(child)) {
                continue;
            }
            int line = getScrollY() + mStickyOffset;
            child.setTranslationY(child.getTop() < line ? line - child.getTop() : 0);
            if (previous != null && previous.getTranslationY() > 0) {
                // the next sticky child pushes the one before it out
                float limit = child.getTop() + child.getTranslationY() - previous.getHeight() - previous.getTop();
                if (previous.getTranslationY() > limit) {
                    previous.setTranslationY(Math.max(0, limit));
                }
            }
            previous = child;
        }
    }

    /** Sticky children draw (and take touches) over the others. */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        int stickyCount = 0;
        for (int i = 0; i < childCount; i++) {
            if (isSticky(getChildAt(i))) {
                stickyCount++;
            }
        }
        int plain = childCount - stickyCount;
        int seen = 0;
        for (int i = 0; i < childCount; i++) {
            boolean sticky = isSticky(getChildAt(i));
            if (drawingPosition < plain ? !sticky : sticky) {
                if (seen == (drawingPosition < plain ? drawingPosition : drawingPosition - plain)) {
                    return i;
                }
                seen++;
            }
        }
        return drawingPosition;
    }

    // ---------------------------------------------------------------- touch

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                }
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx && canScrollVertically(dy > 0 ? -1 : 1)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocity();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    int delta = (int) (mLastY - ev.getY());
                    mLastY = ev.getY();
                    dispatchScroll(delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mFlingLastY = 0;
                        mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                        setScrollState(SCROLL_STATE_SETTLING);
                        startScrollSteps();
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                mDragging = false;
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                recycleVelocity();
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
