/*
 * Builds the home-page estate module. It combines a two-column grid of hot estates, shortcut tiles
 * that open pages under a base URL, and a tabbed pager with recommended, resold and rent panels.
 * The layout is usable after construction, but setupPanels must run before any of the panel
 * setters or setTexts, because those use the panels it creates. The base URL comes only from
 * setViewMore. Until that call receives a non-null FuncResp, the shortcut tiles ignore taps.
 * Clicks go to two listeners: OnModuleClickListener receives full page URLs, and
 * OnRecommendClickListener receives item ids, item actions and the view-more FuncResp.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.EstateHotInfo;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;
import cn.calsaza.uikit.model.EstateRentInfo;
import cn.calsaza.uikit.model.EstateResoldInfo;
import cn.calsaza.uikit.ui.home.adapter.EstateHotAdapter;
import cn.calsaza.uikit.ui.home.listing.EstateRecommendSection;
import cn.calsaza.uikit.ui.home.listing.EstateRentSection;
import cn.calsaza.uikit.ui.home.listing.EstateResoldSection;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.pager.AutoFitHeightViewPager;
import cn.calsaza.uikit.ui.widget.pager.AutoFitPagerAdapter;
import cn.calsaza.uikit.ui.widget.pager.TitledView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class EstateRecommendLayout extends HomeModuleLayout {

    /**
     * Stored separately from getContext so that initView and loadTabs can use it.
     */
    private final Context context;
    private RecyclerView hotRecyclerView;
    private EstateHotAdapter hotAdapter;

    private TabLayout tabLayout;
    private AutoFitHeightViewPager estatePager;
    private AutoFitPagerAdapter pagerAdapter;

    /**
     * Holds the pager pages in tab order: recommend, resold, rent. onPageSelected indexes into
     * this list by page position, so it must stay in step with what pagerAdapter shows.
     */
    private final List<TitledView> tabs = new ArrayList<>();

    private TextView noDataView;
    private TextView viewMoreView;

    private TextView recommendTitleText;
    private TextView resoldText;
    private TextView rentText;
    private TextView newHouseText;
    private TextView infosText;
    private TextView managerText;
    private TextView mapText;

    private OnModuleClickListener moduleListener;

    private OnRecommendClickListener recommendListener;

    /**
     * Set from FuncResp.getUrl in setViewMore. It is never cleared, so a later null FuncResp keeps
     * the old value.
     */
    private String baseUrl;

    private EstateRecommendSection recommendPanel;
    private EstateResoldSection resoldPanel;
    private EstateRentSection rentPanel;

    public EstateRecommendLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the hot grid, the shortcut tiles, the pager and the tab strip. It runs from the
     * constructor, before any panel exists.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_estate_recommend, this);
        hotRecyclerView = view.findViewById(ViewIds.recycler_estate_hot);
        hotRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        hotRecyclerView.setLayoutManager(gridLayoutManager);
        //（初始化项条目的分隔线）
        FlexibleDividerDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        // Both grid spacing paints are transparent, so the decorations only add gaps: 16 between
        // columns and 12 between rows, in whatever unit PaintFactory applies.
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 16.0F));
        ((VerticalDividerItemDecoration.Builder) builder).setShowLastDivider(true);
        VerticalDividerItemDecoration verticalDecoration = ((VerticalDividerItemDecoration.Builder) builder).build();
        FlexibleDividerDecoration.Builder builder1 = new HorizontalDividerItemDecoration.Builder(context);
        builder1.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12.0F));
        ((HorizontalDividerItemDecoration.Builder) builder1).setVerticalDecoration(verticalDecoration);
        ((HorizontalDividerItemDecoration.Builder) builder1).setShowLastDivider(true);
        // The horizontal decoration is given the vertical one through setVerticalDecoration, and
        // both decorations are then added to the grid.
        HorizontalDividerItemDecoration decoration1 = ((HorizontalDividerItemDecoration.Builder) builder1).build();
        hotRecyclerView.addItemDecoration(verticalDecoration);
        hotRecyclerView.addItemDecoration(decoration1);
        hotAdapter = new EstateHotAdapter(context);
        hotRecyclerView.setAdapter(hotAdapter);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        viewMoreView = view.findViewById(ViewIds.tv_view_more);

        FrameLayout layoutResoldHouse = view.findViewById(ViewIds.layout_resold_house);
        // Each tile appends its own page path to baseUrl. A tap does nothing while the module
        // listener is unset or baseUrl is still empty. For example, a base URL ending in /house
        // plus "/sale.html" yields .../house/sale.html.
        layoutResoldHouse.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(layoutResoldHouse)) return;
            if (moduleListener != null) {
                if (TextUtils.isEmpty(baseUrl)) return;
                moduleListener.onClick(baseUrl + "/sale.html");
            }
        });
        FrameLayout layoutRentHouse = view.findViewById(ViewIds.layout_rent_house);
        layoutRentHouse.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(layoutRentHouse)) return;
            if (moduleListener != null) {
                if (TextUtils.isEmpty(baseUrl)) return;
                moduleListener.onClick(baseUrl + "/zu.html");
            }
        });
        FrameLayout layoutNewHouse = view.findViewById(ViewIds.layout_new_house);
        layoutNewHouse.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(layoutNewHouse)) return;
            if (moduleListener != null) {
                if (TextUtils.isEmpty(baseUrl)) return;
                moduleListener.onClick(baseUrl + "/loupan.html");
            }
        });
        FrameLayout layoutHouseInfos = view.findViewById(ViewIds.layout_house_infos);
        layoutHouseInfos.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(layoutHouseInfos)) return;
            if (moduleListener != null) {
                if (TextUtils.isEmpty(baseUrl)) return;
                moduleListener.onClick(baseUrl + "/news.html");
            }
        });
        FrameLayout layoutHouseManager = view.findViewById(ViewIds.layout_manager);
        layoutHouseManager.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(layoutHouseManager)) return;
            if (moduleListener != null) {
                if (TextUtils.isEmpty(baseUrl)) return;
                moduleListener.onClick(baseUrl + "/broker.html");
            }
        });
        mapText = view.findViewById(ViewIds.tv_house_map);
        mapText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(mapText)) return;
            if (moduleListener != null) {
                if (TextUtils.isEmpty(baseUrl)) return;
                moduleListener.onClick(baseUrl + "/map-loupan.html");
            }
        });

        estatePager = view.findViewById(ViewIds.pager_estate);
        pagerAdapter = new AutoFitPagerAdapter();
        estatePager.setAdapter(pagerAdapter);
        // Only page selection is handled. The pager height is reset to fit the newly selected
        // page's view.
        estatePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                estatePager.resetHeight(position, tabs.get(position).getView());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = view.findViewById(ViewIds.tabLayout_estate);
        // Tabs take their titles from the pager adapter, so the tab strip follows whatever
        // setPages supplies.
        tabLayout.setupWithViewPager(estatePager);
        recommendTitleText = view.findViewById(ViewIds.tv_text_estate_recommend);
        resoldText = view.findViewById(ViewIds.tv_text_resold);
        rentText = view.findViewById(ViewIds.tv_text_rent);
        newHouseText = view.findViewById(ViewIds.tv_text_new);
        infosText = view.findViewById(ViewIds.tv_text_infos);
        managerText = view.findViewById(ViewIds.tv_text_manager);
    }

    /**
     * Rebuilds the three pages from the panels, titled from the estate_tab_list string array. The
     * array must hold at least three entries.
     */
    private void loadTabs() {
        tabs.clear();
        String[] tabArray = context.getResources().getStringArray(ArrayRes.estate_tab_list);
        View recommendView = recommendPanel.createView();
        tabs.add(new TitledView(tabArray[0], recommendView));
        View resoldView = resoldPanel.createView();
        tabs.add(new TitledView(tabArray[1], resoldView));
        View rentView = rentPanel.createView();
        tabs.add(new TitledView(tabArray[2], rentView));
        // The tab margin is applied after the pages are set. The height is then fitted to page 0,
        // because the pager starts on that page.
        pagerAdapter.setPages(tabs);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 16);
        estatePager.resetHeight(0, tabs.get(0).getView());
    }

    /**
     * Creates the three panels and routes their clicks to recommendListener, which is looked up on
     * each click. Calling this again replaces the panels and rebuilds the tabs.
     */
    public void setupPanels(Activity activity) {
        recommendPanel = new EstateRecommendSection(activity);
        recommendPanel.setListener(new EstateRecommendSection.EstateRecommendListener() {
            @Override
            public void onDetailClick(String buildingId) {
                // A detail click reports the building id as an item click, while a call click
                // reports it through onItemActionClick.
                if (recommendListener != null) {
                    recommendListener.onItemClick(buildingId);
                }
            }

            @Override
            public void onCallClick(String buildingId) {
                if (recommendListener != null) {
                    recommendListener.onItemActionClick(buildingId);
                }
            }
        });
        resoldPanel = new EstateResoldSection(activity, 1);
        resoldPanel.setListener(id -> {
            if (recommendListener != null) {
                recommendListener.onItemClick(id);
            }
        });
        rentPanel = new EstateRentSection(activity, 11);
        rentPanel.setListener(id -> {
            if (recommendListener != null) {
                recommendListener.onItemClick(id);
            }
        });

        // loadTabs must come after the panels are created, because it asks each panel for its
        // view.
        loadTabs();
    }

    public void setHotList(List<EstateHotInfo> list) {
        // An empty or null list hides the grid and shows the no-data text. The adapter is left
        // holding its earlier items.
        if (list == null || list.isEmpty()) {
            hotRecyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
        } else {
            hotRecyclerView.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);
            hotAdapter.setItems(list);
            // The third argument of the adapter callback is sent on as the item id.
            hotAdapter.setClickListener((position, typeButton, item1) -> {
                if (recommendListener != null) {
                    recommendListener.onItemClick(item1);
                }
            });
        }
    }

    public void setViewMore(FuncResp funcResp) {
        // A null FuncResp hides the button and leaves baseUrl and any earlier click listener as
        // they were.
        if (funcResp == null) {
            viewMoreView.setVisibility(GONE);
        } else {
            viewMoreView.setVisibility(VISIBLE);
            viewMoreView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(viewMoreView)) return;
                if (recommendListener != null) {
                    recommendListener.onViewMoreClick(funcResp);
                }
            });
            // This is the only place baseUrl is set, which is what enables the shortcut tiles.
            baseUrl = funcResp.getUrl();
        }
    }

    public void setRecommendBuildings(List<EstateRecommendBuildingInfo> list) {
        // Empty lists are turned into null, so the panel receives a single form for "no items".
        // The same holds for the rent and resold setters below.
        if (list == null || list.isEmpty()) {
            recommendPanel.setItems(null);
        } else {
            recommendPanel.setItems(list);
        }
    }

    public void setOnClickEstateModuleListener(OnModuleClickListener listener) {
        this.moduleListener = listener;
    }

    public void setOnClickEstateRecommendListener(OnRecommendClickListener listener) {
        this.recommendListener = listener;
    }

    public void setRentList(List<EstateRentInfo> list) {
        if (list == null || list.isEmpty()) {
            rentPanel.setItems(null);
        } else {
            rentPanel.setItems(list);
        }
    }

    public void setResoldList(List<EstateResoldInfo> list) {
        if (list == null || list.isEmpty()) {
            resoldPanel.setItems(null);
        } else {
            resoldPanel.setItems(list);
        }
    }

    /**
     * A null config changes nothing. Otherwise the texts are pushed to the header, the shortcut
     * tiles, the three panels, the hot adapter and the tab titles.
     */
    public void setTexts(TextSiteConfigResp configResp) {
        if (configResp == null) return;
        recommendTitleText.setText(configResp.getTextRecommendEstate());
        noDataView.setText(configResp.getTextNoData());
        viewMoreView.setText(configResp.getTextViewMore());

        resoldText.setText(configResp.getTextResoldHouse());
        rentText.setText(configResp.getTextRentHouse());
        newHouseText.setText(configResp.getTextNewHouse());
        infosText.setText(configResp.getTextHouseInfo());
        managerText.setText(configResp.getTextManager());
        mapText.setText(configResp.getTextHouseMap());
        recommendPanel.bindText(configResp);
        resoldPanel.bindData(configResp.getTextNoData(), configResp.getTextFullView(), configResp.getTextEstateSize(),
                configResp.getTextEstateTotalPrice(), configResp.getTextEstateAvgPrice());
        rentPanel.bindData(configResp.getTextNoData(), configResp.getTextRentSize(), configResp.getTextMonthRental());
        hotAdapter.setLabelTexts(configResp.getTextForSale(), configResp.getTextOnSale(), configResp.getTextOutOfSale(),
                configResp.getTextEndSale(), configResp.getTextFullView(), configResp.getTextSandTable(),
                configResp.getTextPhone(), configResp.getTextEstatePriceUnit());
        // Each title is set only if its tab exists. The list is empty until setupPanels has run.
        if (tabs.size() >= 1) {
            tabs.get(0).setTitle(configResp.getTabEstateRecommend());
        }
        if (tabs.size() >= 2) {
            tabs.get(1).setTitle(configResp.getTabEstateResold());
        }
        if (tabs.size() >= 3) {
            tabs.get(2).setTitle(configResp.getTabEstateRent());
        }
        // The pages are passed again so the new tab titles reach the tab strip, and the tab margin
        // is then applied again, as in loadTabs.
        pagerAdapter.setPages(tabs);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 16);
    }

    public EstateRecommendLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EstateRecommendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context field must be assigned before initView, which inflates the layout and builds
        // the decorations with it.
        this.context = context;
        initView();
    }

    /**
     * Names this layout's module as "house" for HomeModuleLayout.
     */
    @Override
    public String getModuleType() {
        return "house";
    }

    /**
     * Receives item ids, building actions and the view-more FuncResp from the grid, the panels and
     * the view-more button.
     */
    public interface OnRecommendClickListener {
        void onItemClick(String id);

        void onItemActionClick(String id);

        void onViewMoreClick(@NonNull FuncResp resp);
    }

    /**
     * Receives full page URLs built from baseUrl by the shortcut tiles.
     */
    public interface OnModuleClickListener {
        void onClick(String url);
    }
}
