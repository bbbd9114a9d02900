/*
 * A home-page block for estate listings: a two-column grid of recommended buildings sits above a
 * three-tab pager of new-house, resold and rent sections. The constructor inflates and wires the
 * grid, pager and tab strip. setupWithActivity then builds the three section objects and loads
 * them as pager pages, so it must run before setRecommendList, setResoldList, setRentList and
 * applyTexts, which use those sections. Every click, from the grid, the sections, "next" or the
 * per-tab "view more" button, goes to the single OnEstateClickListener. The "view more" target
 * follows the selected tab, using the URLs stored by setMoreLinks.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;
import cn.calsaza.uikit.model.EstateRentInfo;
import cn.calsaza.uikit.model.EstateResoldInfo;
import cn.calsaza.uikit.ui.home.listing.EstateRentSection;
import cn.calsaza.uikit.ui.home.listing.EstateResoldSection;
import cn.calsaza.uikit.ui.house.EstateRecommendView;
import cn.calsaza.uikit.ui.house.adapter.SpecialEstateAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.pager.AutoFitHeightViewPager;
import cn.calsaza.uikit.ui.widget.pager.AutoFitPagerAdapter;
import cn.calsaza.uikit.ui.widget.pager.TitledView;
import cn.calsaza.uikit.ui.widget.tab.HNTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecialEstateLayout extends LinearLayout {

    /**
     * Pager pages in fixed order: index 0 new-house recommendations, 1 resold, 2 rent.
     * onPageSelected and applyTexts both index into this list by that order.
     */
    private final List<TitledView> tabs = new ArrayList<>();

    private final Context context;

    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView noDataView;

    private SpecialEstateAdapter estateAdapter;

    private AutoFitPagerAdapter pagerAdapter;
    private TextView nextView;
    private TextView moreView;
    private AutoFitHeightViewPager pager;

    private EstateRecommendView recommendView;

    private EstateResoldSection resoldView;
    private EstateRentSection rentView;

    /**
     * Per-tab "view more" targets. The click lambdas read these fields when clicked, so a later
     * setMoreLinks still takes effect for an already-installed listener.
     */
    private String newHouseUrl;
    private String resoldUrl;
    private String rentUrl;

    public SpecialEstateLayout(Context context) {
        this(context, null);
    }

    /**
     * Called only from the three-argument constructor, after the context field is set, because
     * inflation and the dp conversions need it.
     */
    private void initView() {

        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_special_estate, this);

        titleView = rootView.findViewById(ViewIds.tv_text_special_estate);
        recyclerView = rootView.findViewById(ViewIds.recycler_special_estate);
        // With nested scrolling off, the grid does not scroll on its own and moves with the
        // enclosing scrolling page.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayout = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayout);

        // A transparent paint with a 10dp stroke makes the dividers act as empty 10dp gaps between
        // grid cells rather than visible lines.
        Paint paint = new Paint();
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        paint.setStrokeWidth(DensityUtil.dp2px(context, 10f));

        VerticalDividerItemDecoration.Builder verticalBuilder = new VerticalDividerItemDecoration.Builder(context).setPaint(paint);
        verticalBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration vDecoration = verticalBuilder.build();
        HorizontalDividerItemDecoration.Builder horizontalBuilder = new HorizontalDividerItemDecoration.Builder(context).setPaint(paint);
        horizontalBuilder.setVerticalDecoration(vDecoration);
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration hDecoration = horizontalBuilder.build();

        // Both decorations are added, so cells get gaps across the two columns and between rows,
        // including after the last ones.
        recyclerView.addItemDecoration(vDecoration);
        recyclerView.addItemDecoration(hDecoration);

        estateAdapter = new SpecialEstateAdapter(context);
        recyclerView.setAdapter(estateAdapter);

        noDataView = rootView.findViewById(ViewIds.tv_no_data);
        moreView = rootView.findViewById(ViewIds.tv_view_more);
        nextView = rootView.findViewById(ViewIds.tv_next);

        pager = rootView.findViewById(ViewIds.pager_estate);
        pagerAdapter = new AutoFitPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager position equals the tab index because the adapter's pages are this
                // same list. Its height is then refit to the newly selected page's view.
                TitledView section = tabs.get(position);
                View sectionView = section.getView();
                pager.resetHeight(position, sectionView);
                // Each selection replaces moreView's single click listener. Position 0 opens
                // newHouseUrl, 1 opens resoldUrl and 2 opens rentUrl. Fast double clicks are
                // dropped, and an empty URL or missing listener does nothing.
                switch (position) {
                    case 2:
                        moreView.setOnClickListener(view -> {
                            if (CommonUtil.isFastDoubleClick(moreView)) return;
                            if (listener != null && !TextUtils.isEmpty(rentUrl)) {
                                listener.onEstateClick(rentUrl);
                            }
                        });
                        break;
                    case 1:
                        moreView.setOnClickListener(view -> {
                            if (CommonUtil.isFastDoubleClick(moreView)) return;
                            if (listener != null && !TextUtils.isEmpty(resoldUrl)) {
                                listener.onEstateClick(resoldUrl);
                            }
                        });
                        break;
                    case 0:
                        moreView.setOnClickListener(view -> {
                            if (CommonUtil.isFastDoubleClick(moreView)) return;
                            if (listener != null && !TextUtils.isEmpty(newHouseUrl)) {
                                listener.onEstateClick(newHouseUrl);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        HNTabLayout tabLayout = rootView.findViewById(ViewIds.tabLayout_estate);
        tabLayout.setSelectedTabIndicatorHeight(DensityUtil.dp2px(context, 4f));
        tabLayout.setSelectedTabIndicatorWidth(DensityUtil.dp2px(context, 18f));
        tabLayout.setSelectedTabIndicatorRoundRadius(DensityUtil.dp2px(context, 2f));
        // The tab strip takes its titles from the pager adapter's pages, so retitling tabs needs
        // the pages to be set again.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Clearing first keeps a repeated setupWithActivity from stacking duplicate pages. The string
     * array must hold at least three titles, since indices 0 to 2 are read unchecked.
     */
    private void loadTabs() {
        tabs.clear();
        Resources res = context.getResources();
        String[] sectionStrings = res.getStringArray(ArrayRes.house_home_estate_tab_list);

        View recommendView = this.recommendView.createView();
        tabs.add(new TitledView(sectionStrings[0], recommendView));

        View resoldView = this.resoldView.createView();
        tabs.add(new TitledView(sectionStrings[1], resoldView));

        View rentView = this.rentView.createView();
        tabs.add(new TitledView(sectionStrings[2], rentView));

        pagerAdapter.setPages(tabs);

        // The pager is sized and its view-more target set for page 0 here because
        // onPageSelected is not delivered for the initially shown page.
        TitledView section = tabs.get(0);
        View sectionView = section.getView();
        pager.resetHeight(0, sectionView);
        moreView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(moreView)) return;
            if (listener != null && !TextUtils.isEmpty(newHouseUrl)) {
                listener.onEstateClick(newHouseUrl);
            }
        });
    }

    /**
     * Creates the sections bound to the given activity, routes their clicks to the outer listener
     * and loads them as tabs. The recommend section's primary action maps to onEstateDetailClick,
     * and every other action maps to onEstateClick.
     */
    public void setupWithActivity(Activity activity) {
        recommendView = new EstateRecommendView(activity);
        recommendView.setListener(new EstateRecommendView.EstateActionListener() {
            @Override
            public void onSecondaryAction(String url) {
                if (listener != null) {
                    listener.onEstateClick(url);
                }
            }

            @Override
            public void onPrimaryAction(String url) {
                if (listener != null) {
                    listener.onEstateDetailClick(url);
                }
            }
        });
        resoldView = new EstateResoldSection(activity, 2);
        resoldView.setListener(url -> {
            if (listener != null) {
                listener.onEstateClick(url);
            }
        });
        rentView = new EstateRentSection(activity, 21);
        rentView.setListener(url -> {
            if (listener != null) {
                listener.onEstateClick(url);
            }
        });
        loadTabs();
    }

    /**
     * The "next" listener is installed only for a non-empty link, so an empty value leaves any
     * earlier listener in place. The three tab URLs are stored as given, null included.
     */
    public void setMoreLinks(String more, String newHouse, String resold, String rent) {
        if (!TextUtils.isEmpty(more)) {
            nextView.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(nextView)) return;
                if (listener != null) {
                    listener.onEstateClick(more);
                }
            });
        }
        newHouseUrl = newHouse;
        resoldUrl = resold;
        rentUrl = rent;
    }

    /**
     * An empty list is passed on as null, so the section sees one form for "nothing to show". The
     * same rule holds in setRentList and setResoldList.
     */
    public void setRecommendList(List<EstateRecommendBuildingInfo> list) {
        if (list == null || list.isEmpty()) {
            recommendView.setBuildings(null);
        } else {
            recommendView.setBuildings(list);
        }
    }

    public void setRentList(List<EstateRentInfo> list) {
        if (list == null || list.isEmpty()) {
            rentView.setItems(null);
        } else {
            rentView.setItems(list);
        }
    }

    public void setResoldList(List<EstateResoldInfo> list) {
        if (list == null || list.isEmpty()) {
            resoldView.setItems(null);
        } else {
            resoldView.setItems(list);
        }
    }

    /**
     * Toggles between the grid and the no-data text. The item click listener is reinstalled on
     * every non-empty call and forwards the item's URL to onEstateClick.
     */
    public void showRecommendBuildings(List<EstateRecommendBuildingInfo> list) {
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);
            estateAdapter.setItems(list);
            estateAdapter.setListener((position, viewType, estateUrl) -> {
                if (listener != null) {
                    listener.onEstateClick(estateUrl);
                }
            });
        }
    }

    /**
     * A null config changes nothing. The size checks let titles apply to however many tabs exist.
     * Setting the pages again at the end pushes the new titles to the tab strip.
     */
    public void applyTexts(TextSiteConfigResp config) {
        if (config == null) return;
        titleView.setText(config.getTextSpecialEstate());
        noDataView.setText(config.getTextNoData());
        nextView.setText(config.getTextMore());
        moreView.setText(config.getTextViewMore());

        estateAdapter.setLabelTexts(config.getTextPricePending(), config.getTextForSale(), config.getTextOnSale(), config.getTextOutOfSale(), config.getTextOutOfSale());

        recommendView.setSiteConfig(config);

        resoldView.bindData(config.getTextNoData(), config.getTextFullView(), config.getTextEstateSize(), config.getTextEstateTotalPrice(), config.getTextEstateAvgPrice());

        rentView.bindData(config.getTextNoData(), config.getTextEstateSize(), config.getTextMonthRental());
        if (tabs.size() >= 1)
            tabs.get(0).setTitle(config.getTextNewHouse());
        if (tabs.size() >= 2)
            tabs.get(1).setTitle(config.getTextResoldHouse());
        if (tabs.size() >= 3)
            tabs.get(2).setTitle(config.getTextRentHouse());
        pagerAdapter.setPages(tabs);
    }

    /**
     * It may stay null. Every callback in this class checks it before use.
     */
    private OnEstateClickListener listener;

    public void setOnClickEstateListener(OnEstateClickListener listener) {
        this.listener = listener;
    }

    public interface OnEstateClickListener {
        void onEstateClick(String url);

        void onEstateDetailClick(String url);
    }

    public SpecialEstateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialEstateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
