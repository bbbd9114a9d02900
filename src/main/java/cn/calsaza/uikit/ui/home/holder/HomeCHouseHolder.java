/*
 * Renders a housing block: a horizontal row of eight fixed house categories above a vertical list
 * of resold-house listings fetched from the HomeApiClient. Each category opens the base URL plus
 * its own path. The constructor reads default labels, builds the views, applies any site-config
 * labels, builds the categories and starts the fetch, in that order, because bindTexts writes into
 * views and rebuilds the categories through the adapter created in initViews. Category taps,
 * listing taps and both "more" controls all go to the shared ItemActionListener; a null listener
 * just makes taps do nothing.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.EstateResoldResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.HouseType;
import cn.calsaza.uikit.ui.home.adapter.HomeCHouseTypeAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCSelectionHouseAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HomeCHouseHolder extends RecyclerView.ViewHolder {

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener listener;
    private TextView selectionHouseTitle, moreText, viewMoreText;
    private FrameLayout viewMoreLayout;
    private HomeCHouseTypeAdapter houseTypeAdapter;
    /**
     * Reused list: buildHouseTypes clears it before refilling, so repeated builds never duplicate
     * entries.
     */
    private List<HouseType> houseTypes = new ArrayList<>();
    private HomeCSelectionHouseAdapter selectionHouseAdapter;

    /**
     * Default labels from string resources. bindTexts replaces them from the site config and
     * rebuilds the categories so the new names appear.
     */
    private String newHouseText, resoldHouseText, rentHouseText;
    private String officeBuildingText, shopText, factoryText;
    private String warehouseText, garageText;
    private String moreLabel, viewMoreLabel, selectionHouseLabel;

    public HomeCHouseHolder(Context context, HomeApiClient client, TextSiteConfigResp siteConfig, HomeCModuleContentAdapter.ItemActionListener listener,
                            @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        newHouseText = context.getString(StringResources.new_house);
        resoldHouseText = context.getString(StringResources.resold_house);
        rentHouseText = context.getString(StringResources.rent_house);
        officeBuildingText = context.getString(StringResources.office_building);
        shopText = context.getString(StringResources.shop);
        factoryText = context.getString(StringResources.factory);
        warehouseText = context.getString(StringResources.warehouse);
        garageText = context.getString(StringResources.garage);
        moreLabel = context.getString(StringResources.more);
        viewMoreLabel = context.getString(StringResources.view_more);
        selectionHouseLabel = context.getString(StringResources.selection_house);

        // When siteConfig is non-null, bindTexts already calls buildHouseTypes, so the following
        // call builds the same eight entries again. When it is null, that call is the only build.
        initViews(itemView);
        bindTexts(siteConfig);
        buildHouseTypes();
        loadData(client);
    }

    private void initViews(View view) {
        selectionHouseTitle = view.findViewById(ViewIds.tv_selection_house);
        moreText = view.findViewById(ViewIds.tv_more);
        viewMoreText = view.findViewById(ViewIds.tv_view_more);
        viewMoreLayout = view.findViewById(ViewIds.layout_view_more);

        RecyclerView houseTypeRecycler = view.findViewById(ViewIds.recycler_house_type);
        HNLinearLayoutManager layoutManager = new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        houseTypeRecycler.setLayoutManager(layoutManager);

        // Transparent divider between category items, built with an 8dp primary paint, a 12dp
        // secondary paint and the last divider kept, so items are separated by spacing only.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dp2px(context, 8F)));
        ((VerticalDividerItemDecoration.Builder) builder).setPaint2(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dp2px(context, 12F)));
        ((VerticalDividerItemDecoration.Builder) builder).setShowLastDivider(true);
        VerticalDividerItemDecoration divider = ((VerticalDividerItemDecoration.Builder) builder).build();
        houseTypeRecycler.addItemDecoration(divider);

        houseTypeAdapter = new HomeCHouseTypeAdapter(context);
        houseTypeRecycler.setAdapter(houseTypeAdapter);
        // The adapter receives the list while it is still empty; buildHouseTypes fills it and
        // hands it over again.
        houseTypeAdapter.setHouseTypes(houseTypes);
        houseTypeAdapter.setOnItemClickListener((view1, position, link) -> {
            if (listener != null) {
                listener.onUrl(link);
            }
        });

        RecyclerView selectionHouseRecycler = view.findViewById(ViewIds.recycler_selection_house);
        FullyLinearLayoutManager layoutManager2 = new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        selectionHouseRecycler.setLayoutManager(layoutManager2);
        selectionHouseAdapter = new HomeCSelectionHouseAdapter(context);
        selectionHouseRecycler.setAdapter(selectionHouseAdapter);
        selectionHouseAdapter.setOnItemClickListener((view1, position, link) -> {
            if (listener != null) {
                listener.onUrl(link);
            }
        });
    }

    /**
     * A successful result is passed on as-is, possibly null or empty, and a failure passes null.
     * HomeCSelectionHouseAdapter decides what the list shows in either case.
     */
    private void loadResoldHouses(HomeApiClient client) {
        client.getEstateResolds(new ResultCallback<List<EstateResoldResp>, ApiError>() {
            @Override
            public void onSuccess(List<EstateResoldResp> result) {
                selectionHouseAdapter.setHouses(result);
            }

            @Override
            public void onFail(ApiError error) {
                selectionHouseAdapter.setHouses(null);
            }
        });
    }

    /**
     * Always produces eight entries in a fixed order, each pairing the current label with
     * UrlConfig's base URL and a path. Labels are read at call time, so this must run after
     * bindTexts to pick up configured names.
     */
    private void buildHouseTypes() {
        houseTypes.clear();
        houseTypes.add(new HouseType(newHouseText, UrlConfig.getInstance().getBaseUrl() + "/house/loupan"));
        houseTypes.add(new HouseType(resoldHouseText, UrlConfig.getInstance().getBaseUrl() + "/house/sale"));
        houseTypes.add(new HouseType(rentHouseText, UrlConfig.getInstance().getBaseUrl() + "/house/zu"));
        houseTypes.add(new HouseType(officeBuildingText, UrlConfig.getInstance().getBaseUrl() + "/house/xzl"));
        houseTypes.add(new HouseType(shopText, UrlConfig.getInstance().getBaseUrl() + "/house/sp"));
        houseTypes.add(new HouseType(factoryText, UrlConfig.getInstance().getBaseUrl() + "/house/cf"));
        houseTypes.add(new HouseType(warehouseText, UrlConfig.getInstance().getBaseUrl() + "/house/cf"));
        houseTypes.add(new HouseType(garageText, UrlConfig.getInstance().getBaseUrl() + "/house/cw"));

        houseTypeAdapter.setHouseTypes(houseTypes);
    }

    /**
     * A null funcEntry hides both the "view more" area and the "more" label. Otherwise both open
     * the same entry through listener.onFuncClick, each dropping rapid repeat taps via
     * CommonUtil.isFastDoubleClick.
     */
    public void bindFuncEntry(FuncResp funcEntry) {
        if (funcEntry == null) {
            viewMoreLayout.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
        } else {
            viewMoreLayout.setVisibility(View.VISIBLE);
            viewMoreLayout.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(viewMoreLayout)) {
                    return;
                }
                if (listener != null) {
                    listener.onFuncClick(funcEntry);
                }
            });

            moreText.setVisibility(View.VISIBLE);
            moreText.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(moreText)) {
                    return;
                }
                if (listener != null) {
                    listener.onFuncClick(funcEntry);
                }
            });
        }
    }

    /**
     * A null config keeps the current labels. Otherwise the section labels are applied
     * immediately, the category names are replaced and the category row is rebuilt, and the
     * listing adapter is given the config for its own texts.
     */
    public void bindTexts(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) {
            return;
        }

        selectionHouseLabel = siteConfig.getTextSelectionHouse();
        selectionHouseTitle.setText(selectionHouseLabel);
        moreLabel = siteConfig.getTextMore();
        moreText.setText(moreLabel);
        viewMoreLabel = siteConfig.getTextViewMore();
        viewMoreText.setText(viewMoreLabel);

        newHouseText = siteConfig.getTextNewHouse();
        resoldHouseText = siteConfig.getTextResoldHouse();
        rentHouseText = siteConfig.getTextRentHouse();
        officeBuildingText = siteConfig.getTextOfficeBuilding();
        shopText = siteConfig.getTextShop();
        factoryText = siteConfig.getTextFactory();
        warehouseText = siteConfig.getTextWareHouse();
        garageText = siteConfig.getTextGarage();
        buildHouseTypes();

        selectionHouseAdapter.updateTexts(siteConfig);
    }

    /**
     * Public so callers can refresh the listings; each call issues a new request whose callback
     * replaces the adapter data.
     */
    public void loadData(HomeApiClient client) {
        loadResoldHouses(client);
    }
}
