/*
 * Shows a looping, auto-advancing banner carousel inside a RecyclerView row, fed by an ad list
 * that the constructor requests at once. A successful response becomes Banner models. The pager is
 * then rebuilt with a copy of the last page in front and a copy of the first page behind, and the
 * tab strip is rebuilt to act as page dots. The page listener, the auto-scroll task and the
 * touch-resume task all share currentPage, touching and lastTouchTime, and they all run through
 * one Handler shared by every instance. Auto-scroll only starts once setPaused(false) has been
 * called.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.home.listing.BannerItem;
import cn.calsaza.uikit.ui.widget.autoBanner.FixedSpeedScroller;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeCSlideBannerHolder extends RecyclerView.ViewHolder {

    /**
     * Static, so every holder posts to the same queue; setPaused removes only this holder's tasks
     * from it.
     */
    private final static Handler uiHandler = new Handler();

    private Context context;
    private View rootView;

    private TabLayout tabLayout;
    private ViewPager bannerPager;
    private BannerPagerAdapter pagerAdapter;

    /**
     * Adapter index that counts the two copy pages: 1 is the first real banner, while 0 and
     * pageCount + 1 are the copies.
     */
    private int currentPage = 1;
    /**
     * Number of real banners, not counting the two copies; it stays 0 until a response is bound.
     */
    private int pageCount;
    private boolean autoPlay = false;
    private boolean touching = false;
    private boolean paused = true;
    /**
     * Time of the latest touch event, which resumeTask reads to measure how long the pager has
     * been left alone.
     */
    private long lastTouchTime;

    private final List<Banner> banners = new ArrayList<>();
    private HomeCModuleContentAdapter.ItemActionListener listener;


    public HomeCSlideBannerHolder(Context context, HomeApiClient apiClient, HomeCModuleContentAdapter.ItemActionListener listener, @NonNull View itemView) {
        super(itemView);

        this.context = context;
        this.rootView = itemView;
        this.listener = listener;
        this.initPager(itemView);

        // Until this request succeeds, the pager holds the empty adapter set in initPager.
        loadBanners(apiClient);
    }

    /**
     * Expects the tabs that setupWithViewPager already created, one per adapter page including the
     * copies. The copy tabs at both ends get no custom view, so only real banners show a dot, and
     * tab 1 starts selected and checked. Example: 3 banners give 5 tabs, and only tabs 1 to 3 get
     * dots.
     */
    private void setupTabs(TabLayout tabLayout, PagerAdapter adapter) {
        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            View tabView = View.inflate(context, LayoutRes2.view_tab_home_adv, null);
            setTabChecked(tabView, false);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // If there are fewer tabs than pages, this ends the whole method, so the selection
            // listener below is never added.
            if (tab == null) return;
            if (i == 0 || i == adapterCount - 1) {
                tab.setCustomView(null);
            } else {
                tab.setCustomView(tabView);
            }
            if (i == 1) {
                tab.select();
                setTabChecked(tabView, true);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // When a copy page is selected, the dot of the real page it duplicates is checked
                // instead: the trailing copy maps to tab 1 and the leading copy maps to tab
                // adapterCount - 2. With 5 tabs, position 0 checks tab 3.
                int position = tabLayout.getSelectedTabPosition();
                if (position == adapterCount - 1) {
                    tab = tabLayout.getTabAt(1);
                    customView = tab != null ? tab.getCustomView() : null;
                } else if (position == 0) {
                    tab = tabLayout.getTabAt(adapterCount - 2);
                    customView = tab != null ? tab.getCustomView() : null;
                }
                // Covers a tab that has no custom view or a mapped tab that doesn't exist.
                if (customView == null) return;
                setTabChecked(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) return;
                setTabChecked(customView, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Sizes the row, installs the fixed-duration scroller and wires the page, touch and tab
     * listeners. It must run before any banners are bound, because bindBanners and updateBanners
     * use bannerPager and tabLayout.
     */
    private void initPager(View rootView) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            // Row height is 0.613 of the screen width; for example, 1080 px wide gives (int)
            // 662.04 = 662 px.
            params.height = (int) (width * 0.613);
            rootView.setLayoutParams(params);
        }

        bannerPager = rootView.findViewById(ViewIds.pager_banner);
        pagerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(pagerAdapter);
        bannerPager.setOffscreenPageLimit(3);
        try {
            // Swaps the ViewPager's private mScroller for a FixedSpeedScroller with a 500 ms
            // duration. If the field can't be found or set, the stack trace is printed and the
            // default scroller stays.
            Field field = bannerPager.getClass().getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(context);
            scroller.setScrollDuration(500);
            field.set(bannerPager,scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared index in step with swipes and programmatic moves alike,
                // including the silent jumps below.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When idle (0) or at the start of a drag (1), a pager resting on a copy jumps
                // without animation to the real page it duplicates. With 3 banners, index 4 goes
                // to 1 and index 0 goes to 3, so the ends join with no visible seam.
                if (state == 0 || state == 1) {
                    if (currentPage == pageCount + 1) {
                        bannerPager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {
                        bannerPager.setCurrentItem(pageCount, false);
                    }
                }
            }
        });

        // Every touch event sets touching, which stops auto-scroll, and pushes the resume back to
        // 2 s after the latest event. Returning false leaves the event to the pager, so swiping
        // still works.
        bannerPager.setOnTouchListener((v, ev) -> {
            touching = true;
            uiHandler.removeCallbacks(resumeTask);
            lastTouchTime = System.currentTimeMillis();
            uiHandler.postDelayed(resumeTask, 2 * 1000);
            return false;
        });

        tabLayout = rootView.findViewById(ViewIds.banner_tabLayout);
        tabLayout.setupWithViewPager(bannerPager);
    }

    /**
     * Needs a non-empty list, which updateBanners ensures; otherwise banners.get(0) would throw.
     * Each real page forwards its URL on click, but the two copy pages are built without a click
     * listener.
     */
    private void bindBanners(List<Banner> banners) {

        List<View> views = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            BannerItem banner = new BannerItem(context, banners.get(i), 0);
            banner.setOnBannerClickListener(url -> {
                if (listener != null) {
                    listener.onUrl(url);
                }
            });
            views.add(banner.createView());
        }
        pageCount = views.size();
        // A single banner is shown but never auto-scrolls, because autoScrollTask returns when
        // autoPlay is false.
        autoPlay = pageCount > 1;
        if (autoPlay && !paused) {
            uiHandler.removeCallbacks(autoScrollTask);
            uiHandler.postDelayed(autoScrollTask, 2000);
        }

        BannerItem bannerFirst = new BannerItem(context, banners.get(0), 0);
        View first = bannerFirst.createView();
        BannerItem bannerLast = new BannerItem(context, banners.get(banners.size() - 1), 0);
        View last = bannerLast.createView();

        // 首尾各加一页末页和首页的副本，用于循环滚动
        List<View> allViews = new ArrayList<>();
        allViews.add(last);
        allViews.addAll(views);
        allViews.add(first);

        pagerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(pagerAdapter);
        pagerAdapter.setViews(allViews);
        // currentPage starts at 1, so a first bind shows the first real banner rather than the
        // leading copy.
        bannerPager.setCurrentItem(currentPage);
    }

    /**
     * Null or empty input hides the whole row. Otherwise the order matters: old tabs are removed,
     * the pager gets its new adapter, setupTabs decorates the tabs built for that adapter, and the
     * tab margins are set last.
     */
    private void updateBanners(List<Banner> banners) {
        if (banners == null || banners.isEmpty()) {
            rootView.setVisibility(View.GONE);
            return;
        }
        this.banners.clear();
        this.banners.addAll(banners);
        tabLayout.removeAllTabs();
        bindBanners(this.banners);
        setupTabs(tabLayout, pagerAdapter);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 8);
    }

    /**
     * Builds a new TabHolder on every call, which also re-applies the button drawable before the
     * checked state is set.
     */
    private void setTabChecked(View tabView, boolean checked) {
        TabHolder holder = new TabHolder(tabView);
        holder.tabButton.setChecked(checked);
    }

    static class TabHolder {

        private final RadioButton tabButton;

        TabHolder(View view) {
            tabButton = view.findViewById(ViewIds.tab_home);
            tabButton.setButtonDrawable(DrawableRes2.style_tab_home_adv);
        }
    }

    // -------------------------------------- 功能 --------------------------------------
    public void setPaused(boolean pause) {
        // Clears this holder's pending tasks, resumeTask included, so a pause also cancels a
        // pending resume. Unpausing clears touching and starts auto-scroll 2 s later.
        paused = pause;
        uiHandler.removeCallbacks(autoScrollTask);
        uiHandler.removeCallbacks(resumeTask);
        if (!pause) {
            // 播放
            touching = false;
            uiHandler.postDelayed(autoScrollTask, 2000);
        }
    }

    public void loadBanners(HomeApiClient apiClient) {
        requestBanners(apiClient);
    }

    private void requestBanners(HomeApiClient client) {
        client.getAdList(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> result) {
                // An empty response, like a failure in onFail, leaves the row as it is: it is
                // neither hidden nor refreshed.
                if (result == null || result.isEmpty()) {
                    return;
                }
                List<Banner> banners = new ArrayList<>();
                for (ImageAdResp resp : result) {
                    banners.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition()));
                }
                updateBanners(banners);
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * Returns without rescheduling itself while touching is set or when there are fewer than two
     * banners; resumeTask or setPaused starts it again.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (uiHandler == null) {
                return;
            }
            if (touching) {
                return;
            }
            if (!autoPlay) {
                return;
            }

            // 越过末尾的副本后，无动画回到第 1 页再继续
            currentPage = (currentPage % (pageCount + 1)) + 1;
            // currentPage has just become (currentPage % (pageCount + 1)) + 1. With pageCount 3 it
            // goes 1 → 2 → 3 → 4, where 4 is the trailing copy and the move is animated. From 4 or
            // 0 it becomes 1, which is set without animation and run again at once, so the next
            // animated step is 1 → 2.
            if (currentPage == 1) {
                bannerPager.setCurrentItem(currentPage, false);
                uiHandler.post(this);
            } else {
                bannerPager.setCurrentItem(currentPage, true);
                uiHandler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Runs 2 s after the latest touch. gap - 2000 must not be negative; a run that comes late still
     * clears touching and resumes auto-scroll. Example: last touch at t and run at t + 2050 gives
     * delta 50, so auto-scroll resumes.
     */
    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (uiHandler == null) {
                return;
            }
            long gap = System.currentTimeMillis() - lastTouchTime;
            long delta = gap - 2000;
            if (delta < 0) {
                return;
            }
            touching = false;
            uiHandler.post(autoScrollTask);
        }
    };
}
