/*
 * Lists nearby addresses below a loading indicator. setLocations shows at most the first 30
 * entries and then hides the indicator by making it fully transparent. Tapping an address passes
 * that Location to OnSelectLocationListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.post.location.Location;
import cn.calsaza.uikit.ui.takeout.adapter.NearbyAddressAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class TakeoutNearbyLocationView extends BaseView {

    private TextView addressView;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    private OnSelectLocationListener listener;

    private NearbyAddressAdapter adapter;

    public TakeoutNearbyLocationView(@NonNull Context context) {
        super(context);
    }

    public TakeoutNearbyLocationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutNearbyLocationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The indicator is hidden by setting alpha to 0, not by changing visibility, and that alpha of
     * 0 marks it as already hidden. The list is made visible only on the first call that hides it.
     */
    private void hideLoading () {
        if (loadingView == null) {
            return;
        }
        if (0 == loadingView.getAlpha()) {
            return;
        }
        loadingView.setAlpha(0);

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        View contentView = View.inflate(context, LayoutRes2.view_takeout_nearby_location, this);

        addressView = (TextView) findView(contentView, ViewIds.tv_nearby_address);

        recyclerView = (RecyclerView) findView(contentView, ViewIds.recycler_nearby_address);
        // Nested scrolling is turned off, so the list does not scroll on its own inside a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        HorizontalDividerItemDecoration.Builder builder2 = new HorizontalDividerItemDecoration.Builder(context);
        builder2.setDrawableRes(DrawableRes2.shape_city_search_result_divider);
        FlexibleDividerDecoration itemDecoration = builder2.build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new NearbyAddressAdapter(context);
        recyclerView.setAdapter(adapter);

        // The tapped item is passed as it is; while no listener is set, taps are ignored.
        adapter.setOnItemClickListener((position, id, item) -> {
            if (listener != null) {
                listener.onLocationSelected(item);
            }
        });

        loadingView = (LoadingView) findView(contentView, ViewIds.view_loading);
    }

    /**
     * A null or empty list clears the adapter with null. Otherwise at most 30 entries are shown:
     * 45 locations give the first 30, and 12 give all 12. subList is a view backed by the caller's
     * list.
     */
    public void setLocations (List<Location> list) {
        if (list == null || list.isEmpty()) {
            this.adapter.setLocations(null);
        } else {
            int count = Math.min(30, list.size());
            this.adapter.setLocations(list.subList(0, count));
        }

        // The indicator is hidden on every path, including an empty result.
        hideLoading();
    }

    public void setOnSelectNearbyLocationListener (OnSelectLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {

    }

    public interface OnSelectLocationListener {
        void onLocationSelected(Location loc);
    }
}
