/*
 * A card that shows bargain items in a horizontal pager, a rotating line of names in a view
 * flipper, a title and an "all" link. initView inflates the layout and prepares the pager and the
 * flipper. showBargains fills the pager and then removes the loading indicator, setFlipperInfos
 * fills the flipper and starts it, and applyTextConfig sets the captions. Taps on the "all" link
 * and on each bargain go to one listener that is read at tap time, so it can be set before or
 * after data arrives. startFlipping and stopFlipping let the host pause the rotating names.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.MallBargainBingeResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.mall.MallBargainNameView;
import cn.calsaza.uikit.ui.mall.MallBargainPresenter;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallBargainBingeView extends BaseView {

    private TextView titleText, allText, noDataText;
    private LoadingView loadingView;
    private ViewPager bargainPager;
    private ViewFlipper infoFlipper;

    private BannerPagerAdapter bannerAdapter;
    /**
     * One listener for both the "all" tap and the bargain taps; while it is null, taps are
     * ignored.
     */
    private OnMallBargainClickListener clickListener;

    public MallBargainBingeView(@NonNull Context context) {
        super(context);
    }

    public MallBargainBingeView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallBargainBingeView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View root = View.inflate(context, LayoutRes2.view_mall_bargain_binge, this);

        infoFlipper = (ViewFlipper) findView(root, ViewIds.flipper_bargain_info);
        // Auto start is off, so names only rotate after setFlipperInfos or startFlipping is
        // called; each name stays on screen for 3000 ms.
        infoFlipper.setAutoStart(false);
        infoFlipper.setFlipInterval(3000);

        ImageView topBgView = (ImageView) findView(root, ViewIds.iv_top_bg);
        GlideLoader.loadResId(context, DrawableRes2.img_mall_bargain_binge_bg, 13.0f, RoundedCornersTransformation.CornerType.ALL, 23, -1, topBgView);
        titleText = (TextView) findView(root, ViewIds.tv_title);

        allText = (TextView) findView(root, ViewIds.tv_all);
        allText.setOnClickListener(v -> {
            // Rapid repeated taps are dropped by CommonUtil.isFastDoubleClick before the listener
            // is told.
            if (CommonUtil.isFastDoubleClick(allText)) {
                return;
            }

            if (clickListener != null) {
                clickListener.onTap();
            }
        });

        loadingView = (LoadingView) findView(root, ViewIds.view_loading);
        noDataText = (TextView) findView(root, ViewIds.tv_no_data);

        bargainPager = (ViewPager) findView(root, ViewIds.pager_bargain_binge);
        bannerAdapter = new BannerPagerAdapter();
        bargainPager.setAdapter(bannerAdapter);
        bargainPager.setPageMargin(DensityUtil.dp2px(context, 10.0f));
        // Up to three pages on each side of the current one stay attached, so nearby bargain cards
        // are not rebuilt while swiping.
        bargainPager.setOffscreenPageLimit(3);
    }

    private void hideLoading() {
        if (loadingView == null) {
            return;
        }

        // Returns early once the loading view is gone, so the pager is only revealed by the first
        // call after loading.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }

        loadingView.setVisibility(GONE);
        if (bargainPager != null && (noDataText == null || noDataText.getVisibility() != VISIBLE)) {
            bargainPager.setVisibility(VISIBLE);
        }
    }

    private void bindBargains(List<MallBargainBingeResp> bargains) {
        // Null or empty input shows the no-data text in place of the pager. For a non-empty list,
        // the "all" link appears only with two or more entries, and the pager's end padding is 10
        // dp for one entry and 83 dp for more.
        if (bargains == null || bargains.isEmpty()) {
            bargainPager.setVisibility(GONE);
            noDataText.setVisibility(VISIBLE);
            return;
        }
        noDataText.setVisibility(GONE);
        bargainPager.setVisibility(VISIBLE);
        allText.setVisibility(bargains.size() > 1 ? VISIBLE : GONE);
        bargainPager.setPaddingRelative(bargainPager.getPaddingStart(), bargainPager.getPaddingTop(), DensityUtil.dp2px(context, bargains.size() <= 1 ? 10.0f : 83.0f), bargainPager.getPaddingBottom());

        final List<View> views = new ArrayList<>();
        for (MallBargainBingeResp bargain : bargains) {
            // Null entries are skipped, so the pager may hold fewer pages than the list size,
            // while the single-item flag passed to each presenter still counts them.
            if (bargain == null) {
                continue;
            }
            MallBargainPresenter presenter = new MallBargainPresenter(context, bargain, bargains.size() <= 1);
            // Each click lambda captures its own bargain, so the id reported is the id of the page
            // that was tapped.
            presenter.setListener(v -> {
                if (clickListener != null) {
                    clickListener.onBargainClick(bargain.getId());
                }
            });
            View pageView = presenter.createView();
            views.add(pageView);
        }
        bannerAdapter.setViews(views);
    }

    /**
     * 显示数据
     *
     * @param bargains 数据列表
     */
    public void showBargains(List<MallBargainBingeResp> bargains) {
        // Binding runs before the loading view is hidden, so the pager already holds its pages
        // when it becomes visible.
        bindBargains(bargains);
        hideLoading();
    }

    /**
     * 设置走马灯信息
     *
     * @param activity    UI容器
     * @param flipperInfo 走马灯数据
     */

    public void setFlipperInfos(Activity activity, List<String> flipperInfo) {
        // With no names, the flipper is hidden, stopped and emptied, so stale names do not keep
        // rotating.
        if (flipperInfo == null || flipperInfo.isEmpty()) {
            infoFlipper.setVisibility(GONE);
            infoFlipper.stopFlipping();
            infoFlipper.removeAllViews();
            infoFlipper.removeAllViewsInLayout();
            return;
        }

        final int visibility = View.VISIBLE;
        infoFlipper.setVisibility(visibility);

        // Stopping and clearing first means repeated calls replace the old names instead of adding
        // to them.
        infoFlipper.stopFlipping();
        infoFlipper.removeAllViews();
        infoFlipper.removeAllViewsInLayout();

        for (String name : flipperInfo) {
            // Name views are built with the passed activity rather than with this view's own
            // context.
            MallBargainNameView nameView = new MallBargainNameView(activity, name);
            View view = nameView.createView();
            infoFlipper.addView(view);
        }

        infoFlipper.startFlipping();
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

        titleText.setText(resp.getTextBargainKuangHuan());
        allText.setText(resp.getAll());
        loadingView.setLoadingText(resp);
        noDataText.setText(resp.getTextNoData());
    }

    /**
     * 开启翻页
     */

    public void startFlipping() {
        if (infoFlipper != null) {
            infoFlipper.startFlipping();
        }
    }

    /**
     * 停止翻页
     */

    public void stopFlipping() {
        if (infoFlipper != null) {
            infoFlipper.stopFlipping();
        }
    }

    /**
     * 设置点击监听器
     *
     * @param listener 监听器
     */

    public void setOnClickMallBargainListener(OnMallBargainClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnMallBargainClickListener extends OnTapListener {

        /**
         * 点击砍价
         *
         * @param bargainId 砍价ID
         */

        void onBargainClick(String bargainId);
    }
}
