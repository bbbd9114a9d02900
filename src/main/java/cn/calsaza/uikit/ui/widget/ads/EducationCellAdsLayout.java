/*
 * Shows education ads in two RecyclerViews that share one click path: a three-column list grid and
 * a two-column grid, each driven by its own EduCellAdsAdapter. Taps on either forward the item's
 * link to the EducationHomeFragment set through setPossessFragment. The fragment is read at tap
 * time, and taps are ignored while none is set. setListAds and setGridAds each fill one grid and
 * hide it when given a null or empty list, so the two can be set independently and in any order.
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
import cn.calsaza.uikit.ui.education.EducationHomeFragment;
import cn.calsaza.uikit.ui.education.adapter.EduCellAdsAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class EducationCellAdsLayout extends FrameLayout {
    private Context context;
    private RecyclerView listRecycler, gridRecycler;
    private EduCellAdsAdapter listAdapter, gridAdapter;
    private EducationHomeFragment educationHomeFragment;

    public EducationCellAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    public EducationCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EducationCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, LayoutRes2.layout_edu_cell_ads, this);
        listRecycler = view.findViewById(ViewIds.recycler_line_ads);
        // Three columns per row. The single vertical decoration uses a transparent paint and is
        // also drawn after the last item.
        listRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9f));
        builder.setShowLastDivider(true);
        VerticalDividerItemDecoration decoration = builder.build();
        listRecycler.addItemDecoration(decoration);
        // The true flag marks the list adapter; the grid below uses the same adapter class with
        // false.
        listAdapter = new EduCellAdsAdapter(context, true);
        listRecycler.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener((position, type, link) -> {
            if (educationHomeFragment != null) {
                educationHomeFragment.openLoad(link);
            }
        });

        gridRecycler = view.findViewById(ViewIds.recycler_grid_ads);
        gridRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        VerticalDividerItemDecoration.Builder builder1 = new VerticalDividerItemDecoration.Builder(context);
        builder1.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9f));
        builder1.setShowLastDivider(true);
        VerticalDividerItemDecoration decoration1 = builder1.build();
        // The grid's vertical decoration is passed to the horizontal builder, and both are added
        // to the recycler. Unlike the vertical one, the horizontal builder never has
        // setShowLastDivider called, so it keeps the builder's default.
        HorizontalDividerItemDecoration.Builder gridBuilder2 = new HorizontalDividerItemDecoration.Builder(context);
        gridBuilder2.setVerticalDecoration(decoration1);
        gridBuilder2.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9f));
        HorizontalDividerItemDecoration decoration2 = gridBuilder2.build();
        gridRecycler.addItemDecoration(decoration1);
        gridRecycler.addItemDecoration(decoration2);
        gridAdapter = new EduCellAdsAdapter(context, false);
        gridRecycler.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener((position, type, link) -> {
            if (educationHomeFragment != null) {
                educationHomeFragment.openLoad(link);
            }
        });
    }

    public void setGridAds(List<ImageAdResp> gridAds) {
        // A null or empty list hides the grid without clearing the adapter; a later non-empty list
        // is handed to setAds.
        if (gridAds == null || gridAds.isEmpty()) {
            gridRecycler.setVisibility(GONE);
        } else {
            gridRecycler.setVisibility(VISIBLE);
            gridAdapter.setAds(gridAds);
        }
    }

    public void setListAds(List<ImageAdResp> listAds) {
        if (listAds == null || listAds.isEmpty()) {
            listRecycler.setVisibility(GONE);
        } else {
            listRecycler.setVisibility(VISIBLE);
            // The list adapter takes the same ImageAdResp type as the grid; only the adapter flag
            // and column count differ.
            listAdapter.setAds(listAds);
        }
    }

    public void setPossessFragment(EducationHomeFragment fragment) {
        educationHomeFragment = fragment;
    }
}
