/*
 * Shows a tab of second-level areas for one first-level area id. It always starts with an "all"
 * entry that has an empty id, appends the areas from ShopApiClient.loadAreaParams, and reports
 * taps to the AreaSelectListener set by the host. The host can preset the highlighted index with
 * setSelectedPosition before the data arrives, inject a shared client with setClient, and clear
 * the stored selection with resetSelection.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.AreaParamResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.mall.adapter.MallListFirstAreaAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城列表 二级区域 tab
 */
public class MallListSecondAreaFragment extends BaseTabFragment {

    private Context context;

    /**
     * -1 means nothing is selected. Any other value is applied to the adapter only after a
     * successful load.
     */
    private int selectedPosition = -1;

    private RecyclerView secondAreaList;

    private MallListFirstAreaAdapter areaAdapter;

    private ShopApiClient client;

    private AreaSelectListener listener;

    private String firstAreaId;

    public static MallListSecondAreaFragment newInstance(String firstAreaId) {
        MallListSecondAreaFragment fragment = new MallListSecondAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MallListSecondAreaFragment.firstAreaId", firstAreaId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setRefreshEnabled(false);

        this.context = getActivity();
        Bundle bundle = getArguments();
        // With no arguments the id is empty, and with a missing key it is null. In both cases
        // loadAreas returns without loading anything.
        this.firstAreaId = bundle == null ? "" : bundle.getString("MallListSecondAreaFragment.firstAreaId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.fragment_mall_list_second_area_tab, container, false);

        setupRecycler(root);

        onRefreshView();
        onRefreshData();
        return root;
    }

    private void setupRecycler(View root) {
        RecyclerView.LayoutManager manager;
        secondAreaList = root.findViewById(ViewIds.recycler_second_area);
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        secondAreaList.setLayoutManager(manager);

        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7f));
        builder.setShowLastDivider(true);
        HorizontalDividerItemDecoration divider = builder.build();
        secondAreaList.addItemDecoration(divider);

        areaAdapter = new MallListFirstAreaAdapter(context, true);
        secondAreaList.setAdapter(areaAdapter);
        // Positions include the leading "all" entry at 0, so the first loaded area is reported as
        // position 1.
        areaAdapter.setClickListener((pos, subPosition, entity) -> {
            if (listener != null) {
                listener.onAreaSelected(pos, entity);
            }
        });
    }

    /**
     * A fresh list is built on every call, so reloading never duplicates entries. For example, a
     * server result of [A, B] shows [all, A, B], and a preset selection of 2 highlights B.
     */
    private void loadAreas() {
        if (TextUtils.isEmpty(firstAreaId)) {
            return;
        }

        // A client is created only when the host has not injected one through setClient.
        if (client == null) {
            client = new ShopApiClient(context);
        }
        List<AreaParamResp> areas = new ArrayList<>();
        areas.add(new AreaParamResp("", getString(StringResources.all)));
        // The "all" entry is shown at once; if the request fails or returns nothing, it stays the
        // only item.
        areaAdapter.setAreas(areas);
        client.loadAreaParams(firstAreaId, new ResultCallback<List<AreaParamResp>, ApiError>() {
            @Override
            public void onSuccess(List<AreaParamResp> list) {
                if (null == list || list.isEmpty()) {
                    return;
                }
                // Appends to the list the callback captured, which already holds the "all" entry.
                areas.addAll(list);

                areaAdapter.setAreas(areas);
                if (selectedPosition >= 0) {
                    areaAdapter.selectPosition(selectedPosition);
                }
            }

            @Override
            public void onFail(ApiError err) {
            }
        });
    }

    @Override
    protected void onRefreshData() {
        loadAreas();
    }

    @Override
    protected void onRefreshView() {
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        if (config == null) {
            return;
        }
    }

    public void resetSelection() {
        // Clears only the stored index and redraws the rows; the value no longer applies on later
        // loads.
        this.selectedPosition = -1;
        if (areaAdapter != null) {
            areaAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        // Only stored here; it takes effect on the next successful loadAreas.
        this.selectedPosition = position;
    }

    public void setClient(ShopApiClient client) {
        this.client = client;
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    public interface AreaSelectListener {
        void onAreaSelected(int pos, AreaParamResp entity);
    }
}
