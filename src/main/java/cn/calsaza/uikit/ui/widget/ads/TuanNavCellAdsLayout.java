/*
 * Shows a five-column grid of top ads and a horizontal category strip, with an indicator thumb
 * that follows the strip's scroll position. showTopAds and showCategories fill the adapters and
 * toggle visibility for empty input. Taps open links through the fragment given by
 * setPossessFragment, and nothing opens before that call.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MallCategoryResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.home.adapter.FuncAdapter;
import cn.calsaza.uikit.ui.tuan.adapter.TopAdsAdapter;

import java.util.ArrayList;
import java.util.List;

public class TuanNavCellAdsLayout extends FrameLayout {
    private Context context;
    private RecyclerView topAdsList;
    private RecyclerView categoryList;
    private TopAdsAdapter topAdsAdapter;
    private FuncAdapter categoryAdapter;
    /**
     * The largest thumb translation in pixels, reached when the strip is scrolled to its end.
     */
    private int itemWidth;
    private int scrollRange;
    /**
     * Used as the divisor when the strip cannot scroll, so the thumb formula never divides by
     * zero.
     */
    private int minScrollRange;
    private int scrollOffset;
    private View indicatorThumb;
    private ViewGroup indicatorLayout;
    private BaseFragment fragment;

    public TuanNavCellAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    public TuanNavCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuanNavCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        itemWidth = DensityUtil.dp2px(context, 10);
        minScrollRange = DensityUtil.dp2px(context, 10);
        initView();
    }

    private void initView() {
        View inflate = View.inflate(context, LayoutRes2.layout_tuan_nav_cell_ads, this);
        topAdsList = inflate.findViewById(ViewIds.recycler_top_ads);
        topAdsList.setLayoutManager(new GridLayoutManager(context, 5));
        topAdsAdapter = new TopAdsAdapter(context);
        topAdsList.setAdapter(topAdsAdapter);
        // The tapped ad's data goes straight to openLoad.
        topAdsAdapter.setOnAdClickListener((position, id, data) -> {
            if (fragment != null) {
                fragment.openLoad(data);
            }
        });

        categoryList = inflate.findViewById(ViewIds.recycler_tuan_category);
        categoryList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        categoryAdapter = new FuncAdapter(context, 6);
        categoryList.setAdapter(categoryAdapter);
        // Category items are the FuncResp objects built in showCategories, so the cast holds for
        // them.
        categoryAdapter.setOnItemClickListener((position, id, data) -> {
            if (fragment != null && data != null) {
                FuncResp funcResp = (FuncResp) data;
                fragment.openLoad(funcResp.getUrl());
            }
        });
        categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves the indicator thumb in proportion to the horizontal scroll position
                scrollRange = categoryList.computeHorizontalScrollRange() - categoryList.computeHorizontalScrollExtent();
                scrollOffset = categoryList.computeHorizontalScrollOffset();
                // A range of 0 means the content fits; the offset is then 0 too, so the thumb
                // stays at its start.
                scrollRange = scrollRange == 0 ? minScrollRange : scrollRange;
                // Example: range 600px, offset 300px and itemWidth 30px (10dp at density 3) give a
                // 15px translation.
                int dx2 = (itemWidth * scrollOffset) / scrollRange;
                indicatorThumb.setTranslationX(dx2);
            }
        });
        // The listener reads indicatorThumb only when a scroll happens, and that is after this
        // assignment.
        indicatorThumb = inflate.findViewById(ViewIds.view_category_thumb);
        indicatorLayout = inflate.findViewById(ViewIds.layout_indicator);
    }

    /**
     * A null or empty list hides the grid; otherwise the grid is shown and given the ads.
     */
    public void showTopAds(List<ImageAdResp> topAdList) {
        if (topAdList == null || topAdList.isEmpty()) {
            topAdsList.setVisibility(GONE);
            return;
        }
        topAdsList.setVisibility(VISIBLE);
        topAdsAdapter.setAds(topAdList);
    }

    /**
     * An empty or null list hides the strip, the indicator and the thumb. Otherwise each
     * category's name, icon URL and link become a FuncResp for the adapter.
     */
    public void showCategories(List<MallCategoryResp> categoryRespList) {
        if (categoryRespList == null || categoryRespList.isEmpty()) {
            indicatorLayout.setVisibility(GONE);

            indicatorThumb.setVisibility(View.GONE);

            categoryList.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);

        indicatorThumb.setVisibility(View.VISIBLE);

        List<FuncResp> dataList = new ArrayList<>();
        for (int i = 0; i < categoryRespList.size(); i++) {
            MallCategoryResp resp = categoryRespList.get(i);
            dataList.add(new FuncResp(resp.getName(), resp.getIconUrl(), resp.getLink()));
        }
        categoryAdapter.setItems(dataList);
        categoryList.setVisibility(VISIBLE);
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
