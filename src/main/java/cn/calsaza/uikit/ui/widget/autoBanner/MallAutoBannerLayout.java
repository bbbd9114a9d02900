/*
 * Shows a list of banners as an endlessly looping, auto-advancing ViewPager carousel with a
 * TabLayout of radio-button dots. setBanners copies the data. bindPagerItems then lays the pages
 * out as the last copy, banners 1..n, and the first copy, and setupTabs gives each real page a dot
 * while leaving the two padding tabs empty. The page-change listener jumps off a padding page
 * without animation, so the resting index stays within 1..n. startAutoPlay and stopAutoPlay create
 * and drop the Handler that runs autoScrollRunnable and resumeRunnable; a touch pauses the loop
 * until touches have stopped for about two seconds.
 */
package cn.calsaza.uikit.ui.widget.autoBanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.mall.MallBannerPresenter;
import cn.calsaza.uikit.ui.widget.pager.pageTransformer.ScalePageTransformer;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MallAutoBannerLayout extends BaseView implements ViewPager.PageTransformer {
    private OnBannerClickListener listener;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Replaced by a fresh adapter on every bindPagerItems call; setupTabs reads its page count,
     * which is the banner count plus two.
     */
    private BannerPagerAdapter adapter;

    // 当前滚动到的下标
    private int currentPosition = 1;
    // 滚动的图片数量
    private int bannerCount;
    // 自动滚动
    private boolean autoPlayable = false;
    // 用户触摸
    private boolean userTouching = false;
    // 是否开启自动滚动
    private boolean autoPlaying = false;
    // 上次触摸的时间
    private long lastTouchTime;
    /**
     * This layout's own Handler. startAutoPlay creates it and stopAutoPlay sets it to null, after
     * which the touch listener and both runnables of this layout do nothing until the next start.
     */
    private Handler handler;
    /**
     * This layout's own copy of the last non-empty list passed to setBanners.
     */
    private final List<Banner> banners = new ArrayList<>();

    public MallAutoBannerLayout(@NonNull Context context) {
        super(context);
    }

    public MallAutoBannerLayout(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallAutoBannerLayout(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View rootView = View.inflate(context, LayoutRes2.layout_mall_auto_banner, this);

        viewPager = findView(rootView, ViewIds.pager_banner);

        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        // A negative margin makes neighbouring pages overlap, and with an offscreen limit of 3 the
        // pages on both sides stay attached for the scale transformer; true asks ViewPager to draw
        // pages in reverse order.
        viewPager.setPageMargin(DensityUtil.dp2px(context,-8f));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScalePageTransformer(0.8214f));

        //设置滚动动画的时间，值越大，滚动中的时间就越长
        try {
            // Replaces ViewPager's private mScroller with a FixedSpeedScroller so page animations
            // run for 600; if the field is missing or inaccessible, the stock scroller stays and
            // only a stack trace is printed.
            Field mScroller = viewPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scroller.setScrollDuration(600);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Holds the adapter index, padding pages included; autoScrollRunnable continues
                // from this value.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a scroll settles or a new drag starts, a padding page is swapped for the
                // real page it copies, without animation. Example with 3 banners (indices 0..4):
                // landing on 4 jumps to 1, and landing on 0 jumps to 3. The jump fires
                // onPageSelected again, which resets currentPosition.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPosition == bannerCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (currentPosition == 0) {
                        viewPager.setCurrentItem(bannerCount, false);
                    }
                }
            }
        });

        // Every touch event marks the user as touching and moves resumeRunnable to 2000 ms after
        // that event, so the loop stays paused while events keep arriving. Returning false leaves
        // the event to the ViewPager, so swiping still works.
        viewPager.setOnTouchListener((v, event) -> {
            if (handler == null) {
                return false;
            }
            userTouching = true;
            handler.removeCallbacks(resumeRunnable);
            lastTouchTime = System.currentTimeMillis();
            handler.postDelayed(resumeRunnable, 2000);
            return false;
        });


        tabLayout = findView(rootView, ViewIds.tabLayout);
        // The pager and tabs are linked here, so the TabLayout gets one tab per adapter page and
        // follows the selected page.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setOnClickBannerListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定数据
     *
     * @param banners 图片数组
     */
    public void setBanners(List<Banner> banners) {
        // An empty list only hides the view and leaves the earlier pages, tabs and state as they
        // were. A null list throws NullPointerException here.
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.banners.clear();
        this.banners.addAll(banners);

        this.tabLayout.removeAllTabs();

        bindPagerItems(this.banners);
        setupTabs(tabLayout, adapter);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 6);
    }

    /**
     * 发送任务到 Handler 中执行。
     */
    public void startAutoPlay() {
        // Repeated calls are ignored while playing. The new Handler uses the calling thread's
        // Looper, and the first step comes 2000 ms later.
        if (autoPlaying) {
            return;
        }
        autoPlaying = true;
        userTouching = false;
        handler = new Handler();
        handler.postDelayed(autoScrollRunnable, 2000);
    }

    /**
     * 关闭自动滚动
     */
    public void stopAutoPlay() {
        // Drops every pending task, including resumeRunnable, then nulls this layout's Handler, so
        // later touches and runnable runs return at once.
        if (!autoPlaying) {
            return;
        }
        autoPlaying = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * 设置滚动到下一位置的任务
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The first two guards return without reposting, which ends the loop; only
            // resumeRunnable or a new startAutoPlay posts it again. Without banners to play it
            // checks again 2000 ms later.
            if (handler == null) {
                return;
            }
            if (userTouching) { // 如果用户正在操作，则不滚动了
                return;
            }
            if (!autoPlayable) {
                handler.postDelayed(this, 2000);
                return;
            }

            // Advances within 1..bannerCount+1. Example with 3 banners: 1→2→3→4, animated, where 4
            // is the copy of banner 1. If the idle jump has not reset it, 4 % 4 + 1 gives 1, so
            // the pager cuts to real banner 1 and reposts at once, and the next run animates on to
            // 2. From index 0 the result is also 1.
            currentPosition = currentPosition % (bannerCount + 1) + 1;
            if (currentPosition == 1) {
                // 轮播结束回到首页不加平滑动画，用户无感知
                viewPager.setCurrentItem(currentPosition, false);
                handler.post(this);
            } else {
                viewPager.setCurrentItem(currentPosition, true);
                handler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * 恢复自动滚动
     */
    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            // Measures the time past the 2000 ms delay. Only a run that arrives 2000 to 3000 ms
            // after the last touch clears userTouching and restarts the loop; each new touch
            // cancels and reposts this runnable.
            long time = System.currentTimeMillis() - lastTouchTime - 2000;
            if (time < 1000 && time >= 0) {
                userTouching = false;
                handler.post(autoScrollRunnable);
            }
        }
    };

    /**
     * Decorates the tabs that TabLayout built from the adapter. count is banners plus two; padding
     * tabs 0 and count-1 get no custom view, real tabs get an unchecked dot view, and tab 1 starts
     * selected. The loop stops at the first missing tab.
     */
    private void setupTabs(TabLayout tabLayout, PagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabView = View.inflate(context, LayoutRes2.view_tab_home_adv, null);

            setTabSelected(tabView, false);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            if (i == 0 || i == (count - 1)) {
                tab.setCustomView(null);
            } else {
                tab.setCustomView(tabView);
            }

            if (i == 1) {
                tab.select();
                setTabSelected(tabView, true);
            }
        }

        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A padding tab has no custom view, so the dot of the banner it copies is checked
                // instead. Example with 3 banners, count 5: selecting tab 4 checks tab 1's dot,
                // and selecting tab 0 checks tab 3's dot.
                View customView = tab.getCustomView();
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                if (selectedTabPosition == count - 1) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                    if (tabAt != null) {
                        customView = tabAt.getCustomView();
                    } else {
                        customView = null;
                    }
                } else if (selectedTabPosition == 0) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(count - 2);
                    if (tabAt != null) {
                        customView = tabAt.getCustomView();
                    } else {
                        customView = null;
                    }
                }
                if (customView == null) {
                    return;
                }
                setTabSelected(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Padding tabs have no custom view and are skipped.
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
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Builds one view per banner and forwards link clicks to the listener field, read at click
     * time so a listener set later still receives them. The list must not be empty, which
     * setBanners ensures, because models.get(0) is read below.
     */
    private void bindPagerItems(List<Banner> models) {
        List<View> newPagerItems = new ArrayList<>();
        List<View> pagerItems = new ArrayList<>();

        int len = models.size();
        for (int i = 0; i < len; i++) {
            MallBannerPresenter bannerHelper = new MallBannerPresenter(context, models.get(i));
            bannerHelper.setOnLinkClickListener((link) -> {
                if (listener != null) {
                    listener.onBannerClick(link);
                }
            });
            View child = bannerHelper.createView();
            pagerItems.add(child);
        }
        bannerCount = pagerItems.size();
        // With zero or one banner the auto loop never advances and the dots are hidden, but the
        // padding pages are still added.
        if (bannerCount <= 1) {
            autoPlayable = false;
            tabLayout.setVisibility(GONE);
        } else {
            autoPlayable = true;
            tabLayout.setVisibility(VISIBLE);
        }

        View first = new MallBannerPresenter(context, models.get(0)).createView();
        View last = new MallBannerPresenter(context, models.get(len - 1)).createView();

        // For banners A, B, C the final order is [C, A, B, C, A], so swiping past either end lands
        // on a matching page before the silent jump.
        newPagerItems.add(last);
        newPagerItems.addAll(pagerItems);
        newPagerItems.add(first);

        adapter = null;
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(newPagerItems);
        // On the first bind currentPosition is 1, the first real banner; later binds reuse the
        // last recorded index.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Builds a fresh holder on every call, which also reapplies the dot drawable before the
     * checked state is set.
     */
    private void setTabSelected(View tabView, boolean selected) {
        TabViewHolder holder = new TabViewHolder(tabView);
        holder.tabButton.setChecked(selected);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {

    }

    @Override
    public void initData() {

    }

    /**
     * Finds the radio button with id tab_home in a tab view and gives it the mall dot drawable.
     */
    static class TabViewHolder {
        private final RadioButton tabButton;

        TabViewHolder(View tabView) {
            tabButton = tabView.findViewById(ViewIds.tab_home);
            tabButton.setButtonDrawable(DrawableRes2.style_tab_mall_banner);
        }
    }

    /**
     * Receives the link string of the clicked banner.
     */
    public interface OnBannerClickListener {
        void onBannerClick(String link);
    }
}
