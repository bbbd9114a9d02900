/*
 * Builds a vertical list of recommended estate buildings with an empty-state text, and forwards
 * each row's detail and call taps to one listener. buildView inflates the layout and adds the
 * divider and adapter. It must come before setItems or bindText, which use the views it stores.
 * The text labels come from a site config response and go to the adapter in a fixed order.
 */
package cn.calsaza.uikit.ui.home.listing;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;
import cn.calsaza.uikit.ui.home.adapter.EstateBuildingRecommendAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘代码
 */
public class EstateRecommendSection extends BaseComponent {

    public interface EstateRecommendListener {
        void onCallClick(String data);

        void onDetailClick(String data);
    }

    private final Activity activity;
    private final List<EstateRecommendBuildingInfo> items = new ArrayList<>();
    private EstateBuildingRecommendAdapter adapter;
    private RecyclerView recyclerView;

    private TextView emptyView;
    private EstateRecommendListener listener;

    public EstateRecommendSection(Activity activity) {
        this.activity = activity;
    }

    // --------------------------------------UI--------------------------------------
    public View createView() {
        View rootView = View.inflate(activity, LayoutRes2.view_estate, null);
        emptyView = rootView.findViewById(ViewIds.tv_no_data);
        recyclerView = rootView.findViewById(ViewIds.recycler_estate);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
        builder.setDashPattern(1, DrawableUtils.getColor(activity, ColorRes2.color_e5e5e5), new float[]{10f, 8f, 10f, 8f});
        RecyclerView.ItemDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);
        adapter = new EstateBuildingRecommendAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Relays each tap by kind. The listener is read on every tap, so it can be set before or
        // after buildView; taps while it is null are dropped.
        adapter.setClickListener(new EstateBuildingRecommendAdapter.EstateBuildingClickListener() {
            @Override
            public void onItemClick(String data) {
                if (listener != null) {
                    listener.onDetailClick(data);
                }
            }

            @Override
            public void onPhoneClick(String data) {
                if (listener != null) {
                    listener.onCallClick(data);
                }
            }
        });

        // setItems can't succeed before buildView because it uses recyclerView, so on the first
        // call the stored list is still empty and the empty text shows first. A copy is passed
        // because setItems clears the stored list before filling it.
        setItems(new ArrayList<>(items));

        return rootView;
    }

    /**
     * Null or empty input only switches visibility and keeps whatever rows the adapter had.
     * Non-empty input replaces the stored list, which is then handed to the adapter.
     */
    public void setItems(List<EstateRecommendBuildingInfo> items) {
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
     * A null config leaves every text unchanged. Otherwise the empty text is set and the adapter
     * gets five labels in this order: for sale, on sale, out of sale, end sale, price unit.
     */
    public void bindText(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) {
            return;
        }
        emptyView.setText(siteConfig.getTextNoData());
        adapter.setLabelTexts(
                siteConfig.getTextForSale(),
                siteConfig.getTextOnSale(),
                siteConfig.getTextOutOfSale(),
                siteConfig.getTextEndSale(),
                siteConfig.getTextEstatePriceUnit()
        );
    }

    public void setListener(EstateRecommendListener listener) {
        this.listener = listener;
    }
}
