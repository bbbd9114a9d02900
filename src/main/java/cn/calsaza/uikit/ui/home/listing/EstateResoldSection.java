/*
 * Builds a vertical list of resold estate listings whose look depends on resoldType, with an
 * empty-state text and one click callback. createView chooses the divider from resoldType, passes
 * the same type to the adapter, and must run before setItems or bindData, which rely on the views
 * it stores. A row click sends the adapter's string to the listener if one is set.
 */
package cn.calsaza.uikit.ui.home.listing;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.EstateResoldInfo;
import cn.calsaza.uikit.ui.home.adapter.EstateResoldAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘代码
 */
public class EstateResoldSection extends BaseComponent {

    public interface ResoldClickListener {
        void onClick(String data);
    }

    private final Activity activity;
    private final int resoldType;
    private final List<EstateResoldInfo> items = new ArrayList<>();
    private EstateResoldAdapter adapter;
    private RecyclerView recyclerView;

    private TextView emptyView;
    private ResoldClickListener listener;

    public EstateResoldSection(@NonNull Activity activity, int resoldType) {
        this.activity = activity;
        this.resoldType = resoldType;
    }

    // --------------------------------------UI--------------------------------------
    public View createView() {
        View rootView = View.inflate(activity, LayoutRes2.view_estate, null);
        emptyView = rootView.findViewById(ViewIds.tv_no_data);
        recyclerView = rootView.findViewById(ViewIds.recycler_estate);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration decoration;
        // Only type 1 gets the colored divider built with k; every other value, including 0, uses
        // the shape_default_divider drawable.
        if (resoldType != 1) {
            HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
            builder.setDrawableRes(DrawableRes2.shape_default_divider);
            decoration = builder.build();
        } else {
            HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
            builder.setDashPattern(1, DrawableUtils.getColor(activity, ColorRes2.color_e5e5e5), new float[]{10f, 8f, 10f, 8f});
            decoration = builder.build();
        }
        recyclerView.addItemDecoration(decoration);

        // The adapter gets the same resoldType, so the divider and the row presentation are driven
        // by one value.
        adapter = new EstateResoldAdapter(activity, resoldType);
        recyclerView.setAdapter(adapter);

        // The listener is looked up on each click, so it can be set before or after createView;
        // clicks while it is null are dropped.
        adapter.setOnItemClickListener((view, position, data) -> {
            if (listener != null) {
                listener.onClick(data);
            }
        });

        // setItems fails before createView because it uses recyclerView, so on the first call the
        // stored list is still empty and the empty text starts visible. A copy is passed because
        // setItems clears the stored list before filling it.
        setItems(new ArrayList<>(items));

        return rootView;
    }


    /**
     * Null or empty input only switches visibility; the adapter keeps its previous rows. Non-empty
     * input replaces the stored list, which the adapter then receives.
     */
    public void setItems(List<EstateResoldInfo> items) {
        if (items == null || items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        this.items.clear();
        this.items.addAll(items);
        adapter.setItems(this.items);
    }

    /**
     * Sets the empty-view text and passes four labels to the adapter in the order fullViewText,
     * areaFormat, totalPriceFormat, averagePriceFormat; createView must have run first.
     */
    public void bindData(String noData, String fullViewText, String areaFormat, String totalPriceFormat, String averagePriceFormat) {
        emptyView.setText(noData);
        adapter.setLabels(fullViewText, areaFormat, totalPriceFormat, averagePriceFormat);
    }

    public void setListener(ResoldClickListener listener) {
        this.listener = listener;
    }
}
