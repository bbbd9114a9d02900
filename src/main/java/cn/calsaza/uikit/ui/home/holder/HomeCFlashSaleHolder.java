/*
 * Drives the flash-sale module of a home list: a countdown to the next sale, up to two sale
 * commodities and up to two image ads beside them. The constructor only sizes views from the
 * screen width, and nothing loads until setup supplies both API clients. On first load, setup
 * starts loadCountdown and loadAds. loadCountdown asks HomeApiClient for the sale times and
 * ContentApiClient for the current session, and the session then feeds loadCommodities. The
 * countdown is a Runnable reposted each second on the creating thread's Looper; each tick sends
 * hour, minute and second to CountdownHandler for display, and an expired count triggers a fresh
 * loadCountdown.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.ContentApiClient;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.FlashSaleChangCiResp;
import cn.calsaza.nativeui.server.resp.FlashSaleCommodityResp;
import cn.calsaza.nativeui.server.resp.FlashSaleTimeResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.widget.HomeCFlashCommodityView;
import cn.calsaza.uikit.ui.widget.ShadowLayout;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 限时秒杀
 */

public class HomeCFlashSaleHolder extends RecyclerView.ViewHolder {

    /**
     * Bundle keys that carry the split-up remaining time from countdownTask to CountdownHandler.
     */
    private static final String keyHour = "HomeCFlashSaleHolder.keyHour";
    private static final String keyMinute = "HomeCFlashSaleHolder.keyMinute";
    private static final String keySecond = "HomeCFlashSaleHolder.keySecond";

    private TextView hourText, minuteText, secondText;
    private HomeCFlashCommodityView commodityView1, commodityView2;
    private TextView noDataText;
    private AdvTagLayout adView1, adView2;
    private RelativeLayout flashSalesLayout, flashSaleAdsLayout;
    private ShadowLayout adShadow1, adShadow2;

    private Context context;
    private HomeApiClient client;
    private ContentApiClient flashSaleClient;
    private HomeCModuleContentAdapter.ItemActionListener clickListener;

    /**
     * While true, ticks keep decrementing the count but send no display message.
     */
    private boolean paused;
    /**
     * startCountdown checks this flag, so a call made while a countdown runs does not post a
     * second chain of ticks.
     */
    private boolean counting = false;// 用于记录计时开始之前是否倒计时已开始
    /**
     * Set when a tick finds the row off the window and ends the chain there; attaching the row
     * again clears it and loads a fresh countdown.
     */
    private boolean stopped;
    /**
     * Remaining seconds until the next sale; countdownTask decrements it once per tick.
     */
    private long countdownSeconds;
    private CountdownHandler timerHandler;

    private final Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if (timerHandler == null)
                return;
            // A recycled row, or one whose screen has closed, stops ticking and reloading here.
            if (!itemView.isAttachedToWindow()) {
                counting = false;
                stopped = true;
                return;
            }

            // Each tick splits the remaining seconds. For example, 3725 gives hour 3725/3600 = 1,
            // minute 3725/60 % 60 = 62 % 60 = 2 and second 3725 % 60 = 5. The tick at zero still
            // shows 00:00:00 before the count drops below zero.
            if (countdownSeconds >= 0) {
                counting = true;
                int hour = (int) (countdownSeconds / 3600);
                int minute = (int) (countdownSeconds / 60 % 60);
                int second = (int) (countdownSeconds % 60);
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt(keyHour, hour);// 剩余小时
                b.putInt(keyMinute, minute);// 剩余分钟
                b.putInt(keySecond, second);// 剩余秒数
                msg.setData(b);
                if (!paused)
                    timerHandler.sendMessage(msg);
                countdownSeconds--;
                // The task reposts itself one second later, so the chain continues until the count
                // goes negative or the row leaves the window.
                timerHandler.postDelayed(this, 1000);
            } else {
                // The flag is cleared before loadCountdown so that its later startCountdown call
                // is accepted, and any pending posts of this task are removed.
                counting = false;
                timerHandler.removeCallbacks(this);
                loadCountdown();// 开始下一次计时
            }
        }
    };

    public HomeCFlashSaleHolder(Context context, HomeApiClient client, TextSiteConfigResp textConfig, HomeCModuleContentAdapter.ItemActionListener clickListener, @NonNull View itemView) {
        super(itemView);

        this.context = context;
        this.clickListener = clickListener;
        // The handler is bound to the constructing thread's Looper, and both the countdown ticks
        // and the display updates run there.
        timerHandler = new CountdownHandler(Looper.myLooper(), this);

        // Only views are prepared here; client and flashSaleClient stay unset until setup is
        // called.
        initViews(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // A countdown stopped while the row was away starts again from the server's time.
                if (stopped) {
                    stopped = false;
                    loadCountdown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    private void initViews(View parent) {
        hourText = parent.findViewById(ViewIds.tv_hour);
        minuteText = parent.findViewById(ViewIds.tv_minute);
        secondText = parent.findViewById(ViewIds.tv_second);
        commodityView1 = parent.findViewById(ViewIds.view_commodity1);
        commodityView1.setOnClickCommodityListener(url -> {
            if (clickListener != null)
                clickListener.onUrl(url);
        });
        commodityView2 = parent.findViewById(ViewIds.view_commodity2);
        commodityView2.setOnClickCommodityListener(url -> {
            if (clickListener != null)
                clickListener.onUrl(url);
        });
        noDataText = parent.findViewById(ViewIds.tv_no_data);
        adView1 = parent.findViewById(ViewIds.view_ad1);
        adView2 = parent.findViewById(ViewIds.view_ad2);

        flashSalesLayout = parent.findViewById(ViewIds.layout_flash_sales);
        flashSaleAdsLayout = parent.findViewById(ViewIds.layout_flash_sale_ads);

        adShadow1 = parent.findViewById(ViewIds.shadow_ad1);
        adShadow2 = parent.findViewById(ViewIds.shadow_ad2);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the views keep their existing layout params.
        if (null == wm)
            return;
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Worked example at 1080 px wide and density 3: 36 dp is 108 px, so the area is 972 px,
        // itemWidth is 486, adHeight is (int)(0.341*486) = 165, and adsLayoutHeight is 165*2 + 30
        // = 360.
        int kingKongAreaWidth = outMetrics.widthPixels - DensityUtil.dpToPx(context, 36.0F);
        int itemWidth = kingKongAreaWidth / 2;
        int adHeight = (int) (.341 * itemWidth);
        int adsLayoutHeight = adHeight * 2 + DensityUtil.dpToPx(context, 10.0F);

        // A zero item width leaves every layout param unchanged.
        if (itemWidth == 0)
            return;

        // 调整【限时】 广告 布局大小
        FrameLayout.LayoutParams timeLayoutParam = (FrameLayout.LayoutParams) flashSalesLayout.getLayoutParams();
        timeLayoutParam.width = itemWidth;
        timeLayoutParam.height = adsLayoutHeight;
        flashSalesLayout.setLayoutParams(timeLayoutParam);
        // 调整【广告 1】布局大小
        FrameLayout.LayoutParams ad1LayoutParam = (FrameLayout.LayoutParams) adView1.getLayoutParams();
        ad1LayoutParam.width = itemWidth;
        ad1LayoutParam.height = adHeight;
        adView1.setLayoutParams(ad1LayoutParam);
        // 调整【广告 2】 的大小
        adView2.setLayoutParams(ad1LayoutParam);

        // 设置【广告 2】 阴影位置
        RelativeLayout.LayoutParams ad2ParamsContainer = (RelativeLayout.LayoutParams) adShadow2.getLayoutParams();
        // The second ad's shadow starts one ad height plus 10 dp down, which stacks it under the
        // first.
        ad2ParamsContainer.topMargin = adHeight + DensityUtil.dpToPx(context, 10.0F);
        adShadow2.setLayoutParams(ad2ParamsContainer);

        // 设置商品图片大小
        int commodityViewWidth = (int) (itemWidth * 0.353);
        commodityView1.setCoverSize(commodityViewWidth, commodityViewWidth);
        commodityView2.setCoverSize(commodityViewWidth, commodityViewWidth);
    }

    // 广告
    private void loadAds() {
        client.getImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> result) {
                // When there are no ads, both shadow containers are hidden.
                if (result == null || result.isEmpty()) {
                    adShadow1.setVisibility(View.GONE);
                    adShadow2.setVisibility(View.GONE);
                    return;
                }

                int size = result.size();
                // 广告 1
                ImageAdResp ad1 = result.get(0);
                adShadow1.setVisibility(ad1 != null ? View.VISIBLE : View.GONE);
                if (ad1 != null) {
                adView1.setAdImageRounded(ad1.getImgUrl(), 5, ad1.isShowAdvTag(), ad1.getAdvMarkPosition());
                // Tap handlers are set again on each response, replacing earlier ones, and the
                // captured ad's link is read at tap time.
                adView1.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(adView1))
                        return;

                    if (clickListener != null)
                        clickListener.onUrl(ad1.getLink());
                });
                }

                // 广告 2
                if (size > 1) {
                    ImageAdResp ad2 = result.get(1);
                    adShadow2.setVisibility(ad2 != null ? View.VISIBLE : View.GONE);
                    if (ad2 == null)
                        return;
                    adView2.setAdImageRounded(ad2.getImgUrl(), 5, ad2.isShowAdvTag(), ad2.getAdvMarkPosition());
                    adView2.setOnClickListener(view -> {
                        if (CommonUtil.isFastDoubleClick(adView2))
                            return;

                        if (clickListener != null)
                            clickListener.onUrl(ad2.getLink());
                    });
                } else {
                    adShadow2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiError error) {
                adShadow1.setVisibility(View.GONE);
                adShadow2.setVisibility(View.GONE);
            }
        });
    }

    // 限时秒杀商品
    private void loadCommodities(String changci) {
        flashSaleClient.getFlashSaleCommodities(changci, new ResultCallback<List<FlashSaleCommodityResp>, ApiError>() {
            @Override
            public void onSuccess(List<FlashSaleCommodityResp> result) {
                // An empty result, like a failed request, hides both commodity views and shows the
                // no-data text.
                if (result == null || result.isEmpty()) {
                    commodityView1.setVisibility(View.GONE);
                    commodityView2.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    return;
                }

                noDataText.setVisibility(View.GONE);
                commodityView1.setVisibility(View.VISIBLE);
                int size = result.size();
                // 显示第一个商品
                FlashSaleCommodityResp commodity1 = result.get(0);
                commodityView1.bindCommodity(commodity1);

                // When only one commodity arrives, commodityView2 is hidden.
                if (size > 1) {
                    commodityView2.setVisibility(View.VISIBLE);
                    FlashSaleCommodityResp commodity2 = result.get(1);
                    commodityView2.bindCommodity(commodity2);
                } else {
                    commodityView2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiError error) {
                commodityView1.setVisibility(View.GONE);
                commodityView2.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        });
    }

    // 倒计时
    private void loadCountdown() {
        client.getFlashSaleTime(new ResultCallback<FlashSaleTimeResp, ApiError>() {
            @Override
            public void onSuccess(FlashSaleTimeResp result) {
                // Both times are in seconds, as the *1000 for Date shows; for example, next 1000
                // and current 400 give a 600-second countdown.
                long seconds = result.getNextFlashTime() - result.getCurrentTime();
                Date now = new Date(result.getCurrentTime() * 1000);
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                cal.setTime(now);

                // 开始计时
                startCountdown(Math.max(seconds, 0));
            }

            @Override
            public void onFail(ApiError error) {
                // startCountdown ignores a zero interval, so a failed request starts no timer.
                startCountdown(0);
            }
        });

        // The session request runs alongside the time request, and the session it returns selects
        // which commodities are loaded.
        flashSaleClient.getFlashSaleSession(new ResultCallback<FlashSaleChangCiResp, ApiError>() {
            @Override
            public void onSuccess(FlashSaleChangCiResp result) {
                // "-1" is sent as the session when the response is null, and also when the request
                // fails.
                String changci = result == null ? "-1" : result.getChangci();
                loadCommodities(changci);
            }

            @Override
            public void onFail(ApiError error) {
                loadCommodities("-1");
            }
        });
    }

    private void startCountdown(long seconds) {
        // Nothing happens while a countdown runs or when seconds is zero; otherwise the first tick
        // runs on the handler's Looper as soon as it is reached.
        if (!counting && seconds != 0) {
            countdownSeconds = seconds;
            timerHandler.post(countdownTask);
        }
    }

    // 显示时间
    private void showTime(int hour, int minute, int second) {
        // Each part is zero-padded to two digits, so 5 shows as 05 and 12 as 12; hours of 100 or
        // more show all their digits.
        hourText.setText(hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour));
        minuteText.setText(minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
        secondText.setText(second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
    }

    // 秒杀区域点击
    public void bindMoreClick(FuncResp funcResp) {
        // Without a function entry the panel gets no tap handler.
        if (funcResp == null)
            return;

        flashSalesLayout.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.onFuncClick(funcResp);
        });
    }

    /**
     * Clients are stored on every call, but the countdown and ads load only when firstLoad is
     * true, so a later call with false leaves the running countdown and the shown ads as they are.
     */
    public void setup(HomeApiClient client, ContentApiClient flashSaleClient, boolean firstLoad) {
        this.client = client;
        this.flashSaleClient = flashSaleClient;
        if (firstLoad) {
            loadCountdown();
            loadAds();// 广告
        }
    }

    /**
     * Shows or hides the whole flash-sale and ads area; loading and the countdown carry on either
     * way.
     */
    public void setContentVisible(boolean visible) {
        flashSaleAdsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // 计时倒计时时间处理
    private static class CountdownHandler extends WeakHandler<HomeCFlashSaleHolder> {

        CountdownHandler(Looper looper, HomeCFlashSaleHolder t) {
            super(looper, t);
        }

        @Override
        protected void handleMessage(HomeCFlashSaleHolder t, Message msg) {
            // t is the holder given to the constructor; when it is null, the message is dropped.
            if (t == null)
                return;

            Bundle b = msg.getData();
            int hour = b.getInt(keyHour, 0);
            int minute = b.getInt(keyMinute, 0);
            int second = b.getInt(keySecond, 0);
            t.showTime(hour, minute, second);
        }
    }
}
