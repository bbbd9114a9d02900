/*
 * A horizontal card strip of pin-tuan specials with a title and a more link. initViews loads the
 * rounded header image and sets up a horizontal RecyclerView with transparent dividers and a
 * MallPinTuanSpecialAdapter. setList fills the adapter and swaps the loading view for the list.
 * setTexts applies site-config texts to the adapter, the loading view, the title and the more
 * link. Item taps open their url through the fragment given to setPossessFragment, and more taps
 * go to moreClickListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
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
import cn.calsaza.nativeui.server.resp.MallPinTuanSpecialResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.mall.adapter.MallPinTuanSpecialAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallPinTuanSpecialView extends BaseView {

    private TextView titleView;
    private TextView moreView;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    /**
     * Public, and also set by setOnClickMoreListener; while it is null, more taps do nothing.
     */
    public OnTapListener moreClickListener;

    private BaseFragment fragment;
    private MallPinTuanSpecialAdapter adapter;

    /**
     * Swaps the loading view for the list only once. After the loading view is GONE, later calls
     * return early and the list stays visible across refreshes.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }

        if (View.GONE == loadingView.getVisibility()) {
            return;
        }

        loadingView.setVisibility(View.GONE);

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public MallPinTuanSpecialView(@NonNull Context context) {
        super(context);
    }

    public MallPinTuanSpecialView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallPinTuanSpecialView(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_mall_pin_tuan_special, this);

        ImageView topBgView = (ImageView) findView(view, ViewIds.iv_top_bg);
        GlideLoader.loadResId(context, DrawableRes2.img_mall_pin_tuan_special_top_bg, 13f, RoundedCornersTransformation.CornerType.ALL, 22, Color.WHITE, topBgView);

        titleView = (TextView) findView(view, ViewIds.tv_title);
        moreView = (TextView) findView(view, ViewIds.tv_more);
        moreView.setOnClickListener((v) -> {
            // Quick repeated taps are dropped, so the more action fires only once.
            if (CommonUtil.isFastDoubleClick(moreView)) {
                return;
            }

            if (moreClickListener != null) {
                moreClickListener.onTap();
            }
        });

        loadingView = (LoadingView) findView(view, ViewIds.view_loading);

        recyclerView = (RecyclerView) findView(view, ViewIds.recycler_mall_pin_tuan_special);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        builder.setShowLastDivider(true);

        VerticalDividerItemDecoration dividerItemDecoration = builder.build();
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new MallPinTuanSpecialAdapter(context);
        recyclerView.setAdapter(adapter);
        // With no fragment set the tap is ignored; otherwise the url goes to the fragment's
        // openLoad unchanged.
        adapter.setClickListener((position, index, url) -> {
            if (fragment == null) {
                return;
            }

            fragment.openLoad(url);
        });
    }

    /**
     * Every call hides the loading view afterwards, even when the new list has no items.
     */
    public void setList(List<MallPinTuanSpecialResp> dateList) {
        adapter.replaceSpecials(dateList);

        hideLoading();
    }

    /**
     * A null config leaves every text unchanged; otherwise the adapter and the loading view
     * receive the same config object.
     */
    public void setTexts(TextSiteConfigResp siteConfigResp) {
        if (siteConfigResp == null) {
            return;
        }
        adapter.applyTextConfig(siteConfigResp);

        loadingView.setLoadingText(siteConfigResp);

        titleView.setText(siteConfigResp.getTextPinTuanSpecial());
        moreView.setText(siteConfigResp.getTextMore());
    }

    public void setOnClickMoreListener(OnTapListener moreLoadListener) {
        this.moreClickListener = moreLoadListener;
    }

    /**
     * Item taps do nothing until this has been given a fragment.
     */
    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
