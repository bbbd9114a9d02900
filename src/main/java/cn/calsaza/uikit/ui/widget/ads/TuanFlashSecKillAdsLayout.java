/*
 * Shows a flash-sale block with a title bar, a per-second countdown, a horizontal list of
 * commodities, a single banner and up to three smaller ads. Callers feed data through
 * startCountDown, showCommodities, showSingleBanner, showAds and applyTextConfig. Clicks either go
 * to the "more" listener or open links through the fragment given by setPossessFragment. The
 * countdown is a Runnable that reposts itself every second on CountDownHandler, which moves each
 * tick's split time into updateTime. releaseHandler ends that chain for good.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TuanCommodityItemResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.tuan.adapter.FlashSecKillCommodityAdapter;
import cn.calsaza.uikit.ui.widget.ShadowLayout;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;
import java.util.Locale;

public class TuanFlashSecKillAdsLayout extends FrameLayout {

    private RelativeLayout titleLayout;
    private RecyclerView commoditiesList;
    private FlashSecKillCommodityAdapter adapter;
    /**
     * hourTitle shows the formatted hour label; hourText, minuteText and secondText show the
     * zero-padded countdown parts.
     */
    private TextView hourTitle, hourText, minuteText, secondText;
    private TextView endText;
    private Context context;
    /**
     * A format string that takes one integer, the hour passed to startCountDown. It comes from a
     * string resource and applyTextConfig can replace it. A null value is formatted as an empty
     * string.
     */
    private String hourFormat;
    private OnTapListener moreListener;
    /**
     * Seconds left in the countdown. startCountDown sets it and each tick of countDownRunnable
     * lowers it by one.
     */
    private long remainTime;
    private CountDownListener countDownListener;
    /**
     * While true, ticks send no display message, but the countdown keeps running so the shown time
     * is right again on resume.
     */
    private boolean pagePause;

    /**
     * Guards startCountDown so a second call cannot post the runnable twice and double the tick
     * rate.
     */
    private boolean isStartCountDown = false;

    // Ticks once per second, sending the remaining hours, minutes and seconds to the handler
    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDownHandler == null) {
                return;
            }
            // Example: remainTime 3725 gives hour 1, minute 62 % 60 = 2 and second 5, shown as
            // "01", "02", "05".
            if (remainTime >= 1) {
                isStartCountDown = true;
                int hour = (int) (remainTime / 3600);
                int minute = (int) (remainTime / 60 % 60);
                int second = (int) (remainTime % 60);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("TuanAdsFlashSecKillHolder.keyHour", hour);
                data.putInt("TuanAdsFlashSecKillHolder.keyMinute", minute);
                data.putInt("TuanAdsFlashSecKillHolder.keySecond", second);
                msg.setData(data);

                if (!pagePause) {
                    countDownHandler.sendMessage(msg);
                }
                remainTime--;
                // The runnable posts itself again, so the chain stops only at the else branch or
                // when releaseHandler clears the handler.
                countDownHandler.postDelayed(this, 1000);
            } else {
                // At zero the flag is cleared so a later startCountDown can start again, and the
                // listener is told once.
                isStartCountDown = false;
                countDownHandler.removeCallbacks(this);
                if (countDownListener != null) {
                    countDownListener.onCountDown();
                }
            }
        }
    };

    private AdvTagLayout singleBanner;

    private AdvTagLayout firstAd;

    private AdvTagLayout secondAd;

    private ViewGroup adsLayout;

    private AdvTagLayout thirdAd;

    private BaseFragment fragment;

    private ImageView loadingView;

    private ShadowLayout firstShadow;

    private ShadowLayout secondShadow;

    private ShadowLayout thirdShadow;

    /**
     * Set to null by releaseHandler; the runnable and startCountDown check for null, so no tick
     * runs after release.
     */
    private CountDownHandler countDownHandler;

    public TuanFlashSecKillAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    public TuanFlashSecKillAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuanFlashSecKillAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        hourFormat = context.getString(StringResources.flash_sales_hour);
        // Bound to the main looper, so updateTime changes views on the UI thread.
        countDownHandler = new CountDownHandler(context.getMainLooper(), this);
        initView();
        // Must run after initView, which assigns singleBanner.
        adjustBannerSize();
    }

    /**
     * Reads the three ints back from the message Bundle and hands them to updateTime; a missing
     * key reads as 0.
     */
    private static class CountDownHandler extends WeakHandler<TuanFlashSecKillAdsLayout> {

        CountDownHandler(Looper looper, TuanFlashSecKillAdsLayout flashSecKillAdsLayout) {
            super(looper, flashSecKillAdsLayout);
        }

        @Override
        protected void handleMessage(TuanFlashSecKillAdsLayout flashSecKillAdsLayout, Message msg) {
            if (flashSecKillAdsLayout == null) {
                return;
            }
            Bundle data = msg.getData();
            flashSecKillAdsLayout.updateTime(
                    data.getInt("TuanAdsFlashSecKillHolder.keyHour", 0),
                    data.getInt("TuanAdsFlashSecKillHolder.keyMinute", 0),
                    data.getInt("TuanAdsFlashSecKillHolder.keySecond", 0)
            );
        }
    }

    /**
     * Replaces the loading image with the commodity list the first time; later calls return early
     * once the image is GONE.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (commoditiesList != null) {
            commoditiesList.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        View inflate = View.inflate(context, LayoutRes2.layout_tuan_ads_flash_sec_kill, this);
        hourTitle = inflate.findViewById(ViewIds.tv_flash_sec_kill_hour);
        hourText = inflate.findViewById(ViewIds.tv_hour);
        minuteText = inflate.findViewById(ViewIds.tv_minute);
        secondText = inflate.findViewById(ViewIds.tv_second);
        titleLayout = inflate.findViewById(ViewIds.layout_title);
        // Title taps are debounced with isFastDoubleClick and forwarded to moreListener.
        titleLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(titleLayout)) {
                return;
            }
            if (moreListener != null) {
                moreListener.onTap();
            }
        });
        endText = inflate.findViewById(ViewIds.tv_from_the_end_of_the_field);
        commoditiesList = inflate.findViewById(ViewIds.recycler_flash_sec_kill_commodity);
        commoditiesList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        VerticalDividerItemDecoration.Builder dividerBuilder = new VerticalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.color_ffffff, 15));
        dividerBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.color_ffffff, 10));
        dividerBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration dividerDecoration = dividerBuilder.build();
        commoditiesList.addItemDecoration(dividerDecoration);
        adapter = new FlashSecKillCommodityAdapter(context);
        commoditiesList.setAdapter(adapter);
        // An id of 2 acts like tapping the title; an id of 1 opens the item's URL through the
        // fragment; other ids do nothing. Nothing opens until setPossessFragment has been called.
        adapter.setOnItemClickListener((position, id, data) -> {
            if (id == 2) {
                if (moreListener != null) {
                    moreListener.onTap();
                }
                return;
            }
            if (id == 1 && fragment != null) {
                fragment.openLoad(data.getUrl());
            }
        });

        loadingView = inflate.findViewById(ViewIds.iv_in_loading);
        singleBanner = inflate.findViewById(ViewIds.view_single_banner);
        firstAd = inflate.findViewById(ViewIds.view_ad1);
        secondAd = inflate.findViewById(ViewIds.view_ad2);
        thirdAd = inflate.findViewById(ViewIds.view_ad3);
        firstShadow = inflate.findViewById(ViewIds.shadow_ad1);
        secondShadow = inflate.findViewById(ViewIds.shadow_ad2);
        thirdShadow = inflate.findViewById(ViewIds.shadow_ad3);
        adsLayout = inflate.findViewById(ViewIds.layout_ads);
    }

    private void updateTime(int hours, int minutes, int seconds) {
        // Pads single digits with a leading zero, so 7 shows as "07" and 12 stays "12".
        hourText.setText(hours < 10 ? ("0" + hours) : String.valueOf(hours));
        minuteText.setText(minutes < 10 ? ("0" + minutes) : String.valueOf(minutes));
        secondText.setText(seconds < 10 ? ("0" + seconds) : String.valueOf(seconds));
    }

    private void adjustBannerSize() {
        // When the screen width is not known (not positive), the banner keeps its size from the
        // layout.
        if (BaseActivity.screenWidth > 0) {
            int margin = DensityUtil.dp2px(context, 30);
            int width = BaseActivity.screenWidth - margin;
            ViewGroup.LayoutParams layoutParams = singleBanner.getLayoutParams();
            layoutParams.width = width;
            // Example: screenWidth 1080 and a 30dp margin of 90px at density 3 give width 990 and
            // height (int) 272.25 = 272.
            layoutParams.height = (int) (width * 0.275);
            singleBanner.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null ad hides the banner. Otherwise the click handler keeps this ad and opens its link
     * through the fragment.
     */
    public void showSingleBanner(ImageAdResp imageAdResp) {
        if (imageAdResp == null) {
            singleBanner.setVisibility(GONE);
            return;
        }
        singleBanner.setVisibility(VISIBLE);
        singleBanner.setAdImage(imageAdResp.getImgUrl(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition());
        singleBanner.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(singleBanner)) {
                return;
            }
            if (fragment != null) {
                fragment.openLoad(imageAdResp.getLink());
            }
        });
    }

    /**
     * Fills at most three slots from the first three entries and ignores any beyond them. A null
     * entry hides its slot's shadow. A null or empty list hides the whole ads area.
     */
    public void showAds(List<ImageAdResp> ads) {
        if (ads == null || ads.isEmpty()) {
            adsLayout.setVisibility(GONE);
            return;
        }
        adsLayout.setVisibility(VISIBLE);

        int size = ads.size();

        // Index 0 always exists here because the empty case has already returned.
        ImageAdResp ad1 = ads.get(0);
        firstShadow.setVisibility(ad1 != null ? VISIBLE : GONE);
        if (ad1 != null) {
            firstAd.setAdImageRounded(ad1.getImgUrl(), 10, ad1.isShowAdvTag(), ad1.getAdvMarkPosition());
            firstAd.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(firstAd)) {
                    return;
                }
                if (fragment != null) {
                    fragment.openLoad(ad1.getLink());
                }
            });
        }

        if (size > 1) {
            ImageAdResp ad2 = ads.get(1);
            secondShadow.setVisibility(ad2 != null ? VISIBLE : GONE);
            if (ad2 != null) {
                secondAd.setAdImageRounded(ad2.getImgUrl(), 10, ad2.isShowAdvTag(), ad2.getAdvMarkPosition());
                secondAd.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(secondAd)) {
                        return;
                    }
                    if (fragment != null) {
                        fragment.openLoad(ad2.getLink());
                    }
                });
            }
        } else {
            secondShadow.setVisibility(GONE);
        }

        if (size > 2) {
            ImageAdResp ad3 = ads.get(2);
            thirdShadow.setVisibility(ad3 != null ? VISIBLE : GONE);
            if (ad3 != null) {
                thirdAd.setAdImageRounded(ad3.getImgUrl(), 10, ad3.isShowAdvTag(), ad3.getAdvMarkPosition());
                thirdAd.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(thirdAd)) {
                        return;
                    }
                    if (fragment != null) {
                        fragment.openLoad(ad3.getLink());
                    }
                });
            }
        } else {
            thirdShadow.setVisibility(GONE);
        }
    }

    /**
     * The first data shown also swaps the loading image for the list.
     */
    public void showCommodities(List<TuanCommodityItemResp> data) {
        adapter.replaceItems(data);
        hideLoading();
    }

    /**
     * Removes the pending runnable and messages, then drops the handler. After this, neither the
     * runnable nor startCountDown can tick again for this instance.
     */
    public void releaseHandler() {
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }

    /**
     * The hour title is updated on every call. Counting starts only when none is running and
     * remainTime is nonzero, so a new remainTime is ignored during a countdown. A negative value
     * posts the runnable, which goes straight to the else branch and notifies the listener.
     */
    public void startCountDown(int countHour, long remainTime) {
        hourTitle.setText(String.format(Locale.getDefault(), hourFormat == null ? "" : hourFormat, countHour));
        if (isStartCountDown) {
            return;
        }
        if (remainTime == 0) {
            return;
        }
        this.remainTime = remainTime;
        if (countDownHandler != null) {
            isStartCountDown = true;
            countDownHandler.post(countDownRunnable);
        }
    }

    public void setOnClickMoreListener(OnTapListener onClickMoreListener) {
        this.moreListener = onClickMoreListener;
    }

    public void setOnCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
        void onCountDown();
    }

    public void setPagePause(boolean pagePause) {
        this.pagePause = pagePause;
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A new hour format takes effect only at the next startCountDown call. A null text config
     * leaves both texts unchanged.
     */
    public void applyTextConfig(TextSiteConfigResp textConfig) {
        if (textConfig == null) {
            return;
        }

        hourFormat = textConfig.getTextFlashSalesHour();
        endText.setText(textConfig.getTextFromTheEndOfField());

    }
}
