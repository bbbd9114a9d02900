/*
 * Builds a vertical list of rental estate listings whose look depends on rentType, with an
 * empty-state text and one click callback. createView picks the divider style from rentType and
 * also hands rentType to the adapter. It must run before setItems or bindData, which use the views
 * it stores. Clicks forward the adapter's string to the listener if one is set.
 */
package cn.calsaza.uikit.ui.home.listing;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.EstateRentInfo;
import cn.calsaza.uikit.ui.home.adapter.EstateRentAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘代码
 */
public class EstateRentSection extends BaseComponent {

    public interface RentClickListener {
        void onClick(String data);
    }

    private final Activity activity;
    private final int rentType;

    private final List<EstateRentInfo> items = new ArrayList<>();
    private EstateRentAdapter adapter;
    private RecyclerView recyclerView;

    private TextView emptyView;
    private RentClickListener listener;

    public EstateRentSection(Activity activity, int rentType) {
        this.activity = activity;
        this.rentType = rentType;
    }

    // --------------------------------------UI--------------------------------------
    public View createView() {
        View rootView = View.inflate(activity, LayoutRes2.view_estate, null);
        emptyView = rootView.findViewById(ViewIds.tv_no_data);
        recyclerView = rootView.findViewById(ViewIds.recycler_estate);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration decoration;
        // Types 11 and 12 get the colored divider built with k; every other value uses the
        // shape_default_divider drawable.
        if (rentType == 11 || rentType == 12) {
            HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
            builder.setDashPattern(1, DrawableUtils.getColor(activity, ColorRes2.color_e5e5e5), new float[]{10f, 8f, 10f, 8f});
            decoration = builder.build();
        } else {
            HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
            builder.setDrawableRes(DrawableRes2.shape_default_divider);
            decoration = builder.build();
        }
        recyclerView.addItemDecoration(decoration);

        // The adapter receives the same rentType, so the divider choice and the row layout follow
        // one value.
        adapter = new EstateRentAdapter(activity, rentType);
        recyclerView.setAdapter(adapter);

        // The listener is read on each click, so setListener may be called at any time; clicks
        // while it is null are ignored.
        adapter.setClickListener((view, position, data) -> {
            if (listener != null) {
                listener.onClick(data);
            }
        });

        // No setItems call can succeed before createView, so on the first call the stored list is
        // empty and the empty text is what shows first. A copy is passed because setItems clears
        // the stored list before filling it.
        setItems(new ArrayList<>(items));

        return rootView;
    }


    /**
     * Null or empty input only switches visibility and leaves the adapter's previous rows in
     * place. Non-empty input is copied into the section's own list before the adapter gets it.
     */
    public void setItems(List<EstateRentInfo> items) {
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
     * Sets the empty-view text and passes the two labels to the adapter; createView must have run
     * first.
     */
    public void bindData(String noData, String areaFormat, String priceFormat) {
        emptyView.setText(noData);
        adapter.setFormats(areaFormat, priceFormat);
    }

    public void setListener(RentClickListener listener) {
        this.listener = listener;
    }

}
