/*
 * Shows banners in a ViewPager that loops endlessly. The page list is padded with a copy of the
 * last banner in front and a copy of the first banner at the end, and the pager jumps silently
 * from a padding page to its real twin once scrolling settles. setBanners rebuilds the pages and
 * the dot-style TabLayout tabs, while startAutoScroll and stopAutoScroll drive a Runnable chain
 * that advances one page every three seconds. Touching the pager sets paused, and a delayed resume
 * task restarts the chain three seconds after the last touch. currentPage, pageCount, paused and
 * canAutoScroll are shared by the page listener, the touch listener and both Runnables, and the
 * Handler belongs to each instance, which replaces it on every start.
 */
package cn.calsaza.uikit.ui.widget.autoBanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.home.listing.BannerItem;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 首页-d幅banner
 */
public class HomeDAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {

    /**
     * Receives the url that a BannerItem reports when its banner is clicked; it is registered
     * through setOnClickBannerListener.
     */
    public interface OnBannerClickListener {
        void onBannerClick(String url);
    }

    private final Context context;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private BannerPagerAdapter adapter;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Corner radius in pixels, read from the corner_radius attribute and defaulting to 0;
     * bindBanners converts it to dp before handing it to each BannerItem.
     */
    private float cornerRadius;

    /**
     * Adapter index of the shown page. Real banners occupy 1..pageCount and 0 and pageCount + 1
     * are padding copies, so it starts at 1, the first real banner.
     */
    private int currentPage = 1;
    private int pageCount;

    /**
     * Each instance has its own. startAutoScroll replaces it with a new Handler and
     * stopAutoScroll sets it to null, which makes both Runnables and the touch listener return
     * early.
     */
    private Handler uiHandler = new Handler();
    private boolean canAutoScroll = false;
    private boolean paused = false;
    private boolean started = false;
    /**
     * Wall-clock time of the most recent touch, which resumeTask uses to tell whether it belongs
     * to the latest touch.
     */
    private long lastTouchTime;

    private final List<Banner> banners = new ArrayList<>();

    @Override
    public void transformPage(@NonNull View page, float position) {
    }

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (uiHandler == null) {
                return;
            }
            if (paused) {
                return;
            }
            if (!canAutoScroll) {
                uiHandler.postDelayed(this, 3 * 1000);
                return;
            }
            // Steps through 1..pageCount + 1 and wraps to 1. With pageCount 3, 3 becomes 4, a
            // smooth scroll onto the copy of the first banner, after which the page listener jumps
            // to 1; from 4 the result is (4 % 4) + 1 = 1.
            currentPage = (currentPage % (pageCount + 1)) + 1;
            // Landing on 1 from the padding page is a jump without animation, so the task reposts
            // at once to start a visible move to page 2 rather than wait a full interval.
            if (currentPage == 1) {
                viewPager.setCurrentItem(currentPage, false);
                uiHandler.post(this);
            } else {
                viewPager.setCurrentItem(currentPage, true);
                uiHandler.postDelayed(this, 3 * 1000);
            }
        }
    };

    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (uiHandler == null) {
                return;
            }
            // Milliseconds past the 3-second pause, measured from the last touch. Resuming only
            // when this lies in [0, 1000) ignores runs that come early or more than a second late.
            long delayedTime = System.currentTimeMillis() - lastTouchTime - 3 * 1000;
            if (delayedTime < 1000 && delayedTime >= 0) {
                paused = false;
                uiHandler.post(autoScrollTask);
            }
        }
    };

    public HomeDAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeDAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        // Runs before initViews, so cornerRadius is set before any banner is built.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.HomeDAutoBannerLayout);
        cornerRadius = ta.getDimension(StyleableRes.HomeDAutoBannerLayout_corner_radius, 0);
        ta.recycle();
    }

    private void initViews() {
        View rootView = View.inflate(context, LayoutRes2.layout_home_d_auto_banner, this);
        viewPager = rootView.findViewById(ViewIds.pager_banner);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);

        //修改viewpager 的page切换的速度
        try {
            // Swaps the ViewPager's private mScroller for a FixedSpeedScroller so each page change
            // animates over 400 ms. If the field is missing or inaccessible, the stack trace is
            // printed and the default scroller stays.
            Field mScroller = viewPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scroller.setScrollDuration(400);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        // The 15 dp side margins plus the 15 dp page margin keep a gap between pages inside the
        // inset pager.
        layoutParams.leftMargin = DensityUtil.dp2px(context, 15);
        layoutParams.rightMargin = DensityUtil.dp2px(context, 15);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setPageMargin(DensityUtil.dp2px(context, 15));

        // Keeps up to three pages on each side of the current one attached, so neighbours and
        // padding copies stay built during wrap-around jumps.
        viewPager.setOffscreenPageLimit(3);
        //设置页面切换的动画
        viewPager.setPageTransformer(true, this);

        //设置viewpager 的滚动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //暂时还不需要处理
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks swipes as well as programmatic moves, so the auto-scroll and wrap logic
                // start from the page actually shown.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles or a new drag begins on a padding page, jumps without
                // animation to its real twin: with pageCount 3, page 4 goes to 1 and page 0 goes
                // to 3.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPage == pageCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {
                        viewPager.setCurrentItem(pageCount, false);
                    }
                }
            }
        });

        //监听用户触摸事件，暂停自动轮播
        viewPager.setOnTouchListener((v, event) -> {
            if (uiHandler == null) {
                return false;
            }
            // Pauses auto-scrolling and re-arms resumeTask for 3 seconds after this touch,
            // removing the earlier one so only the latest touch decides when to resume. Returning
            // false lets the pager still handle the event.
            paused = true;
            uiHandler.removeCallbacks(resumeTask);
            lastTouchTime = System.currentTimeMillis();
            uiHandler.postDelayed(resumeTask, 3000);
            return false;
        });

        //初始化指示器
        tabLayout = rootView.findViewById(ViewIds.banner_tabLayout);
        // Creates one tab per adapter page, so after setBanners there are pageCount + 2 tabs,
        // padding pages included.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void bindBanners(List<Banner> banners) {
        int corner = DensityUtil.px2dp(context, cornerRadius);
        List<View> viewList = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            BannerItem bannerItem = new BannerItem(context, banners.get(i), corner);
            bannerItem.setOnBannerClickListener(url -> {
                if (clickListener != null) {
                    clickListener.onBannerClick(url);
                }
            });
            views.add(bannerItem.createView());
        }

        // pageCount counts only real banners. With one banner, auto-scrolling is off and the
        // indicator is hidden, but the padding copies are still added.
        pageCount = views.size();
        if (pageCount <= 1) {
            canAutoScroll = false;
            tabLayout.setVisibility(GONE);
        } else {
            canAutoScroll = true;
            tabLayout.setVisibility(VISIBLE);
        }

        //首尾各补一页，用于循环滚动
        View firstVIew = new BannerItem(context, banners.get(0), corner).createView();

        View lastView = new BannerItem(context, banners.get(banners.size() - 1), corner).createView();
        viewList.add(lastView);
        viewList.addAll(views);
        viewList.add(firstVIew);

        adapter = null;

        // The fresh adapter is set before its views are supplied. The pager then moves to
        // currentPage, which is 1 on the first bind and otherwise keeps the last shown index.
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(viewList);

        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Looks up the tab's RadioButton and gives it the tab drawable each time one is built;
     * setTabSelected builds a new holder on every call.
     */
    static class TabHolder {
        private final RadioButton tabButton;

        TabHolder(View view) {
            tabButton = view.findViewById(ViewIds.tab_home);
            tabButton.setButtonDrawable(DrawableRes2.style_tab_home_adv);
        }
    }

    private void setupTabs(TabLayout tabLayout, PagerAdapter pagerAdapter) {
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        // count equals the adapter's page count, which is pageCount + 2.
        int count = pagerAdapter.getCount();

        for (int i = 0; i < count; i++) {
            View customView = View.inflate(context, LayoutRes2.view_tab_home_adv, null);
            setTabSelected(customView, false);
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // If a tab is missing, the method returns before the selection listener below is
            // added.
            if (tabAt == null) {
                return;
            }
            // The two padding tabs get no custom view, so only real banners show a dot. Tab 1, the
            // first real banner, starts selected and checked.
            if (i == 0 || i == count - 1) {
                tabAt.setCustomView(null);
            } else {
                tabAt.setCustomView(customView);
            }
            if (i == 1) {
                tabAt.select();
                setTabSelected(customView, true);
            }
        }

        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();

                //首尾补位页对应到真实的第一页/最后一页
                if (tabLayout.getSelectedTabPosition() == count - 1) {
                    TabLayout.Tab tabAt1 = tabLayout.getTabAt(1);
                    customView = tabAt1 != null ? tabAt1.getCustomView() : null;
                } else if (tabLayout.getSelectedTabPosition() == 0) {
                    TabLayout.Tab tabAt1 = tabLayout.getTabAt(count - 2);
                    customView = tabAt1 != null ? tabAt1.getCustomView() : null;
                }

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
        });
    }

    private void setTabSelected(View tabView, boolean checked) {
        new TabHolder(tabView).tabButton.setChecked(checked);
    }

    /**
     * An empty list only hides the view and leaves the current pages as they are. Otherwise the
     * old tabs are cleared before bindBanners sets the new adapter, which makes setupWithViewPager
     * rebuild them. setupTabs runs after that so it can read the new adapter's count.
     */
    public void setBanners(List<Banner> banners) {
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.banners.clear();
        this.banners.addAll(banners);
        tabLayout.removeAllTabs();
        bindBanners(this.banners);
        setupTabs(tabLayout, adapter);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 8);
    }

    private OnBannerClickListener clickListener;

    public void setOnClickBannerListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Ignored while already started. Otherwise makes a new Handler on the calling thread's looper
     * and runs the first advance after 3 seconds.
     */
    public void startAutoScroll() {
        if (started) {
            return;
        }
        started = true;
        uiHandler = new Handler();
        uiHandler.postDelayed(autoScrollTask, 3 * 1000);
    }


    /**
     * Drops every pending callback, including a pending resumeTask, and nulls the handler; a later
     * startAutoScroll creates a new one.
     */
    public void stopAutoScroll() {
        if (!started) {
            return;
        }
        started = false;
        paused = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }


}
