/*
 * Shows two ad grids from layout_marriage_cell_ads: a two-column top grid, and a three-column hot
 * grid under a hot-recommend title. initViews sets up each grid with a transparent divider for
 * spacing and an adapter whose item clicks open the URL through the MarriageHomeFragment given to
 * setPossessFragment. The setters hand lists to the adapters. They hide a grid, and for the hot
 * grid its title as well, when the list is null or empty.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.marriage.MarriageHomeFragment;
import cn.calsaza.uikit.ui.marriage.adapter.MarriageHotCellAdsAdapter;
import cn.calsaza.uikit.ui.marriage.adapter.MarriageTopCellAdsAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class MarriageCellAdsLayout extends FrameLayout {

    private Context context;

    private RecyclerView topAdsRecycler;
    private MarriageTopCellAdsAdapter topAdapter;

    private TextView hotRecommendText;
    private RecyclerView hotAdsRecycler;
    private MarriageHotCellAdsAdapter hotAdapter;

    /**
     * Read at click time by both adapter listeners. While it is null, item clicks are dropped, so
     * it can be set after the grids are filled.
     */
    private MarriageHomeFragment possessFragment;

    public MarriageCellAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    public MarriageCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the views are ready before any setter is called.
     */
    public MarriageCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View inflate = View.inflate(context, LayoutRes2.layout_marriage_cell_ads, this);
        hotRecommendText = inflate.findViewById(ViewIds.tv_hot_recommend);

        topAdsRecycler = inflate.findViewById(ViewIds.recycler_top_cell_ads);
        topAdsRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        // A transparent paint made with 11.0F turns the divider into blank spacing, and
        // setShowLastDivider(true) also asks for one after the last item. The chain is cast back
        // to VerticalDividerItemDecoration.Builder because the variable has the generic parent
        // builder type, so build() yields the vertical decoration.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> builder = new VerticalDividerItemDecoration.Builder(context);
        VerticalDividerItemDecoration dividerItemDecoration =
                ((VerticalDividerItemDecoration.Builder) builder
                        .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 11.0F))
                        .setShowLastDivider(true))
                        .build();
        topAdsRecycler.addItemDecoration(dividerItemDecoration);
        topAdapter = new MarriageTopCellAdsAdapter(context);
        topAdsRecycler.setAdapter(topAdapter);
        // The position and column arguments are ignored; only the URL is used.
        topAdapter.setOnItemClickListener((position, column, url) -> {
            if (possessFragment != null)
                possessFragment.openLoad(url);
        });

        hotAdsRecycler = inflate.findViewById(ViewIds.recycler_hot_cell_ads);
        hotAdsRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        // Same setup as the top grid, with a paint made with 9.0F.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> builder2 = new VerticalDividerItemDecoration.Builder(context);
        VerticalDividerItemDecoration dividerItemDecoration2 =
                ((VerticalDividerItemDecoration.Builder) builder2
                        .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9.0F))
                        .setShowLastDivider(true))
                        .build();
        hotAdsRecycler.addItemDecoration(dividerItemDecoration2);
        hotAdapter = new MarriageHotCellAdsAdapter(context);
        hotAdsRecycler.setAdapter(hotAdapter);
        hotAdapter.setListener((position, column, url) -> {
            if (possessFragment != null)
                possessFragment.openLoad(url);
        });
    }

    /**
     * Null or empty input hides both the title and the grid and leaves the adapter's list as it
     * was. Otherwise both are shown and the adapter's list is replaced.
     */
    public void setHotAds(List<ImageAdResp> imgAds) {
        if (imgAds == null || imgAds.isEmpty()) {
            hotRecommendText.setVisibility(GONE);
            hotAdsRecycler.setVisibility(GONE);
            return;
        }
        hotRecommendText.setVisibility(VISIBLE);
        hotAdsRecycler.setVisibility(VISIBLE);
        hotAdapter.replaceAds(imgAds);
    }

    public void setHotRecommendText(TextSiteConfigResp siteConfigResp) {
        // A null config leaves the current title text in place.
        if (siteConfigResp == null)
            return;
        hotRecommendText.setText(siteConfigResp.getTextHotRecommend());
    }

    public void setTopAds(List<ImageAdResp> imgAds) {
        // Unlike setHotAds, this hides only the grid, because the top grid has no title.
        if (imgAds == null || imgAds.isEmpty()) {
            topAdsRecycler.setVisibility(GONE);
            return;
        }
        topAdsRecycler.setVisibility(VISIBLE);
        topAdapter.replaceAds(imgAds);
    }


    public void setPossessFragment(MarriageHomeFragment fragment) {
        possessFragment = fragment;
    }

}
