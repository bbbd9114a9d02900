/*
 * A flash-sale card that counts down to the next sale and lists the current session's products in
 * a horizontal list. loadData stores the API client and calls requestFlashSaleInfo, which asks
 * separately for the server times and for the current session. The time answer starts
 * countdownTask on the handler; the session answer sets the session title and loads the product
 * list. countdownTask runs once per second and sends hour, minute and second to
 * MallFlashSaleHandler, which writes them into the three text views. Once the count passes zero,
 * the task requests the times and the session again.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.FlashSaleChangCiResp;
import cn.calsaza.nativeui.server.resp.FlashSaleTimeResp;
import cn.calsaza.nativeui.server.resp.MallFlashSaleResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.mall.adapter.MallFlashSaleAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallFlashSaleView extends BaseView {

    private TextView titleText, changciText;
    private TextView hourText/*时*/, minuteText/*分*/, secondText/*秒*/;
    private LoadingView loadingView;
    private RecyclerView saleRecycler;
    private MallFlashSaleAdapter saleAdapter;

    private MallFlashSaleHandler handler;
    /**
     * Seconds left until the next sale. The task lowers it by one on each tick, and a value below
     * zero means the count is over.
     */
    private long remainingSeconds;
    /**
     * True while countdownTask keeps rescheduling itself; startCountdown checks it so that a
     * second time answer does not start a second parallel ticker.
     */
    private boolean counting = false;
    /**
     * While true, ticks still count down but send no display message, so the shown time jumps to
     * the correct value on the first tick after resuming.
     */
    private boolean pagePaused;
    /**
     * True when the countdown was stopped on detach and has to be started again on reattach.
     */
    private boolean resumeOnAttach = false;

    public OnTapListener moreListener;
    private ShopApiClient requestClient;

    private BaseFragment possessFragment;

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }

            // Once past zero the task stops itself and refreshes, which restarts the countdown for
            // the next sale when the new times arrive.
            if (remainingSeconds < 0) {
                counting = false;
                // 防止重复执行
                handler.removeCallbacks(this);
                requestFlashSaleInfo();
                return;
            }
            counting = true;

            // Example: 3725 seconds gives hour 1, minute 2 and second 5; hours are not capped at
            // 24.
            int hour = (int) (remainingSeconds / 3600);
            int minute = (int) ((remainingSeconds / 60) % 60);
            int second = (int) (remainingSeconds % 60);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt(MallFlashSaleHandler.keyHour, hour);
            bundle.putInt(MallFlashSaleHandler.keyMinute, minute);
            bundle.putInt(MallFlashSaleHandler.keySecond, second);
            msg.setData(bundle);

            if (!pagePaused) {
                handler.sendMessage(msg);
            }

            remainingSeconds -= 1;
            // The task reposts itself every 1000 ms, so the count drops by one per second while
            // the handler's looper runs.
            handler.postDelayed(this, 1000);
        }
    };

    public MallFlashSaleView(@NonNull Context context) {
        super(context);
    }

    public MallFlashSaleView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallFlashSaleView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        // The handler is bound to the looper of the thread that calls initData, so display updates
        // run on that thread.
        handler = new MallFlashSaleHandler(Looper.myLooper(), this);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_mall_flash_sale, this);
        // The whole card is clickable and reports to moreListener, with fast double taps dropped.
        view.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(view)) {
                return;
            }

            if (moreListener != null) {
                moreListener.onTap();
            }
        });
        hourText = view.findViewById(ViewIds.tv_hour);
        minuteText = view.findViewById(ViewIds.tv_minute);
        secondText = view.findViewById(ViewIds.tv_second);

        ImageView topBgView = (ImageView) findView(view, ViewIds.iv_top_bg);
        GlideLoader.loadResId(context, DrawableRes2.img_mall_flash_sale_top_bg, 13.0f, RoundedCornersTransformation.CornerType.ALL, 22, -1, topBgView);
        changciText = (TextView) findView(view, ViewIds.tv_changci);
        titleText = (TextView) findView(view, ViewIds.tv_title);
        loadingView = (LoadingView) findView(view, ViewIds.view_loading);

        saleRecycler = (RecyclerView) findView(view, ViewIds.recycler_mall_flash_sale);
        saleRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        // Both divider paints are transparent, so the decoration only adds space between products,
        // including after the last one.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> dividerBuilder = new VerticalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        VerticalDividerItemDecoration.Builder verticalBuilder = (VerticalDividerItemDecoration.Builder) dividerBuilder;
        verticalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration verticalDecoration = verticalBuilder.build();
        saleRecycler.addItemDecoration(verticalDecoration);

        saleAdapter = new MallFlashSaleAdapter(context);
        saleRecycler.setAdapter(saleAdapter);
        // Product taps open the item's url through the owning fragment; nothing happens if
        // setPossessFragment was never called.
        saleAdapter.setOnItemClickListener((position, row, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });
    }

    /**
     * 更新倒计时
     *
     * @param hour   小时
     * @param minute 分钟
     * @param second 秒
     */

    private void updateCountdown(int hour, int minute, int second) {
        // Values under 10 get a leading zero, so 7 shows as "07" and 12 shows as "12".
        hourText.setText(hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour));
        minuteText.setText(minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
        secondText.setText(second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
    }

    /**
     * 加载秒杀列表
     *
     * @param changci 场次
     */

    private void loadSaleList(String changci) {
        // A failed request clears the list with null; both outcomes remove the loading view.
        requestClient.loadFlashSaleProducts(changci, new ResultCallback<List<MallFlashSaleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MallFlashSaleResp> data) {
                saleAdapter.setItems(data);
                hideLoading();
            }

            @Override
            public void onFail(ApiError error) {
                saleAdapter.setItems(null);
                hideLoading();
            }
        });
    }


    private void hideLoading() {
        if (loadingView == null) {
            return;
        }

        // Only the first call after loading does anything, because the method returns once the
        // loading view is gone.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }

        loadingView.setVisibility(GONE);
        if (saleRecycler != null) {
            saleRecycler.setVisibility(VISIBLE);
        }
    }


    public void setOnClickMoreListener(OnTapListener listener) {
        this.moreListener = listener;
    }

    /**
     * 开启倒计时
     *
     * @param remainingSeconds 秒数
     */

    private void startCountdown(long remainingSeconds) {
        // A count that is already running, or a value of zero (which a failed time request
        // passes), leaves the countdown untouched.
        if (counting || remainingSeconds == 0) {
            return;
        }
        this.remainingSeconds = remainingSeconds;
        // The first tick runs at once through the handler, and after that the task keeps reposting
        // itself.
        handler.post(countdownTask);
    }

    /**
     * 设置页面暂停状态
     *
     * @param pausing 是否暂停
     */

    public void setPagePause(boolean pausing) {
        this.pagePaused = pausing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach && handler != null && requestClient != null) {
            resumeOnAttach = false;
            requestFlashSaleInfo();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && counting) {
            handler.removeCallbacks(countdownTask);
            counting = false;
            resumeOnAttach = true;
        }
    }

    private static class MallFlashSaleHandler extends WeakHandler<MallFlashSaleView> {

        static final String keyHour = "MallFlashSaleView.keyHour";
        static final String keyMinute = "MallFlashSaleView.keyMinute";
        static final String keySecond = "MallFlashSaleView.keySecond";

        MallFlashSaleHandler(Looper looper, MallFlashSaleView target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(MallFlashSaleView target, Message msg) {
            if (target == null) {
                return;
            }

            // Reads the three values that countdownTask put into the bundle; a null target is
            // ignored.
            Bundle bundle = msg.getData();
            int hour = bundle.getInt(keyHour, 0);
            int minute = bundle.getInt(keyMinute, 0);
            int second = bundle.getInt(keySecond, 0);
            target.updateCountdown(hour, minute, second);
        }
    }


    /**
     * 设置所属Fragment
     *
     * @param fragment 所属Fragment
     */

    public void setPossessFragment(BaseFragment fragment) {
        possessFragment = fragment;
    }

    /**
     * 加载数据
     *
     * @param requestClient 服务端客户端
     */

    public void loadData(ShopApiClient requestClient) {
        // Must run before any other path reaches the client, because requestFlashSaleInfo and
        // loadSaleList use this field directly.
        this.requestClient = requestClient;
        requestFlashSaleInfo();
    }

    /**
     * 请求时间和场次
     */

    private void requestFlashSaleInfo() {
        // The two requests are independent, and their answers may arrive in either order.
        requestClient.loadFlashSaleTime(new ResultCallback<FlashSaleTimeResp, ApiError>() {
            @Override
            public void onSuccess(FlashSaleTimeResp data) {
                // Example: a next time of 1000 and a current time of 400 start a countdown of 600.
                long second = data.getNextFlashTime() - data.getCurrentTime();

                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTime(new Date(data.getCurrentTime() * 1000L));

                startCountdown(second);
            }

            @Override
            public void onFail(ApiError error) {
                startCountdown(0);
            }
        });

        requestClient.loadFlashSaleSession(new ResultCallback<FlashSaleChangCiResp, ApiError>() {
            @Override
            public void onSuccess(FlashSaleChangCiResp data) {
                // A missing session or a failed request hides the whole card. A session makes the
                // card visible and loads its products by its changci value.
                if (data == null) {
                    setVisibility(GONE);
                    return;
                }
                setVisibility(VISIBLE);
                changciText.setText(data.getTitle());
                loadSaleList(data.getChangci());
            }

            @Override
            public void onFail(ApiError error) {
                setVisibility(GONE);
            }
        });
    }


    /**
     * 设置自定义文案
     *
     * @param resp 自定义文案配置
     */

    public void applyTextConfig(TextSiteConfigResp resp) {
        if (resp == null) {
            return;
        }

        // The same config is also passed to the loading view and to the adapter.
        titleText.setText(resp.getTextFlashSale());
        loadingView.setLoadingText(resp);
        saleAdapter.applySiteConfig(resp);
    }
}
