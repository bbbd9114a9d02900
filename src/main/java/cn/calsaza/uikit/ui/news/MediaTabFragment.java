/*
 * Shows the media categories for the current city as a vertical list, with the selected category's
 * items in a child container. loadCategories fetches the categories and converts them to
 * NewsMediaCategory, then hands the list to the adapter and to addFragments. addFragments builds
 * one ClassifiedMediaFragment per category in the same order, so a click position indexes
 * fragments directly, and it first mounts a list for category "0". Creating the view and
 * city-change events both trigger a category reload.
 */
package cn.calsaza.uikit.ui.news;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.resp.NewsMediaCategoryResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.NewsMediaCategory;
import cn.calsaza.uikit.ui.news.adapter.MediaCategoryAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaTabFragment extends BaseTabFragment {


    /**
     * Bundle key for the flag that marks the fragment as a home tab, which changes only the top
     * padding.
     */
    private static final String PARAMS_IS_HOME_TAB = "isHomeTAB";
    private Context context;
    private MediaCategoryAdapter categoryAdapter;
    private TextView noDataView;
    private LinearLayout dataLayout;
    private int cityId;
    private boolean isHomeTab = false;
    /**
     * Holds one list fragment per loaded category, in the adapter's order, so a click position
     * maps to the matching fragment.
     */
    private final List<ClassifiedMediaFragment> fragments = new ArrayList<>();

    private void initViews(View view) {

        if (isHomeTab) {
            FrameLayout root = view.findViewById(ViewIds.layout_root);
            // As a home tab, the root gets top padding equal to the status bar height so content
            // starts below the status bar.
            int statusBar = super.getStatusBarHeight();
            root.setPadding(0, statusBar, 0, 0);
        }

        RecyclerView categoryRecycler = view.findViewById(ViewIds.recycler_media_category);
        HNLinearLayoutManager layoutManager = new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        categoryRecycler.setLayoutManager(layoutManager);

        Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A 20dp white stroke, shown after the last item too, spaces the category rows apart.
        topPaint.setStrokeWidth(DensityUtil.dpToPx(context, 20.0F));
        topPaint.setColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));

        FlexibleDividerDecoration topDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(topPaint)
                .setHorizontalPaint(topPaint)
                .setShowLastDivider(true)
                .build();
        categoryRecycler.addItemDecoration(topDecoration);
        categoryAdapter = new MediaCategoryAdapter(context);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnCategoryClickListener((position, type, data) -> {
            // A click without a category object does nothing, so the shown fragment stays as it
            // is.
            NewsMediaCategory categoryResp = (NewsMediaCategory) data;
            if (categoryResp == null) {
                return;
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Positions line up because the list passed to both the adapter and addFragments is
            // built fresh in loadCategories and has no null entries.
            ClassifiedMediaFragment fragment = fragments.get(position);
            transaction.replace(ViewIds.frameLayout_media, fragment);
            // commitAllowingStateLoss lets the swap run even after state has been saved; the swap
            // can then be lost if the fragment is restored.
            transaction.commitAllowingStateLoss();
        });
        noDataView = view.findViewById(ViewIds.tv_no_data);
        dataLayout = view.findViewById(ViewIds.layout_data);
    }

    /**
     * The home-tab flag is stored in arguments and read back in onCreate.
     */
    public static MediaTabFragment newInstance(boolean isHomeTab) {
        Bundle param = new Bundle();
        MediaTabFragment fragment = new MediaTabFragment();
        param.putBoolean(PARAMS_IS_HOME_TAB, isHomeTab);
        fragment.setArguments(param);
        return fragment;
    }

    private void loadCategories(int cityId) {
        new NewsApi(context).getMediaCategories(cityId, new ResultCallback<List<NewsMediaCategoryResp>, ApiError>() {
            @Override
            public void onSuccess(List<NewsMediaCategoryResp> payload) {
                // An empty or null list is treated like a failure: the "no data" label replaces
                // the whole data layout.
                if (payload == null || payload.isEmpty()) {
                    noDataView.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                }else {
                    List<NewsMediaCategory> categoryList = new ArrayList<>();
                    // Only the id and type name are copied from each response into the category
                    // model that the adapter and fragments use.
                    for (NewsMediaCategoryResp resp : payload) {
                        NewsMediaCategory category = new NewsMediaCategory();
                        category.setId(resp.getId());
                        category.setTypename(resp.getTypename());
                        categoryList.add(category);
                    }
                    noDataView.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    categoryAdapter.setCategories(categoryList);
                    // Must run after the adapter gets the list, so that fragments gets the same
                    // order and length as the rows shown.
                    addFragments(categoryList);
                }
            }

            @Override
            public void onFail(ApiError error) {
                noDataView.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }
        });
    }

    private void addFragments(List<NewsMediaCategory> restList) {
        // A null category adds no fragment.
        fragments.clear();
        for (NewsMediaCategory resp : restList) {
            if (resp == null) {
                continue;
            }
            fragments.add(ClassifiedMediaFragment.newInstance(resp.getId()));
        }
        // Fragments are still recorded, but the child fragment manager is used only while this
        // fragment is added, since the response arrives later and it may have been removed by
        // then.
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The first list shown is a new fragment for category "0", not an entry from fragments.
        ClassifiedMediaFragment fragment = ClassifiedMediaFragment.newInstance("0");
        transaction.replace(ViewIds.frameLayout_media, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void refresh() {
        // The base class refresh runs first, then the categories for the stored city id are
        // requested.
        super.refresh();
        loadCategories(cityId);
    }

    @Override
    protected void applySiteConfig() {
        // The site config comes from LanguageStore; when it is null, the no-data text keeps its
        // layout default.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) return;
        noDataView.setText(siteConfig.getTextNoData());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Integer.parseInt requires the stored city id to be numeric.
        cityId = Integer.parseInt(CityPreferences.getCityId(context));

        boolean isTab = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isTab = bundle.getBoolean(PARAMS_IS_HOME_TAB, false);
        }
        // The flag defaults to false when there are no arguments; initViews reads it, so it must
        // be set before onCreateView.
        isHomeTab = isTab;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(context).inflate(LayoutRes2.fragment_media_tab, container, false);
        initViews(v);
        applySiteConfig();
        // The category request starts once the views exist and the stored city id has been read.
        refresh();
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if (event.isSeparateCitySelect()) return;
        SiteCityResp siteCityResp = event.getSiteCity();
        // The city id changes only when the event's city differs, but the categories are fetched
        // again either way.
        if (siteCityResp != null && !String.valueOf(cityId).equals(siteCityResp.getCityId())) {
            cityId = Integer.parseInt(siteCityResp.getCityId());
        }
        refresh();
    }
}
