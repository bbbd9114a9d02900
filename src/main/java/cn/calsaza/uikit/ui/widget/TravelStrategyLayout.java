/*
 * Shows travel guides in a ViewPager whose pages each hold up to three guides, with tabs that act
 * as page indicators. setStrategies drives the flow: it clears the tabs, splits the list into page
 * views with buildPages, and gives each tab a RadioButton view in setupTabs. It then adjusts the
 * tab margins and hides the loading image. In initView the tabs are tied to the pager with
 * setupWithViewPager, and a tab listener keeps the checked radio button on the selected tab. Guide
 * taps open URLs through the fragment from setPossessFragment, and view-more taps go to a listener
 * typed with TravelSelectionHotelLayout's interface.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelStrategyInfoResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.travel.TravelStrategyView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游攻略
 */
public class TravelStrategyLayout extends FrameLayout implements ViewPager.PageTransformer {

    /**
     * Kept for the inflations in initView, setupTabs and buildPages that happen after
     * construction.
     */
    private Context context;
    private ViewPager pager;
    private ImageView loadingView;
    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Holds the page views that buildPages hands over, and gives setupTabs its page count.
     */
    private BannerPagerAdapter pagerAdapter;

    private TextView titleView;
    private TextView viewMoreView;

    public TravelStrategyLayout(@NonNull Context context) {
        this(context, null);
    }

    public TravelStrategyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so initView runs once and every view field is set before any
     * public method can be called.
     */
    public TravelStrategyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Shows both the pager and the tabs. It returns early once the loading image is GONE, so only
     * the first call has an effect.
     */
    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (pager != null) {
            pager.setVisibility(VISIBLE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Expects the TabLayout to already hold a tab for each adapter page; an index without a tab is
     * skipped. It has to run after buildPages so getCount reflects the new pages.
     */
    private void setupTabs(TabLayout tabs, PagerAdapter pagerAdapter) {
        final int pageCount = pagerAdapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            View view = View.inflate(context, LayoutRes2.view_tab_home_func, null);
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(view);
            // Default selected Tab
            if (i == 0) {
                // The first tab is checked by hand because the listener that keeps buttons in step
                // is only added below.
                tab.select();
                setTabSelected(view, true);
            }
        }
        // Checks the button of the newly selected tab and unchecks the one left behind; tabs
        // without a custom view are ignored, and reselecting changes nothing.
        if (tabSelectedListener != null) {
            tabs.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                setTabSelected(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                setTabSelected(customView, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabs.addOnTabSelectedListener(tabSelectedListener);
    }

    private void initView() {
        // The layout attaches directly under this FrameLayout, so view is the root the lookups run
        // on.
        View view = inflate(context, LayoutRes2.layout_travel_strategy, this);
        loadingView = view.findViewById(ViewIds.iv_in_loading);
        titleView = view.findViewById(ViewIds.tv_travel_strategy);
        viewMoreView = view.findViewById(ViewIds.tv_view_more);
        // Taps that CommonUtil.isFastClick flags are dropped, and nothing happens while no
        // listener is set.
        viewMoreView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewMoreView)) {
                return;
            }
            if (viewMoreListener != null) {
                viewMoreListener.onViewMoreClick();
            }
        });
        pager = view.findViewById(ViewIds.pager_strategy);
        pagerAdapter = new BannerPagerAdapter();
        // The adapter starts empty; pages arrive only when setStrategies calls buildPages.
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The gap between pages is whatever DensityUtil.dip2px returns for 30.0F.
        pager.setPageMargin(DensityUtil.dip2px(context, 30.0F));
        // Keeps up to three pages on each side of the current one alive, so swiping across a few
        // pages does not rebuild their views.
        pager.setOffscreenPageLimit(3);
        // Registers this layout as the page transformer, with reverse drawing order.
        pager.setPageTransformer(true, this);

        tabLayout = view.findViewById(ViewIds.pager_tabLayout);
        // Ties the tabs to the pager, so choosing a tab changes the page and swiping changes the
        // selected tab.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void transformPage(@NonNull View view, float position) {

    }

    /**
     * Splits the list into groups of three in order. Example: 7 guides give pages [0,1,2], [3,4,5]
     * and [6], and an empty list gives no pages at all.
     */
    private void buildPages(List<TravelStrategyInfoResp> items) {
        List<View> views = new ArrayList<>();

        int countPage = items.size();
        int groupCount = 3;

        // create page views
        // build view group with three item
        for (int i = 0; i < countPage; i += groupCount) {
            List<TravelStrategyInfoResp> pageData = new ArrayList<>();
            // A full group is taken when at least three items remain from i; otherwise the rest of
            // the list up to countPage forms the last, shorter page.
            if (countPage >= i + groupCount) {
                for (int index = i; index < i + groupCount; index++) {
                    TravelStrategyInfoResp item = items.get(index);
                    pageData.add(item);
                }
            } else {
                for (int index = i; index < countPage; index++) {
                    TravelStrategyInfoResp item = items.get(index);
                    pageData.add(item);
                }
            }
            // create view banner page with pageData
            TravelStrategyView strategyView = new TravelStrategyView(context, pageData);
            // Each page gets its own listener, which reads the fragment at tap time and does
            // nothing while it is null.
            strategyView.setListener(url -> {
                if (fragment != null) {
                    fragment.openLoad(url);
                }
            });
            views.add(strategyView.createView());
        }
        // All pages are handed over in one call after the loop, replacing whatever the adapter
        // held before.
        pagerAdapter.setViews(views);
    }

    /**
     * Looks up the tab's RadioButton and applies the tab drawable every time one is created.
     */
    static class TabViewHolder {
        private final RadioButton tabButton;

        TabViewHolder(View view) {
            tabButton = view.findViewById(ViewIds.tab_home);
            tabButton.setButtonDrawable(DrawableRes2.style_tab_home_func_huodong);
        }
    }

    private void setTabSelected(View v, boolean selected) {
        // A new holder is built on each call, so the drawable is applied again before the checked
        // state is set.
        TabViewHolder viewHolder = new TabViewHolder(v);
        viewHolder.tabButton.setChecked(selected);
    }

    /**
     * 设置攻略数据
     *
     * @param infos 攻略数据
     */
    public void setStrategies(List<TravelStrategyInfoResp> infos) {
        // A null list leaves the old pages, the old tabs and the loading image as they are; an
        // empty list continues and produces no pages.
        if (infos == null) {
            return;
        }
        // The order matters: tabs are cleared, pages are built, custom tab views are set from the
        // adapter's count, and only then are the margins adjusted and loading hidden.
        tabLayout.removeAllTabs();
        // build and show pages
        buildPages(infos);

        setupTabs(tabLayout, pagerAdapter);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 4);

        hideLoading();
    }

    /**
     * A null config changes nothing; only the title and view-more texts are set, since the pages
     * take no config.
     */
    public void bindConfig(TextSiteConfigResp config) {
        if (config == null) {
            return;
        }
        viewMoreView.setText(config.getTextViewMore());
        titleView.setText(config.getTextTourStrategy());
    }

    /**
     * Typed with TravelSelectionHotelLayout's interface, so one listener type serves both
     * sections.
     */
    private TravelSelectionHotelLayout.ViewMoreListener viewMoreListener;

    public void setOnClickViewMoreListener(TravelSelectionHotelLayout.ViewMoreListener viewMoreListener) {
        this.viewMoreListener = viewMoreListener;
    }

    /**
     * Read by each page's listener when a guide is tapped.
     */
    private BaseFragment fragment;

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
