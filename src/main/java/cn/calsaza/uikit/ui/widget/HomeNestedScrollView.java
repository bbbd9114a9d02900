/*
 * A NestedScrollView that reports scroll offsets, reaching the top or bottom, drag and stop
 * states, and window focus changes to optional listeners. Every touch event goes into a
 * VelocityTracker. On up or cancel, a ScrollHandler samples the velocity every 5 ms until two
 * readings match, then waits the duration FlingDuration gives for that speed before reporting
 * state 0. State 1 is reported on every down and move event. The tracker is obtained on attach,
 * and on detach it is recycled and pending messages are dropped.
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
import androidx.core.widget.NestedScrollView;

import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.q.o.locate.FlingDuration;

public class HomeNestedScrollView extends NestedScrollView {

    protected Context context;
    private ScrollHandler handler;

    private VelocityTracker velocityTracker;

    private OnScrollChangedListener scrollChangedListener;
    private OnScrollStateChangeListener scrollStateListener;
    private OnWindowFocusChangeListener windowFocusListener;

    /**
     * Set on the first bottom hit and cleared when the view leaves the bottom, so
     * onScrolledToBottom fires once per arrival.
     */
    private boolean reachedBottom = false;
    /**
     * The previous velocity sample. The handler compares each new sample with it to decide whether
     * motion has settled.
     */
    private float lastVelocity = 0;

    public HomeNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public HomeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The handler runs on the creating thread's looper and hands this view to handleMessage as
        // its reference.
        handler = new ScrollHandler(Looper.myLooper(), this);
    }

    /**
     * 释放资源
     */
    public void release() {
        // The tracker is recycled and nulled, so it must be obtained again in onAttachedToWindow
        // before it takes touch events.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }

        if (handler != null) {
            // A null token removes every pending velocity-poll and end-of-scroll message, so no
            // stale state 0 arrives after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh tracker on each attach pairs with the recycle done by release on detach.
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        release();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Without a listener, no edge detection runs and reachedBottom is not updated.
        if (scrollChangedListener == null) {
            return;
        }

        scrollChangedListener.onScrolled(l, t, oldl, oldt);

        if (getScrollY() == 0) {
            // 触顶
            scrollChangedListener.onScrolledToTop();
            reachedBottom = false;
        } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getMeasuredHeight()) {
            if (reachedBottom) {
                return;
            }
            reachedBottom = true;
            scrollChangedListener.onScrolledToBottom();
        } else {
            reachedBottom = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event, including down, is recorded, so the velocity read after up reflects the
        // whole gesture.
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacksAndMessages(null);
                if (scrollStateListener != null) {
                    // 拖动中
                    scrollStateListener.onScrollStateChanged(1);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Starts velocity polling 5 ms after the finger lifts or the gesture is cancelled.
                handler.sendEmptyMessageDelayed(0, 5);
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (windowFocusListener != null) {
            windowFocusListener.onFocusChanged(hasWindowFocus);
        }
    }

    public void setOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        this.scrollStateListener = listener;
    }

    public void setOnWindowFocusChangeListener(OnWindowFocusChangeListener listener) {
        this.windowFocusListener = listener;
    }

    public void setScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    static class ScrollHandler extends WeakHandler<HomeNestedScrollView> {

        ScrollHandler(Looper looper, HomeNestedScrollView ref) {
            super(looper, ref);
        }

        @Override
        protected void handleMessage(HomeNestedScrollView ref, Message msg) {
            switch (msg.what) {
                case 0:
                    // 当前的y轴速率
                    ref.velocityTracker.computeCurrentVelocity(1000);
                    // The sign is flipped so the value is positive when scrollY increases, because
                    // the finger moves up while the content scrolls toward the bottom.
                    float velocity = -1.0f * ref.velocityTracker.getYVelocity();
                    // Once no new movements are added, two samples match. For example, 3000 and
                    // then 3000 again 5 ms later schedules state 0 after getDuration(3000) ms. The
                    // float is truncated to int for that call.
                    if (ref.lastVelocity == velocity) {
                        sendEmptyMessageDelayed(1, new FlingDuration(ref.context).getDuration((int) velocity));
                        ref.lastVelocity = velocity;
                        // Clearing the tracker keeps this gesture's movements out of the next
                        // gesture's velocity.
                        ref.velocityTracker.clear();
                    } else {
                        // 速度仍在变化，还在滚动中
                        sendEmptyMessageDelayed(0, 5);
                        // The current sample becomes the baseline for the next poll.
                        ref.lastVelocity = velocity;
                    }
                    break;
                case 1:
                    // 结束滚动
                    if (ref.scrollStateListener != null) {
                        ref.scrollStateListener.onScrollStateChanged(0);
                    }
                    break;
            }
        }
    }

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);

        void onScrolledToTop();

        void onScrolledToBottom();
    }

    public interface OnScrollStateChangeListener {
        void onScrollStateChanged(int state);
    }

    public interface OnWindowFocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }
}
