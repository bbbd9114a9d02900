/*
 * Shows a two-column grid of image ads in a RecyclerView and forwards a tapped item to the owning
 * fragment. Construction inflates the layout and wires the grid, spacing decorations, adapter and
 * click handling once. setAds then feeds or hides the grid, and setPossessFragment supplies the
 * fragment that clicks are routed to. Clicks that arrive before a fragment is set are dropped.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.huodong.adapter.HDCellAdsAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class HDCellAdsLayout extends FrameLayout {
    private Context context;
    private RecyclerView recycler;
    private HDCellAdsAdapter adapter;
    /**
     * Receives ad clicks and stays null until setPossessFragment is called. The click lambda reads
     * it at click time, so it may be set after construction.
     */
    private BaseFragment fragment;

    public HDCellAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Runs once from the three-argument constructor after context is stored, because the inflation
     * and every builder here use that field.
     */
    private void initView() {
        View rootView = View.inflate(context, LayoutRes2.layout_hd_cell_ads, this);
        recycler = rootView.findViewById(ViewIds.recycler_hd_cell_ads);

        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recycler.setLayoutManager(manager);

        // 透明分割线用作格子间距
        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration
                .Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.0F))
                .setShowLastDivider(true)
                .build();

        // Built after the vertical decoration because it takes that instance. Both are then added
        // to the recycler, vertical first.
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration
                .Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 8.0F))
                .setVerticalDecoration(verticalDividerItemDecoration)
                .setSecondaryPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F))
                .setShowLastDivider(true)
                .build();
        recycler.addItemDecoration(verticalDividerItemDecoration);
        recycler.addItemDecoration(horizontalDividerItemDecoration);

        adapter = new HDCellAdsAdapter(context);
        recycler.setAdapter(adapter);
        // Of the three callback values only data2 is used, and it is passed unchanged to the
        // fragment's openLoad.
        adapter.setClickListener((position, data1, data2) -> {
            if (fragment != null) {
                fragment.openLoad(data2);
            }
        });

    }

    /**
     * Null or empty input only hides the grid and leaves the adapter untouched. A later non-empty
     * call makes the grid visible again and hands the new list to the adapter.
     */
    public void setAds(List<ImageAdResp> ads) {
        if (ads != null && !ads.isEmpty()) {
            recycler.setVisibility(VISIBLE);
            adapter.setAds(ads);
        } else {
            recycler.setVisibility(GONE);
        }
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public HDCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The superclass is set up and context is stored before initView
     * inflates children into this view.
     */
    public HDCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
