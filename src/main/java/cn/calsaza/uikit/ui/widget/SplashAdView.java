/*
 * Runs a splash ad: it shows an image and an optional "view detail" area, and counts down on the
 * skip label once per second. Start, finish, detail click and skip are reported through
 * AdListener. showAd schedules countdownTick on TaskScheduler every second. Each tick only sends a
 * message to the view's own handler, which updates the view on the looper of the thread that built
 * it. Each view has its own handler and tick, so ticks reach only the view whose showAd scheduled
 * them. cancelCountdown stops both the schedule and any queued messages.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SplashAdView extends FrameLayout {
    private Context context;

    private ViewGroup detailLayout;
    private TextView detailView;
    private ImageView adImage;
    private TextView skipView;

    private AdCountdownHandler countdownHandler;
    /**
     * Runs on the scheduler's thread and touches no views. It only sends the tick message code so
     * that view updates happen on the handler's looper.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            if (countdownHandler != null) {
                countdownHandler.sendEmptyMessage(120);
            }
        }
    };

    private ScheduledFuture countdownFuture;
    private int remainingSeconds;

    private static class AdCountdownHandler extends WeakHandler<SplashAdView> {

        AdCountdownHandler(Looper looper, SplashAdView view) {
            super(looper, view);
        }

        /**
         * Each tick with seconds left shows the count and decrements it. Otherwise the countdown
         * ends. Example with duration 3: ticks at about 1s, 2s and 3s show 3, 2 and 1. The tick at
         * about 4s finds 0, cancels, calls onFinished and hides the label.
         */
        @Override
        protected void handleMessage(SplashAdView view, Message msg) {
            if (view == null) return;
            if (msg.what == 120) {
                if (view.remainingSeconds > 0 && view.skipView != null) {
                    view.skipView.setVisibility(VISIBLE);
                    view.skipView.setText("跳过" + view.remainingSeconds);
                    view.remainingSeconds -= 1;
                } else {
                    view.cancelCountdown();
                    if (view.listener != null) {
                        view.listener.onFinished();
                    }
                    if (view.skipView != null) {
                        view.skipView.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * Removes queued tick messages and cancels the scheduled future, so no further tick reaches
     * the view.
     */
    public void cancelCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        TaskScheduler.getInstance().cancel(countdownFuture);
    }

    /**
     * The image loads only for a non-empty URL. Without a detail URL the detail area is hidden. A
     * duration of zero or less skips the countdown and reports onFinished at once, without
     * onStart.
     */
    public void showAd(String url, String detailUrl, int duration) {
        if (!TextUtils.isEmpty(url)) {
            GlideLoader.loadUrl(context, url, 0, RoundedCornersTransformation.CornerType.ALL, 22, -1, adImage);
        }
        if (TextUtils.isEmpty(detailUrl)) {
            detailLayout.setVisibility(GONE);
        } else {
            detailLayout.setVisibility(VISIBLE);
            detailLayout.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(detailLayout)) return;
                if (listener != null) {
                    listener.onDetailClick(detailUrl);
                }
            });
        }
        if (duration > 0) {
            remainingSeconds = duration;
            TaskScheduler.getInstance().cancel(countdownFuture);
            // The initial delay of 1 second means the label first appears one second after showAd.
            countdownFuture = TaskScheduler.getInstance().scheduleAtFixedRate(countdownTick, 1, 1, TimeUnit.SECONDS);
            if (listener != null) {
                listener.onStart();
            }
        } else {
            cancelCountdown();
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    public void applyTexts(TextSiteConfigResp config) {
        if (config == null) return;
        detailView.setText(config.getTextClickAndViewDetail());
    }

    private AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public interface AdListener {
        void onStart();

        void onFinished();

        void onDetailClick(String url);

        void onSkip();
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_splash_ad, this);
        detailLayout = rootView.findViewById(ViewIds.layout_view_detail);
        detailView = rootView.findViewById(ViewIds.tv_view_detail);
        adImage = rootView.findViewById(ViewIds.iv_splash_ad);

        skipView = rootView.findViewById(ViewIds.tv_ad_duration);
        // Skipping cancels the countdown and reports onSkip only. onFinished is not called on this
        // path.
        skipView.setOnClickListener(view -> {
            cancelCountdown();
            if (listener != null) {
                listener.onSkip();
            }
        });
    }

    /**
     * Adds the height to the current top margin, so each call pushes the skip label further down.
     */
    public void setStatusBarHeight(int height) {
        if (skipView == null) {
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) skipView.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin + height, lp.rightMargin, lp.bottomMargin);
        skipView.setLayoutParams(lp);
    }

    public SplashAdView(@NonNull Context context) {
        this(context, null);
    }

    public SplashAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Binds this view's handler to the looper of the constructing thread and to this instance.
        countdownHandler = new AdCountdownHandler(Looper.myLooper(), this);
        initView(context);
    }
}
