/*
 * Shows a row of car ads in a five-column grid backed by CarCellAdsAdapter. Item taps carry a link
 * and are forwarded to openLoad on the owning CarHomeFragment. That fragment must be supplied
 * through setPossessFragment, and taps are dropped until it is.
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
import cn.calsaza.uikit.ui.car.CarHomeFragment;
import cn.calsaza.uikit.ui.car.adapter.CarCellAdsAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class CarLineCellAdsLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private CarCellAdsAdapter cellAdsAdapter;
    private CarHomeFragment carHomeFragment;
    private Context context;

    public CarLineCellAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    public CarLineCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarLineCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        View.inflate(context, LayoutRes2.layout_car_line_ads, this);
        recyclerView = findViewById(ViewIds.recycler_line_ads);
        // Five columns per row; with more than five ads the grid wraps onto further rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));

        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        // Both paints use a transparent color, so the dividers draw nothing visible, and a divider
        // is also drawn after the last item.
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12f));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        builder.setShowLastDivider(true);
        FlexibleDividerDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);

        cellAdsAdapter = new CarCellAdsAdapter(context, true);
        recyclerView.setAdapter(cellAdsAdapter);
        // The fragment is read at tap time, so setPossessFragment may be called after this
        // listener is installed.
        cellAdsAdapter.setItemClickListener((position, type, link) -> {
            if (carHomeFragment != null) {
                carHomeFragment.openLoad(link);
            }
        });
    }

    public void setAds(List<ImageAdResp> ads) {
        // A null or empty list hides the grid but leaves the adapter's earlier items in place. A
        // later non-empty list replaces them through replaceAds.
        if (ads == null || ads.isEmpty()) {
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            cellAdsAdapter.replaceAds(ads);
        }
    }

    public void setPossessFragment(CarHomeFragment fragment) {
        carHomeFragment = fragment;
    }
}
