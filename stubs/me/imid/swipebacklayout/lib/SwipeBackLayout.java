/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout), not served: a layout wrapped around an
 * activity's content. A drag that starts at the left edge moves the content right; released past a
 * third of the width (or flung right) it slides out and the activity finishes, else it slides back.
 * SwipeListeners hear the edge touch, the state (idle, dragging, settling) with the scrolled share,
 * and when the drag first passes the threshold.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    private static final float SCROLL_THRESHOLD = 0.3f;

    public interface SwipeListener {
        /** The drag state changed; scrollPercent is how far the page has moved, 0..1. */
        void onScrollStateChange(int state, float scrollPercent);

        /** A touch landed on the edge (EDGE_LEFT). */
        void onEdgeTouch(int edgeFlag);

        /** The page was dragged past the share of the width that finishes it on release. */
        void onScrollOverThreshold();
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeFlags = EDGE_LEFT;
    private float mScrollPercent;
    private boolean mOverThresholdNotified;
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
        mDragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /** Which edges start a drag (EDGE_LEFT). */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** Slides the content out to the right, then finishes the activity. */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
            return;
        }
        mOverThresholdNotified = true;
        if (mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth() + 1, mContentView.getTop())) {
            settle();
        } else if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != STATE_IDLE) {
            // dims what the page uncovers, lighter as it leaves
            int alpha = (int) (0x99 * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    /** Moves a settling page one frame on, then again next frame until it rests. */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    private void settle() {
        removeCallbacks(mSettle);
        ViewCompat.postOnAnimation(this, mSettle);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(mEdgeFlags, pointerId);
            if (edge) {
                mOverThresholdNotified = false;
                for (SwipeListener listener : mListeners) {
                    listener.onEdgeTouch(mEdgeFlags);
                }
            }
            return child == mContentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = Math.abs((float) left / (mContentView.getWidth() + 1));
            invalidate();
            if (mScrollPercent >= SCROLL_THRESHOLD && !mOverThresholdNotified
                    && mDragHelper.getViewDragState() == STATE_DRAGGING) {
                mOverThresholdNotified = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold();
                }
            }
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int left = xvel > 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD)
                    ? releasedChild.getWidth() + 1 : 0;
            if (mDragHelper.settleCapturedViewAt(left, 0)) {
                settle();
            }
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}
