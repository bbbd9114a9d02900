/*
 * Shows a vertical list of recommended buildings through NewHouseAdapter, or a no-data text when
 * there are none. Call and link-open events from the rows are passed on to an
 * EstateActionListener. createContentView inflates the layout and creates the RecyclerView,
 * divider and adapter. setBuildings and setSiteConfig use those views and that adapter, so they
 * must only be called after it. The view keeps its own list of buildings and hands that list to
 * the adapter.
 */
package cn.calsaza.uikit.ui.house;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;
import cn.calsaza.uikit.ui.house.adapter.NewHouseAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class EstateRecommendView extends BaseComponent {


    private final Activity activity;
    private RecyclerView recyclerView;
    private NewHouseAdapter adapter;
    private TextView noDataView;
    private EstateActionListener listener;
    private final List<EstateRecommendBuildingInfo> buildings = new ArrayList<>();

    public EstateRecommendView(Activity activity) {
        this.activity = activity;
    }

    public View createView() {
        View view = View.inflate(activity, LayoutRes2.view_estate, null);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        recyclerView = view.findViewById(ViewIds.recycler_estate);
        // Nested scrolling is disabled, so this list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new FullyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(activity);
        dividerBuilder.setDrawableRes(DrawableRes2.shape_default_divider);
        HorizontalDividerItemDecoration itemDecoration = dividerBuilder.build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new NewHouseAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Row events are mapped onto the view's listener: a call with a phone number becomes
        // onPrimaryAction, and an open-link request becomes onSecondaryAction. Both are dropped
        // while no listener is set.
        adapter.setListener(new NewHouseAdapter.ItemListener() {
            @Override
            public void onCall(String phone) {
                if (listener != null) {
                    listener.onPrimaryAction(phone);
                }
            }

            @Override
            public void onOpenUrl(String url) {
                if (listener != null) {
                    listener.onSecondaryAction(url);
                }
            }
        });
        // Applies the current building list so that the list and the no-data text start with the
        // right visibility. On first creation the list is empty, so the no-data text is shown.
        setBuildings(buildings);
        return view;
    }


    public void setBuildings(List<EstateRecommendBuildingInfo> buildings) {
        // Null or empty input only switches visibility to the no-data text; the stored list and
        // the adapter items are left as they were.
        if (buildings == null || buildings.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        if (buildings != this.buildings) {
            this.buildings.clear();
            this.buildings.addAll(buildings);
        }
        adapter.setItems(this.buildings);
    }

    /**
     * A null response is ignored. Otherwise the no-data text and the nine label strings the
     * adapter uses for sale states, price unit, size and the other row captions are replaced.
     */
    public void setSiteConfig(TextSiteConfigResp resp) {
        if (resp == null) {
            return;
        }
        noDataView.setText(resp.getTextNoData());
        adapter.setLabelTexts(
                resp.getTextForSale(),
                resp.getTextOnSale(),
                resp.getTextOutOfSale(),
                resp.getTextEndSale(),
                resp.getTextEstatePriceUnit(),
                resp.getTextEstateSize(),
                resp.getTextPending(),
                resp.getTextFullView(),
                resp.getTextSandTable()
        );
    }

    public void setListener(EstateActionListener listener) {
        this.listener = listener;
    }

    public interface EstateActionListener {
        void onPrimaryAction(String phone);

        void onSecondaryAction(String link);
    }
}
