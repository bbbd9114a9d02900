/*
 * Shows a looping, auto-advancing banner carousel with radio-style tab indicators, built on
 * BaseView. The page list wraps the banners with a copy of the last one in front and a copy of the
 * first one at the end, and the page listener swaps those copies for their real twins.
 * autoScrollTask, resumeTask and the touch listener share the Handler, currentPage and the
 * touching flag: pages advance every 3 s and pause for 3 s after a touch. Clicks open the banner
 * URL through the owning fragment, and data arrives only through updateBanners.
 */
package cn.calsaza.uikit.ui.widget.autoBanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.home.listing.BannerItem;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Home6AutoBannerLayout extends BaseView implements ViewPager.PageTransformer {

    /**
     * One Handler per instance. stopAutoPlay sets it to null, hence the
     * null checks in the tasks and the touch listener.
     */
    private Handler handler = new Handler();
    private ViewPager viewPager;

    private BaseFragment fragment;

    private BannerPagerAdapter adapter;

    /**
     * Starts at 1, the first real banner; position 0 holds the copy of the last banner.
     */
    private int currentPage = 1;

    /**
     * Real banners only; the adapter holds itemCount + 2 pages.
     */
    private int itemCount;

    private boolean autoPlaying = false;
    private boolean touching = false;
    private long lastTouchTime;
    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private boolean started = false;
    private final List<Banner> banners = new ArrayList<>();

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            // Returning without reposting stops the timer chain until resumeTask restarts it.
            if (touching) {
                return;
            }
            if (!autoPlaying) {
                handler.postDelayed(autoScrollTask, 3000);
                return;
            }
            // With itemCount = 4 the positions are 0..5, so 1→2 through 4→5 (the copy of the first
            // banner), and both 5 and 0 → 1.
            currentPage = currentPage % (itemCount + 1) + 1;
            // A wrap to position 1 jumps without animation and reposts at once, so the animated
            // step to 2 follows with no extra pause.
            if (currentPage == 1) {
                viewPager.setCurrentItem(currentPage, false);
                handler.post(autoScrollTask);
            } else {
                viewPager.setCurrentItem(currentPage, true);
                handler.postDelayed(autoScrollTask, 3000);
            }
        }
    };

    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }

            // Posted 3 s after the latest touch, so on time threshold is about 0. It resumes only
            // within a 1 s window; otherwise touching stays true.
            long threshold = System.currentTimeMillis() - lastTouchTime - 3000;
            if (threshold < 1000 && threshold >= 0) {
                touching = false;
                if (started) {
                    handler.post(autoScrollTask);
                }
            }
        }
    };

    /**
     * Runs after populateBanners, once TabLayout has built one tab per adapter page. The copy tabs
     * at 0 and count-1 get no custom view, and tab 1 starts selected. A missing tab ends the
     * method before the listener is added.
     */
    private void setupTabs(TabLayout tabLayout, PagerAdapter adapter) {
        int count = adapter.getCount();
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
        }
        for (int i = 0; i < count; ++i) {
            View customView = View.inflate(context, LayoutRes2.view_tab_home6_banner, null);
            setTabChecked(customView, false);
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt == null) return;
            if (i == 0 || i == count - 1)
                tabAt.setCustomView(null);
            else tabAt.setCustomView(customView);
            if (i == 1) {
                tabAt.select();
                setTabChecked(customView, true);
            }
        }

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // A selected copy page lights its real twin. With 4 banners count is 6, so
                // position 5 lights tab 1 and position 0 lights tab 4.
                if (tabLayout.getSelectedTabPosition() == count - 1) {
                    TabLayout.Tab tabAt1 = tabLayout.getTabAt(1);
                    if (tabAt1 != null)
                        customView = tabAt1.getCustomView();
                    else customView = null;
                } else if (tabLayout.getSelectedTabPosition() == 0) {
                    TabLayout.Tab tabAt1 = tabLayout.getTabAt(count - 2);
                    if (tabAt1 != null)
                        customView = tabAt1.getCustomView();
                    else customView = null;
                }
                if (customView == null) return;
                setTabChecked(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Copy tabs have no custom view and are skipped.
                View customView = tab.getCustomView();
                if (customView == null) return;
                setTabChecked(customView, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    public Home6AutoBannerLayout(@NonNull Context context) {
        super(context);
    }

    public Home6AutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Home6AutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the pager and tabs into this view. context and findView come from BaseView.
     */
    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_home6_auto_banner, this);
        viewPager = (ViewPager) findView(view, ViewIds.pager_banner);

        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);

        // 通过反射替换滚动器以控制切换速度
        try {
            // On failure only the stack trace is printed, and the 400 ms page change is lost.
            Field mScroller = viewPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scroller.setScrollDuration(400);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // 12 dp side margins plus a 12 dp gap between pages. The offscreen limit of 3 keeps up to
        // three pages attached on each side of the current one. The cast assumes a FrameLayout
        // parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(context, 12);
        layoutParams.rightMargin = DensityUtil.dip2px(context, 12);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setPageMargin(DensityUtil.dip2px(context, 12));
        viewPager.setOffscreenPageLimit(3);

        // 设置viewPager的切换动画
        viewPager.setPageTransformer(true, this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A settle or drag on a copy page jumps without animation: itemCount + 1 goes to 1
                // and 0 goes to itemCount.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPage == itemCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {
                        viewPager.setCurrentItem(itemCount, false);
                    }
                }
            }
        });

        // Each touch event restarts a 3 s countdown to resumeTask. Returning false lets ViewPager
        // still handle the swipe.
        viewPager.setOnTouchListener((v, event) -> {
            if (handler == null) {
                return false;
            }
            touching = true;
            handler.removeCallbacks(resumeTask);

            lastTouchTime = System.currentTimeMillis();
            handler.postDelayed(resumeTask, 3000);
            return false;
        });

        tabLayout = view.findViewById(ViewIds.banner_tabLayout);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * The fragment is read at click time; with none set, clicks do nothing.
     */
    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void release() {

    }

    /**
     * Registered in initView with reverse drawing order, but it changes nothing, so pages draw at
     * their plain positions.
     */
    @Override
    public void transformPage(@NonNull View view, float v) {

    }

    /**
     * Banners A, B, C, D give the pages [D, A, B, C, D, A], and every item uses a fixed corner
     * value of 9. An empty list would throw at banners.get(0), so updateBanners returns early on
     * empty input.
     */
    private void populateBanners(List<Banner> banners) {
        List<View> views = new ArrayList<>();

        List<View> middleViews = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            Banner banner = banners.get(i);
            BannerItem item = new BannerItem(context, banner, 9);
            item.setOnBannerClickListener(url -> {
                if (fragment != null) {
                    fragment.openLoad(url);
                }
            });
            middleViews.add(item.createView());
        }
        itemCount = middleViews.size();
        // With one banner there is no timer and no indicator row.
        if (this.itemCount <= 1) {
            autoPlaying = false;
            tabLayout.setVisibility(GONE);
        } else {
            autoPlaying = true;
            tabLayout.setVisibility(VISIBLE);
        }
        // 在开头和结尾添加假页
        BannerItem rearItem = new BannerItem(context, banners.get(0), 9);
        View rear = rearItem.createView();

        BannerItem headItem = new BannerItem(context, banners.get(banners.size() - 1), 9);
        views.add(headItem.createView());
        views.addAll(middleViews);
        views.add(rear);

        adapter = null;
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(views);
        // Moves the new adapter to the last tracked position.
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Builds a new holder for each call, which also reapplies the drawable.
     */
    private void setTabChecked(View tabView, boolean checked) {
        Home6TabHolder holder = new Home6TabHolder(tabView);
        holder.radioButton.setChecked(checked);
    }

    /**
     * An empty list hides the layout and keeps the previous pages. Otherwise the held list is
     * copied, old tabs are dropped, and pages are built before tabs, since setupTabs reads the new
     * adapter's count.
     */
    public void updateBanners(List<Banner> banners) {
        if (banners.isEmpty()) {
            setVisibility(GONE);

            return;
        }
        setVisibility(VISIBLE);
        this.banners.clear();
        this.banners.addAll(banners);
        tabLayout.removeAllTabs();
        populateBanners(this.banners);
        setupTabs(tabLayout, adapter);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 5);
    }

    /**
     * Runs once until stopAutoPlay. It creates a Handler on the calling thread and takes the first
     * step after 3 s.
     */
    public void startAutoPlay() {
        if (started) {
            return;
        }
        started = true;
        touching = false;
        handler = new Handler();
        handler.postDelayed(autoScrollTask, 3000);
    }

    /**
     * Clears all pending tasks and nulls the handler, so tasks already running and the touch
     * listener do nothing.
     */
    public void stopAutoPlay() {
        if (!started) {
            return;
        }
        started = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Always uses the home6 banner indicator drawable, whatever the page.
     */
    static class Home6TabHolder {
        private final RadioButton radioButton;

        Home6TabHolder(@NonNull View item) {
            radioButton = item.findViewById(ViewIds.tab_home);
            radioButton.setButtonDrawable(DrawableRes2.style_tab_home6_banner);
        }
    }
}
