/*
 * Shows banners in an endlessly looping, self-scrolling ViewPager with scaled side pages and a
 * TabLayout of radio-button dots, and opens a tapped banner's link through the owning fragment.
 * showBanners clears the tabs, and bindBanners builds the pages with a copy of the last banner in
 * front and a copy of the first at the end. setupTabs then sets up the real pages' tabs and keeps
 * the checked dot in step with the selection. The page listener jumps off the copies without
 * animation, and the two tasks advance pages every 4000 ms and pause after touches. Auto-play runs
 * between startAutoScroll and stopAutoScroll.
 */
package cn.calsaza.uikit.ui.widget.autoBanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.resold.ResoldBannerView;
import cn.calsaza.uikit.ui.widget.pager.pageTransformer.ScalePageTransformer;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TakeoutAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {

    /**
     * Each instance has its own handler; stopAutoScroll sets it to null, and until
     * startAutoScroll makes a new one the touch listener and both tasks do nothing.
     */
    private Handler mainHandler = new Handler();
    private final Context context;

    private ViewPager pager;
    private BannerPagerAdapter adapter;
    private TabLayout tabLayout;
    private ImageView bgImage;
    private ViewGroup rootView;
    /**
     * Pager index of the shown page; 0 and pageCount + 1 hold the copies, so 1 is the first real
     * banner and the start position.
     */
    private int currentPage = 1;
    private int pageCount;

    private long lastTouchTime;
    private boolean autoPlaying = false;
    private boolean touching = false;

    private final List<Banner> banners = new ArrayList<>();

    /**
     * setTinted compares against this to skip calls that change nothing; assigning it directly
     * changes no colors.
     */
    public boolean tinted = false;
    /**
     * Keeps startAutoScroll and stopAutoScroll from acting twice in a row.
     */
    private boolean started = false;
    private BaseFragment fragment;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    public TakeoutAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public TakeoutAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeoutAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    private void initView() {
        View rootView = View.inflate(context, LayoutRes2.layout_takeout_auto_banner, this);

        pager = rootView.findViewById(ViewIds.pager_banner);
        adapter = new BannerPagerAdapter();
        pager.setAdapter(adapter);
        // Leaves 8 dp between pages and keeps up to three pages on each side of the current one
        // built.
        pager.setPageMargin(DensityUtil.dpToPx(context, 8));
        pager.setOffscreenPageLimit(3);

        //设置动画
        ScalePageTransformer transformer = new ScalePageTransformer(0.9085f);
        pager.setPageTransformer(true, transformer);

        // Replaces the pager's private scroller with a FixedSpeedScroller so page changes animate
        // over 600 ms; if the field lookup fails, the default scroller stays.
        try {
            // 通过反射获得ViewPger滚动速度的私有属性,
            @SuppressWarnings("rawtypes") Class viewpager = pager.getClass();
            Field scroll = viewpager.getDeclaredField("mScroller");
            // 如果我们要操作一个类的私有属性,这时候就要用到一个属性setAccessible方法,
            // 将主要的private设为可操作的,使用该属性时就不会报错了
            scroll.setAccessible(true);
            // 自定义的Scroller
            FixedSpeedScroller mScroller = new FixedSpeedScroller(getContext());
            //设置 ViewPger 滚动的速度
            mScroller.setScrollDuration(600);
            // 设置私有属性值
            scroll.set(pager, mScroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only records the index; the tab dots are updated by the TabLayout listener that
                // setupTabs adds.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag starts or a scroll settles on a copy page, jump without animation to
                // its real page: pageCount + 1 goes to 1 and 0 goes to pageCount.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPage == pageCount + 1) {
                        pager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {
                        pager.setCurrentItem(pageCount, false);
                    }
                }
            }
        });

        // A touch pauses auto-play and reschedules resumeTask 4000 ms later, dropping the earlier
        // run; returning false leaves the swipe to the pager.
        pager.setOnTouchListener((v, event) -> {
            if (mainHandler == null) {
                return false;
            }
            touching = true;
            mainHandler.removeCallbacks(resumeTask);
            lastTouchTime = System.currentTimeMillis();
            mainHandler.postDelayed(resumeTask, 4000);
            return false;
        });

        tabLayout = rootView.findViewById(ViewIds.banner_tabLayout);
        // Linking the TabLayout to the pager gives it one tab per adapter page, the two copies
        // included, and rebuilds those tabs when a new adapter is set.
        tabLayout.setupWithViewPager(pager);

        bgImage = rootView.findViewById(ViewIds.iv_banner_bg);

        this.rootView = rootView.findViewById(ViewIds.root);
    }

    /**
     * Precondition: banners is not empty, because its first and last entries are read for the
     * copies; showBanners ensures this.
     */
    private void bindBanners(final List<Banner> banners) {
        List<View> views = new ArrayList<>();
        List<View> contentViews = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            ResoldBannerView resoldBannerView = new ResoldBannerView(context, banners.get(i));
            // Taps open the link through the fragment given to setPossessFragment; before that
            // call, taps are ignored.
            resoldBannerView.setListener(url -> {
                if (fragment != null) fragment.openLoad(url);
            });
            contentViews.add(resoldBannerView.createView());
        }

        pageCount = contentViews.size();
        // One banner turns auto-play off; the copies are still added around it.
        autoPlaying = pageCount > 1 ;

        ResoldBannerView firstBannerItem = new ResoldBannerView(context, banners.get(0));
        View firstView = firstBannerItem.createView();

        ResoldBannerView lastBannerItem = new ResoldBannerView(context, banners.get(banners.size() - 1));
        views.add(lastBannerItem.createView());
        views.addAll(contentViews);
        views.add(firstView);

        adapter = null;
        adapter = new BannerPagerAdapter();
        pager.setAdapter(adapter);
        adapter.setViews(views);
        // currentPage is 1 before any page has been selected, so the first bind opens on the first
        // real banner rather than the leading copy. Later binds reuse the index that was last
        // selected.
        pager.setCurrentItem(currentPage);
    }

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mainHandler == null) {
                return;
            }
            if (touching) {
                return;
            }
            if (!autoPlaying) {
                mainHandler.postDelayed(this, 4000);
                return;
            }
            // Steps through 1..pageCount + 1 and wraps. With 3 banners: 1, 2, 3, 4 (the copy of
            // the first), then 4 % 4 + 1 = 1, which is shown without animation and followed at
            // once by the next step.
            currentPage = currentPage % (pageCount + 1) + 1;
            if (currentPage == 1) {
                //跳转到第一张的时候无过渡动画
                pager.setCurrentItem(currentPage, false);
                mainHandler.post(this);
            } else {
                pager.setCurrentItem(currentPage, true);
                mainHandler.postDelayed(this, 4000);
            }
        }
    };

    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (mainHandler == null) {
                return;
            }
            // Acts only when run within 1000 ms after its 4000 ms delay. A negative gap means
            // lastTouchTime moved on; a late run is skipped, and touching then stays true until
            // the next touch.
            long gap = System.currentTimeMillis() - lastTouchTime - 4000;
            if (gap >= 1000 || gap < 0) {
                return;
            }
            touching = false;
            mainHandler.post(autoScrollTask);
        }
    };

    /**
     * Tabs are cleared before bindBanners swaps the adapter, and setupTabs runs after it so
     * getTabAt finds the tabs built for the new pages.
     */
    public void showBanners(List<Banner> banners) {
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

        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 5);
    }

    /**
     * Walks every adapter page, so count is pageCount + 2. Copy tabs get no custom view, real tabs
     * get a radio-button view, and tab 1 is selected and checked. A missing tab ends the method
     * early, and the selection listener is then never added.
     */
    private void setupTabs(TabLayout tabLayout, PagerAdapter adapter) {
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Made for every index but attached only for real pages; the views made for the copy
            // indexes are dropped.
            View v = inflate(context, LayoutRes2.view_tab_home6_banner, null);
            setTabChecked(v, false);
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            if (i == 0 || i == count - 1) {
                tab.setCustomView(null);
            } else {
                tab.setCustomView(v);
            }
            if (i == 1) {
                tab.select();
                setTabChecked(v, true);
            }
        }

        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                // Landing on a copy tab checks the dot of the real page it mirrors: the last tab
                // maps to tab 1, and tab 0 maps to tab count - 2. With 3 banners count is 5, so
                // tab 4 checks tab 1's dot and tab 0 checks tab 3's.
                if (tabLayout.getSelectedTabPosition() == count - 1) {
                    TabLayout.Tab selectTab = tabLayout.getTabAt(1);
                    if (selectTab != null) {
                        v = selectTab.getCustomView();
                    } else {
                        v = null;
                    }
                } else if (tabLayout.getSelectedTabPosition() == 0) {
                    TabLayout.Tab selectTab = tabLayout.getTabAt(count - 2);
                    if (selectTab != null) {
                        v = selectTab.getCustomView();
                    } else {
                        v = null;
                    }
                }
                if (v == null) return;
                setTabChecked(v, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Copy tabs have no custom view, so unselecting one changes nothing.
                View v = tab.getCustomView();
                if (v == null) return;
                setTabChecked(v, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Builds a holder on each call, which finds the RadioButton with ViewIds.tab_home and sets its
     * button drawable again before checking it; the view must contain that button.
     */
    private void setTabChecked(View view, boolean isChecked) {
        TabViewHolder vh = new TabViewHolder(view);
        vh.tabButton.setChecked(isChecked);
    }

    static class TabViewHolder {

        private final RadioButton tabButton;

        TabViewHolder(View itemView) {
            tabButton = itemView.findViewById(ViewIds.tab_home);
            tabButton.setButtonDrawable(DrawableRes2.style_tab_home6_banner);
        }
    }

    /**
     * When tinted, the root gets the color_ffffff background and bgImage is fully opaque;
     * otherwise the root is transparent and bgImage has alpha 0.
     */
    public void setTinted(boolean tinted) {
        if (this.tinted == tinted) {
            return;
        }
        this.tinted = tinted;
        if (tinted) {
            rootView.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
        } else {
            rootView.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        }
        bgImage.setAlpha(tinted ? 1f : 0f);
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The started flag keeps a second call from queuing a second autoScrollTask; the first page
     * change comes 4000 ms after the call.
     */
    public void startAutoScroll() {
        if (started) {
            return;
        }
        started = true;
        touching = false;
        mainHandler = new Handler();
        mainHandler.postDelayed(autoScrollTask, 4000);
    }

    /**
     * Removes every queued task of this instance and drops its handler.
     */
    public void stopAutoScroll() {
        if (!started) {
            return;
        }
        started = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
    }
}
