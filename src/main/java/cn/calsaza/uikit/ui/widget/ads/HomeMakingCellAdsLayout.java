/*
 * Combines a news ticker with two two-column ad lists, a line list and a grid list, and routes
 * every tap to the owning fragment's openLoad. initView inflates the layout, wires the
 * TopNewsLayout click and builds transparent spacing decorations. It also creates two
 * HomeMakingCellAdsAdapter instances whose setup differs only in the boolean constructor argument.
 * Callers then push data through setLineAds, setGridAds, setNews and setSiteConfig, and register
 * the fragment with setPossessFragment; taps that arrive before that are dropped.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.HomeMakingBusinessResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.model.TopNewsInfo;
import cn.calsaza.uikit.ui.homemaking.adapter.HomeMakingCellAdsAdapter;
import cn.calsaza.uikit.ui.widget.TopNewsLayout;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeMakingCellAdsLayout extends FrameLayout {
    private Context context;
    private TopNewsLayout newsLayout;
    private RecyclerView lineAdsRecycler, gridAdsRecycler;
    private HomeMakingCellAdsAdapter lineAdsAdapter;
    private HomeMakingCellAdsAdapter gridAdsAdapter;
    /**
     * Read at tap time by all three click paths, and null until setPossessFragment is called.
     */
    private BaseFragment fragment;

    public HomeMakingCellAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        View rootView = View.inflate(context, LayoutRes2.layout_homemaking_cell_ads, this);
        newsLayout = rootView.findViewById(ViewIds.layout_news);
        // News taps are guarded against rapid repeats on newsLayout. The two adapter click paths
        // below add no such check here.
        newsLayout.setOnClickCityTopListener(link -> {
            if (CommonUtil.isFastDoubleClick(newsLayout)) return;
            if (fragment != null) {
                fragment.openLoad(link);
            }
        });

        // 透明分割线用作格子间距
        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration
                .Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.0F))
                .setShowLastDivider(true)
                .build();
        // Unlike the one in HDCellAdsLayout, this horizontal decoration has no secondary paint. It
        // is added only to the grid recycler.
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration
                .Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F))
                .setVerticalDecoration(verticalDividerItemDecoration)
                .setShowLastDivider(true)
                .build();

        lineAdsRecycler = rootView.findViewById(ViewIds.recycler_line_ads);
        GridLayoutManager lineManager = new GridLayoutManager(context, 2);
        lineAdsRecycler.setLayoutManager(lineManager);
        // The line list gets only the vertical spacing. This same decoration instance is also
        // added to the grid recycler below.
        lineAdsRecycler.addItemDecoration(verticalDividerItemDecoration);
        lineAdsAdapter = new HomeMakingCellAdsAdapter(context, true);
        lineAdsRecycler.setAdapter(lineAdsAdapter);
        // Only data2 is used, passed unchanged to the fragment's openLoad; the grid adapter below
        // is wired the same way.
        lineAdsAdapter.setClickListener((position, data1, data2) -> {
            if (fragment != null) {
                fragment.openLoad(data2);
            }
        });


        gridAdsRecycler = rootView.findViewById(ViewIds.recycler_grid_ads);
        GridLayoutManager gridManager = new GridLayoutManager(context, 2);
        gridAdsRecycler.setLayoutManager(gridManager);
        gridAdsRecycler.addItemDecoration(verticalDividerItemDecoration);
        gridAdsRecycler.addItemDecoration(horizontalDividerItemDecoration);

        gridAdsAdapter = new HomeMakingCellAdsAdapter(context, false);
        gridAdsRecycler.setAdapter(gridAdsAdapter);
        gridAdsAdapter.setClickListener((position, data1, data2) -> {
            if (fragment != null) {
                fragment.openLoad(data2);
            }
        });

    }

    /**
     * Null or empty input hides the grid without touching its adapter. A non-empty list makes the
     * grid visible and hands the list to the adapter.
     */
    public void setGridAds(List<ImageAdResp> ads) {
        if (ads != null && !ads.isEmpty()) {
            gridAdsRecycler.setVisibility(VISIBLE);
            gridAdsAdapter.setAds(ads);
        } else {
            gridAdsRecycler.setVisibility(GONE);
        }
    }

    /**
     * Same rule as setGridAds, applied to the line recycler and its adapter.
     */
    public void setLineAds(List<ImageAdResp> ads) {
        if (ads != null && !ads.isEmpty()) {
            lineAdsRecycler.setVisibility(VISIBLE);
            lineAdsAdapter.setAds(ads);
        } else {
            lineAdsRecycler.setVisibility(GONE);
        }
    }

    /**
     * Each business item becomes a TopNewsInfo built from title, null, cover and url, in that
     * order, and the items must be non-null. Null or empty input passes null to newsLayout rather
     * than an empty list.
     */
    public void setNews(Activity activity, List<HomeMakingBusinessResp> news) {
        if (news != null && !news.isEmpty()) {
            List<TopNewsInfo> list = new ArrayList<>();
            for (HomeMakingBusinessResp item : news) {
                list.add(new TopNewsInfo(item.getTitle(), null, item.getCover(), item.getUrl()));
            }
            newsLayout.setNews(activity, list);
        } else {
            newsLayout.setNews(activity, null);
        }
    }

    /**
     * A null config returns early, so the news layout keeps any configuration bound earlier.
     */
    public void setSiteConfig(TextSiteConfigResp config) {
        if (config == null) return;
        newsLayout.bindSiteConfig(config);
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public HomeMakingCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Context is stored before initView, which inflates and builds
     * every decoration with it.
     */
    public HomeMakingCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
