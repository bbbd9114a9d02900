/*
 * Builds a car-plate section from four independent parts: a five-column price grid, a
 * FuncModuleLayout of plate functions, a pair of side-by-side image ads and a two-column grid of
 * ads. initViews inflates the layout, sizes the two ad views and wires every adapter and view so
 * that taps pass a link to the CarHomeFragment given through setPossessFragment. Without a
 * fragment, taps do nothing. Each setter fills one part and hides it when its list is null or
 * empty, so callers may fill the parts in any order and leave any of them out.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.CarPrice;
import cn.calsaza.uikit.ui.car.CarHomeFragment;
import cn.calsaza.uikit.ui.car.adapter.CarCellAdsAdapter;
import cn.calsaza.uikit.ui.car.adapter.CarPriceAdapter;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class CarNumberCellAdsLayout extends FrameLayout {
    private Context context;
    private RecyclerView priceRecycler, gridRecycler;
    private CarPriceAdapter priceAdapter;
    private CarCellAdsAdapter gridAdapter;
    private FuncModuleLayout plateLayout;
    private AdvTagLayout ad1Layout, ad2Layout;
    private CarHomeFragment carHomeFragment;

    public CarNumberCellAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    public CarNumberCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarNumberCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = View.inflate(context, LayoutRes2.layout_car_number_cell_ads, this);
        priceRecycler = view.findViewById(ViewIds.recycler_car_price);
        // Price items are laid out five per row, with transparent dividers that are also drawn
        // after the last item.
        priceRecycler.setLayoutManager(new GridLayoutManager(context, 5));

        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12f));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        builder.setShowLastDivider(true);
        FlexibleDividerDecoration decoration = builder.build();
        priceRecycler.addItemDecoration(decoration);

        priceAdapter = new CarPriceAdapter(context);
        priceRecycler.setAdapter(priceAdapter);
        // The fragment is looked up when an item is tapped, not when the listener is installed.
        priceAdapter.setOnItemClickListener((position, type, link) -> {
            if (carHomeFragment != null) {
                carHomeFragment.openLoad(link);
            }
        });

        plateLayout = view.findViewById(ViewIds.layout_car_number_plate);
        // A plate tap opens the URL carried by the tapped FuncResp.
        plateLayout.setOnClickModuleListener(func -> {
            if (carHomeFragment != null) {
                carHomeFragment.openLoad(func.getUrl());
            }
        });

        // Two ads side by side, each with a fixed aspect ratio
        ad1Layout = view.findViewById(ViewIds.iv_cell_ad1);
        ViewGroup.LayoutParams ad1Params = ad1Layout.getLayoutParams();
        // Each ad gets half of the screen width left after subtracting DensityUtil.dp2px(context,
        // 33.0F), using integer division. For example, a screenWidth of 1080 and 99 subtracted
        // pixels give (1080 - 99) / 2 = 490. BaseActivity.screenWidth is read once here, so it
        // must already hold the width when this view is constructed.
        ad1Params.width = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 33.0F))/2;
        // Height is 0.2222 of the width, truncated: 0.2222 × 490 = 108.878, which is stored as
        // 108. The second ad uses the same formula, so both come out the same size.
        ad1Params.height = (int)(0.2222f * ad1Params.width);
        ad1Layout.setLayoutParams(ad1Params);

        ad2Layout = view.findViewById(ViewIds.iv_cell_ad2);
        ViewGroup.LayoutParams ad2Params = ad2Layout.getLayoutParams();
        ad2Params.width = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 33.0F))/2;
        ad2Params.height = (int)(0.2222f * ad2Params.width);
        ad2Layout.setLayoutParams(ad2Params);

        gridRecycler = view.findViewById(ViewIds.recycler_grid_ads);
        gridRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        VerticalDividerItemDecoration.Builder gridBuilder1 = new VerticalDividerItemDecoration.Builder(context);
        gridBuilder1.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9f));
        gridBuilder1.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12f));
        gridBuilder1.setShowLastDivider(true);
        VerticalDividerItemDecoration decoration1 = gridBuilder1.build();
        HorizontalDividerItemDecoration.Builder gridBuilder2 = new HorizontalDividerItemDecoration.Builder(context);
        // The vertical decoration is handed to the horizontal builder and is also added to the
        // grid itself, so the two decorations work as a pair. The two-column grid uses transparent
        // paints on both axes.
        gridBuilder2.setVerticalDecoration(decoration1);
        gridBuilder2.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9.5f));
        gridBuilder2.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12f));
        gridBuilder2.setShowLastDivider(true);
        HorizontalDividerItemDecoration decoration2 = gridBuilder2.build();
        gridRecycler.addItemDecoration(decoration1);
        gridRecycler.addItemDecoration(decoration2);

        // The false flag distinguishes this grid adapter from the one built with true in
        // CarLineCellAdsLayout.
        gridAdapter = new CarCellAdsAdapter(context, false);
        gridRecycler.setAdapter(gridAdapter);
        gridAdapter.setItemClickListener((position, type, link) -> {
            if (carHomeFragment != null) {
                carHomeFragment.openLoad(link);
            }
        });
    }

    public void setPrices(List<CarPrice> prices) {
        if (prices == null || prices.isEmpty()) {
            priceRecycler.setVisibility(GONE);
        } else {
            priceRecycler.setVisibility(VISIBLE);
            priceAdapter.setPrices(prices);
        }
    }

    public void setGridAds(List<ImageAdResp> gridAds) {
        if (gridAds == null || gridAds.isEmpty()) {
            gridRecycler.setVisibility(GONE);
        } else {
            gridRecycler.setVisibility(VISIBLE);
            gridAdapter.replaceAds(gridAds);
        }
    }

    public void setPlates(List<FuncResp> plates) {
        if (plates == null || plates.isEmpty()) {
            plateLayout.setVisibility(GONE);
        } else {
            // A null or empty list hides the plate layout without clearing the functions it
            // already holds.
            plateLayout.setFuncs(plates);
            plateLayout.setVisibility(VISIBLE);
        }
    }

    public void setCellAds(List<ImageAdResp> cellAds) {
        // With no ads, both views are hidden. Their earlier images and listeners are kept and come
        // back only through a later non-empty call.
        if (cellAds == null || cellAds.isEmpty()) {
            ad1Layout.setVisibility(GONE);
            ad2Layout.setVisibility(GONE);
        } else {
            // This branch always runs here because the list is non-empty. It shows only the first
            // ad and hides the second, so a one-item list leaves ad2Layout hidden.
            if (cellAds.size() >= 1) {
                ad1Layout.setVisibility(VISIBLE);
                ad2Layout.setVisibility(GONE);
                ImageAdResp ad1Resp = cellAds.get(0);
                // FIT_XY stretches the image to the computed width and height, which keeps the
                // fixed proportion set in initViews whatever the image's own shape.
                ad1Layout.setScaledAdImage(ImageView.ScaleType.FIT_XY,
                        ad1Resp.getImgUrl(),
                        ad1Resp.isShowAdvTag(),
                        ad1Resp.getAdvMarkPosition());
                // The listener captures ad1Resp, so a tap opens the link from the list given in
                // the most recent call.
                ad1Layout.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(ad1Layout)) return;
                    if (carHomeFragment != null) {
                        carHomeFragment.openLoad(ad1Resp.getLink());
                    }
                });
            }

            // With two or more entries, the second ad is shown beside the first; entries past the
            // second are ignored.
            if (cellAds.size() >= 2) {
                ad1Layout.setVisibility(VISIBLE);
                ad2Layout.setVisibility(VISIBLE);
                ImageAdResp ad2Resp = cellAds.get(1);
                ad2Layout.setScaledAdImage(ImageView.ScaleType.FIT_XY,
                        ad2Resp.getImgUrl(),
                        ad2Resp.isShowAdvTag(),
                        ad2Resp.getAdvMarkPosition());
                ad2Layout.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(ad2Layout)) return;
                    if (carHomeFragment != null) {
                        carHomeFragment.openLoad(ad2Resp.getLink());
                    }
                });
            }
        }
    }

    public void setPossessFragment(CarHomeFragment fragment) {
        carHomeFragment = fragment;
    }
}
