/*
 * Travel section that shows seasonal hot items in a horizontal list, with a loading image visible
 * until data arrives. The constructor inflates the layout and wires the list. It also sizes a
 * background line to the title's measured width after the first layout. setHotList fills the
 * adapter and swaps the loading image for the list. Item taps go to the owning fragment's
 * openLoad, so setPossessFragment must be called before taps can do anything.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelHotRecommendInfoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.travel.adapter.TravelSeasonalHotAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class TravelSeasonalHotLayout
        extends FrameLayout {

    private Context context;
    private TextView titleView;
    private RecyclerView seasonalList;
    private ImageView loadingView;
    private TravelSeasonalHotAdapter hotAdapter;

    /**
     * Receives item taps; until setPossessFragment is called, taps are dropped.
     */
    private BaseFragment ownerFragment;

    public TravelSeasonalHotLayout(@NonNull Context context) {
        this(context, null);
    }

    public TravelSeasonalHotLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelSeasonalHotLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    /**
     * Runs its body only once: after the loading image is gone, later calls return early and do
     * not touch the list's visibility.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }

        if (View.GONE == loadingView.getVisibility()) {
            return;
        }

        loadingView.setVisibility(View.GONE);
        if (seasonalList != null) {
            seasonalList.setVisibility(View.VISIBLE);
        }
    }

    private void initViews () {
        View view = View.inflate(context, LayoutRes2.layout_travel_sesonal_hot, this);

        View lineBgView = view.findViewById(ViewIds.view_line_bg);

        titleView = view.findViewById(ViewIds.tv_seasonal_hot);

        //listen width of title view and set to line bg width
        titleView.getRootView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first callback, so the line width is
                        // set from the first measured title width only.
                        titleView.getRootView().getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        int width = titleView.getMeasuredWidth();

                        ViewGroup.LayoutParams layoutParams = lineBgView.getLayoutParams();
                        // The line is 2dp wider than the title. For example, a 120px title at a
                        // density of 3 gives 120 + 6 = 126px.
                        layoutParams.width = width + DensityUtil.dp2pxOffset(context, 2f);
                        lineBgView.setLayoutParams(layoutParams);
                    }
                });

        loadingView = view.findViewById(ViewIds.iv_in_loading);

        seasonalList = view.findViewById(ViewIds.recycler_seasonal_hot);
        seasonalList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> divider = new VerticalDividerItemDecoration.Builder(context);
        // Both paints passed to the divider builder use the transparent color, with 0f and 8f as
        // the last argument.
        divider.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 0f));
        VerticalDividerItemDecoration.Builder dividerBuilder = (VerticalDividerItemDecoration.Builder) divider;
        dividerBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 8f));
        dividerBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration decoration = dividerBuilder.build();

        seasonalList.addItemDecoration(decoration);

        hotAdapter = new TravelSeasonalHotAdapter(context);
        seasonalList.setAdapter(hotAdapter);

        // The tapped item's data goes to the owner fragment's openLoad; if no fragment is set,
        // nothing happens.
        hotAdapter.setListener((item, childPosition, data) -> {
            if (ownerFragment != null) {
                ownerFragment.openLoad(data);
            }
        });

    }

    /**
     * The loading image is hidden after every call, even when the new list is empty.
     */
    public void setHotList(List<TravelHotRecommendInfoResp> infoList) {
        hotAdapter.setItems(infoList);
        hideLoading();
    }

    /**
     * A null config is ignored, so the title and adapter keep their current text. Otherwise the
     * adapter gets the same config as the title.
     */
    public void bindSiteConfig(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) {
            return;
        }

        titleView.setText(siteConfig.getTextSeasonalHot());

        hotAdapter.setTextConfig(siteConfig);
    }

    public void setPossessFragment(BaseFragment fragment) {
        ownerFragment = fragment;
    }

}
