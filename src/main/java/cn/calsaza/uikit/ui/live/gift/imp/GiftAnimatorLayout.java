/*
 * Announces incoming gifts in two ways. Every gift gets a bullet row in bulletGroup. Gifts of type
 * 1 also have their remark URL posted through messageHandler: the handler adds it to pendingGifts
 * and, if nothing is playing, calls tryPlay. tryPlay checks heap and system memory before
 * playCurrent loads the URL into the Lottie view. When an animation reaches its last frame, its
 * update listener plays the next queued URL, or hides the view and clears playing. pendingGifts
 * and playing are shared by the handler and that listener.
 */
package cn.calsaza.uikit.ui.live.gift.imp;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseApplication;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;

import java.util.LinkedList;
import java.util.List;

public class GiftAnimatorLayout extends LinearLayout {
    private LottieAnimationView lottieView;
    private LinearLayout bulletGroup;
    /**
     * Queue of animation URLs waiting to play; the head is the next one, and playCurrent removes
     * it before starting it.
     */
    private LinkedList<String> pendingGifts;
    /**
     * Becomes true once playAnimation is called and stays true until an animation ends or fails
     * with the queue empty, or starting one runs out of memory; while it is true, newly queued URLs
     * wait for the end listener.
     */
    public boolean playing;
    private Context context;

    public void clearGifts(List<String> removeList) {
        lottieView.setVisibility(GONE);
        for (String item : removeList) {
        }
    }

    /**
     * Heap headroom is maxMemory minus totalMemory, in MB. Example: max 512 and total 256 give 256
     * free. On API 26 and above that passes the 100 MB bar; below API 26 it would need more than
     * 300.
     */
    private void tryPlay() {
        double freeMemory = (Runtime.getRuntime().maxMemory()
                - Runtime.getRuntime().totalMemory()) * 1.0 / (1024 * 1024);
        double maxMemory = Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024);
        boolean enableMemory = false;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && freeMemory > 100)
                || ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && (freeMemory > 300))) {
            enableMemory = true;
        }
        // Heaps larger than 500 MB only need the headroom check. Smaller heaps also need more than
        // 1600 MB of system RAM available, as reported by getAvailMemory.
        if ((maxMemory > 500 && enableMemory)
                || (maxMemory <= 500 && enableMemory && getAvailMemory() > 1600)) {
            playCurrent();
        } else {
            // When the memory checks fail, the head URL is dropped rather than retried, so that
            // gift's animation is skipped.
            if (!TextUtils.isEmpty(pendingGifts.getFirst())) {
                pendingGifts.removeFirst();
            }
        }
    }

    /**
     * Returns system-wide available RAM in MB, read from ActivityManager.MemoryInfo.availMem
     * through the application context.
     */
    public Double getAvailMemory() {

        ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo.availMem * 1.0 / (1024 * 1024);

    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.live_layout_lottie_animator, this, true);
        lottieView = findViewById(ViewIds.lottie_view);
        // A load or parse failure is printed, then the next queued URL plays, or the view is
        // hidden and playing is reset.
        lottieView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                throwable.printStackTrace();
                if (pendingGifts.isEmpty()) {
                    lottieView.setVisibility(GONE);
                    playing = false;
                } else {
                    playCurrent();
                }
            }
        });
        bulletGroup = findViewById(ViewIds.gift_bullet_group);
    }

    /**
     * Receives gifts posted by enqueueGift under code 101. It appends each one and starts playback
     * only when idle, so a gift that arrives mid-animation waits for the end listener to reach it.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    String gift = (String) msg.obj;
                    pendingGifts.addLast(gift);
                    if (!playing) {
                        tryPlay();
                    }
                    break;
            }
        }
    };

    private void playCurrent() {
        // If an OutOfMemoryError occurs before playAnimation, the gift is already removed from the
        // queue and playing is reset.
        try {
            String giftFile = pendingGifts.getFirst();
            if (!TextUtils.isEmpty(giftFile)) {
                pendingGifts.removeFirst();
                lottieView.setVisibility(View.VISIBLE);
                lottieView.setRenderMode(RenderMode.HARDWARE);
                Log.d("gift_anim", "play = " + giftFile + " ,memory = " + Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024)
                        + ",max = " + Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024) + " ,used = "
                        + Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024)
                        + ",AvailMemory = " + getAvailMemory());
                lottieView.setAnimationFromUrl(giftFile);
                // Earlier update listeners are removed and a new one is added on every call. Its
                // body runs once the animated fraction reaches 1, the final frame.
                lottieView.removeAllUpdateListeners();
                lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        if (valueAnimator.getAnimatedFraction() == 1) {
                            // With the queue empty, the view is cleared and hidden and playing is
                            // reset, so the next enqueued gift goes through tryPlay again.
                            if (pendingGifts.isEmpty()) {
                                lottieView.clearAnimation();
                                lottieView.setVisibility(GONE);
                                playing = false;
                            } else {
                                playCurrent();
                            }
                        }
                    }
                });
                lottieView.playAnimation();
                playing = true;
            }
        } catch (OutOfMemoryError oomError) {
            // 内存不足时放弃本次播放
            playing = false;
        }
    }

    /**
     * Keeps at most three bullet rows. When three are present, the oldest (child 0) is destroyed
     * and removed before the new row is added. Example: rows A, B, C followed by D leave B, C, D.
     */
    private void addBullet(GiftInfo gift) {
        if (bulletGroup.getChildCount() >= 3) {
            View removeItem = bulletGroup.getChildAt(0);
            if (removeItem != null) {
                GiftBulletFrameLayout removeFrameLayout = (GiftBulletFrameLayout) removeItem;
                removeFrameLayout.destroy();
                bulletGroup.removeView(removeFrameLayout);
            }
        }

        GiftBulletFrameLayout bulletView = new GiftBulletFrameLayout(context);
        bulletGroup.addView(bulletView);
        ((RelativeLayout.LayoutParams) bulletGroup.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // bindGift returns false only for a null gift, which showGift has already excluded, so the
        // entrance is always requested here.
        if (bulletView.bindGift(gift)) {
            bulletView.requestEntrance();
        }
    }

    /**
     * Null or empty URLs never reach the queue.
     */
    private void enqueueGift(String gift) {
        if (!TextUtils.isEmpty(gift)) {
            Message msg = Message.obtain();
            msg.obj = gift;
            msg.what = 101;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * A null gift is ignored. Every other gift gets a bullet row, and only type 1 gifts queue
     * their remark URL as an animation.
     */
    public void showGift(GiftInfo gift) {
        if (gift == null) {
            return;
        }
        addBullet(gift);
        if (gift.type == 1) {
            enqueueGift(gift.remark);
        }
    }

    public GiftAnimatorLayout(Context context) {
        this(context, null);
    }

    /**
     * This constructor creates the queue and inflates the views that the other methods rely on.
     */
    public GiftAnimatorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        pendingGifts = new LinkedList<>();
        initViews();
    }


}
