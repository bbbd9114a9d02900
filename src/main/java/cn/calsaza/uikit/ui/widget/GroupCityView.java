/*
 * Vertical list of cities built on BaseScrollView. setupRecyclerView inflates the layout, attaches
 * an AlphaCityAdapter and routes its clicks to OnCityClickListener, and setGroupCityList then
 * feeds that adapter. Because the adapter is created in setupRecyclerView, that method must have
 * run before setGroupCityList is called.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.ui.city.adapter.AlphaCityAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.List;

public class GroupCityView extends BaseScrollView {
    private AlphaCityAdapter cityAdapter;
    public OnCityClickListener clickListener;

    public GroupCityView(@NonNull Context context) {
        super(context);
    }

    public GroupCityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupCityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All view setup happens in setupRecyclerView instead.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        View root = View.inflate(context2, LayoutRes2.view_group_city, this);
        RecyclerView recyclerView = root.findViewById(ViewIds.recycler_group_city);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(context2, LinearLayoutManager.VERTICAL, false));
        cityAdapter = new AlphaCityAdapter(context2);
        recyclerView.setAdapter(cityAdapter);
        // The adapter's position and type are dropped; only the city reaches the listener, and
        // only when a listener is set.
        cityAdapter.setOnCityClickListener((position, type, city) -> {
            if (clickListener != null) {
                clickListener.onCityClick(city);
            }
        });
    }

    public void setGroupCityList(List<SiteCityResp> groupCityList) {
        // A null or empty list is ignored, so the cities already shown stay in place.
        if (groupCityList == null || groupCityList.isEmpty()) {
            return;
        }
        cityAdapter.setCities(groupCityList);
    }

    public void setOnClickCityListener(OnCityClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnCityClickListener {
        void onCityClick(SiteCityResp city);
    }
}
