/*
 * Extends ConsecutiveScrollerLayout to report scroll position changes, window focus changes and a
 * coarse scroll state. The state is 1 while a finger is down or moving, and 0 once the fling after
 * release is judged finished. Touch events feed a VelocityTracker. On release, a WeakHandler polls
 * the velocity every 5 ms until two readings match, then waits the fling duration computed by
 * FlingDuration before posting state 0. The tracker is obtained on attach and released on detach,
 * which also drops pending messages.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.q.o.locate.FlingDuration;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;

public class ConsecutiveScrollView extends ConsecutiveScrollerLayout {

    private Context context;

    public interface ScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public interface OnScrollStateChangeListener {
        void onScrollStateChanged(int newState);
    }

    public interface OnWindowFocusChangeListener {
        void onWindowFocusChanged2(boolean hasFocus);
    }

    private VelocityTracker velocityTracker;
    /**
     * Last polled velocity, compared with the next reading to detect that the tracker has settled.
     */
    private float lastVelocity = 0;
    private ScrollChangedListener scrollChangedListener;
    private OnScrollStateChangeListener scrollStateListener;
    private OnWindowFocusChangeListener windowFocusListener;
    /**
     * Bound to the looper of the constructing thread; message 0 polls the velocity and message 1
     * announces the idle state.
     */
    private ScrollHandler handler;

    public ConsecutiveScrollView(@NonNull Context context) {
        this(context, null);
    }

    public ConsecutiveScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        handler = new ScrollHandler(Looper.myLooper(), ConsecutiveScrollView.this);
    }

    static class ScrollHandler extends WeakHandler<ConsecutiveScrollView> {

        ScrollHandler(Looper looper, ConsecutiveScrollView target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(ConsecutiveScrollView target, Message msg) {
            switch (msg.what) {
                case 0:
                    if (target.velocityTracker == null) {
                        return;
                    }
                    // Units of 1000 give pixels per second. The sign is flipped so that a finger
                    // moving up, which scrolls toward the end, gives a positive value.
                    target.velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = -1 * target.velocityTracker.getYVelocity();
                    // velocity stopped changing: the finger has left, wait for the fling to end
                    if (target.lastVelocity == yVelocity) {
                        // Example: the first poll after lift reads 1200 against a stale 0 and
                        // polls again. The second poll reads 1200 once more because no movement
                        // was added, so state 0 is posted after the fling duration for 1200.
                        sendEmptyMessageDelayed(1, new FlingDuration(target.context).getFlingDuration((int) yVelocity));
                        target.lastVelocity = yVelocity;
                        // Clearing drops the old samples so the next gesture's velocity is not
                        // mixed with this one; lastVelocity keeps its value.
                        target.velocityTracker.clear();
                    } else {
                        // A changed reading means the tracker has not settled yet, so another poll
                        // is queued 5 ms later.
                        sendEmptyMessageDelayed(0, 5);
                        target.lastVelocity = yVelocity;
                    }
                    break;
                case 1:
                    if (target.scrollStateListener != null) {
                        target.scrollStateListener.onScrollStateChanged(0);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onTouchEvent and the handler both read this tracker, so it must exist before touches
        // arrive.
        velocityTracker = VelocityTracker.obtain();
    }

    public void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (handler != null) {
            // Removing pending messages stops a queued poll or state-0 callback from firing after
            // detach.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseTracker();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener == null) {
            return;
        }
        scrollChangedListener.onScrollChanged2(l, t, oldl, oldt);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is recorded, including DOWN, so the velocity covers the whole gesture.
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any pending poll or state-0 message, then falls through.
                handler.removeCallbacksAndMessages(null);
            case MotionEvent.ACTION_MOVE:
                if (scrollStateListener != null) {
                    // Sent on every move event, not only on the change of state, so listeners may
                    // receive many 1s in a row.
                    scrollStateListener.onScrollStateChanged(1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release starts the 5 ms polling chain in ScrollHandler instead of reporting 0 at
                // once, because the content may keep flinging.
                handler.sendEmptyMessageDelayed(0, 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Forwards the focus change only after the layout has handled it; without a listener
        // nothing else happens.
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged2(hasWindowFocus);
        }
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        this.scrollStateListener = listener;
    }

    public void setOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
        this.windowFocusListener = listener;
    }

    public void setScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }
}
