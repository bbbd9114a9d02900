/*
 * Runs a looping, self-advancing banner carousel for the marriage screens, built on a FrameLayout
 * that inflates its own layout in the constructor. setBanners copies the list, and bindPagerItems
 * pads the real pages with a copy of the last banner in front and a copy of the first at the end.
 * setupTabs turns the matching TabLayout tabs into radio-button dots, leaving the two padding tabs
 * empty. The page-change listener and autoScrollRunnable both keep the shown page on a real
 * banner. A per-instance Handler, created by startAutoPlay and cleared by stopAutoPlay, runs the
 * auto-scroll loop and resumes it after touches pause it.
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

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.marriage.MarriageBannerView;
import cn.calsaza.uikit.ui.widget.pager.pageTransformer.MarriageScalePageTransformer;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MarriageAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {
    /**
     * Kept for inflating pages and tab views after construction.
     */
    private final Context context;
    private OnBannerClickListener listener;

    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    private TabLayout tabLayout;

    // 当前滚动到的下标
    private int currentPosition = 1;
    // 滚动的图片数量
    private int bannerCount;
    // 自动滚动
    private boolean autoPlayable = false;
    // 用户触摸
    private boolean userTouching = false;
    // 开启滚动
    private boolean autoPlaying = false;
    // 上次触摸的时间
    private long lastTouchTime;
    /**
     * Owned by this instance. startAutoPlay swaps it out, and stopAutoPlay nulls it, which
     * silences the touch handling and runnables of this instance.
     */
    private Handler handler = new Handler();
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private final List<Banner> banners = new ArrayList<>();

    public MarriageAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public MarriageAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the views are inflated and wired as soon as the layout is
     * created.
     */
    public MarriageAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(context, LayoutRes2.layout_marriage_auto_banner, this);

        viewPager = rootView.findViewById(ViewIds.pager_banner);

        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        // Pages overlap their neighbours by the negative margin, and the offscreen limit keeps
        // three pages on each side attached for the transformer; true makes ViewPager draw pages
        // in reverse order.
        viewPager.setPageMargin(DensityUtil.dp2px(context,-9.8f));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new MarriageScalePageTransformer());

        //设置滚动动画的时间，值越大，滚动中的时间就越长
        try {
            // Swaps in a FixedSpeedScroller through ViewPager's private mScroller so page
            // animations take 600; on NoSuchFieldException or IllegalAccessException the default
            // scroller remains.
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
                // The recorded index counts padding pages; autoScrollRunnable steps on from it.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Moves off padding pages without animation when scrolling stops or a drag begins.
                // With 2 banners (indices 0..3), index 3 goes to 1 and index 0 goes to 2; the move
                // calls onPageSelected, updating currentPosition.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPosition == bannerCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (currentPosition == 0) {
                        viewPager.setCurrentItem(bannerCount, false);
                    }
                }
            }
        });


        // Each touch event pauses the loop and pushes resumeRunnable back to 2000 ms after that
        // event. Returning false keeps normal ViewPager swiping.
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

        tabLayout = rootView.findViewById(ViewIds.banner_tabLayout);
        // Tabs are linked to the pager, giving one tab per adapter page, padding pages included.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 绑定数据
     *
     * @param banners 集合
     */
    public void setBanners(List<Banner> banners) {
        // Empty input just hides the view and keeps the old pages and tabs; null input fails with
        // NullPointerException.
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
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 8);
        if (autoPlaying && handler != null) {
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, 2000);
        }
    }

    /**
     * 发送任务到 Handler 中执行。
     */
    public void startAutoPlay() {
        // Ignored while already playing. The Handler binds to the calling thread's Looper, and the
        // first step runs after 2000 ms.
        if (autoPlaying) {
            return;
        }
        autoPlaying = true;
        userTouching = false;
        handler = new Handler();
        handler.postDelayed(autoScrollRunnable, 2000);
    }

    /**
     * 设置点击监听器
     */
    public void setOnClickBannerListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭自动滚动
     */
    public void stopAutoPlay() {
        // Clears all queued tasks, then nulls the Handler so every later runnable run and
        // touch returns early.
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
     * 设置滚动到下一位置
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Any guard that returns skips the repost and ends the loop until resumeRunnable or
            // startAutoPlay posts it again.
            if (handler == null) {
                return;
            }
            if (userTouching) { // 如果用户正在操作，则不滚动了
                return;
            }
            if (!autoPlayable) {
                return;
            }

            // Cycles through 1..bannerCount+1. With 2 banners: 1→2→3, animated, where 3 is the
            // copy of banner 1, then 3 % 3 + 1 = 1 cuts to banner 1 without animation. The
            // immediate repost then animates on to 2.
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
            // Time past the 2000 ms delay. A run between 2000 and 3000 ms after the last touch
            // resumes the loop; otherwise it does nothing.
            long time = System.currentTimeMillis() - lastTouchTime - 2000;
            if (time < 1000 && time >= 0) {
                userTouching = false;
                handler.post(autoScrollRunnable);
            }
        }
    };

    /**
     * Styles the tabs created from the adapter. count equals banners plus two; tabs 0 and count-1
     * get no view, and the others get an unchecked dot. Tab 1 is selected first, and a missing tab
     * ends the loop early.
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

            if (i == 0 || i == count - 1) {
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
                // Selecting a padding tab checks the dot it mirrors. With 2 banners, count is 4:
                // tab 3 checks tab 1's dot, and tab 0 checks tab 2's dot.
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
                // Padding tabs carry no view, so nothing is unchecked for them.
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
     * Creates one page per banner whose link clicks reach the current listener at click time.
     * models must be non-empty, as setBanners guarantees, because its first and last items are
     * read below.
     */
    private void bindPagerItems(List<Banner> models) {
        List<View> newPageItems = new ArrayList<>();
        List<View> pageItems = new ArrayList<>();

        for (int i = 0; i < models.size(); i++) {
            MarriageBannerView bannerPresenter = new MarriageBannerView(context, models.get(i));
            bannerPresenter.setListener(link -> {
                if (listener != null) {
                    listener.onBannerClick(link);
                }
            });
            View child = bannerPresenter.createView();
            pageItems.add(child);
        }

        bannerCount = pageItems.size();
        // A single banner disables auto-advance and hides the dots; padding pages are still built.
        autoPlayable = bannerCount > 1;
        if (bannerCount <= 1) {
            tabLayout.setVisibility(GONE);
        } else {
            tabLayout.setVisibility(VISIBLE);
        }
        View first = new MarriageBannerView(context, models.get(0)).createView();
        View last = new MarriageBannerView(context, models.get(models.size() - 1)).createView();

        // Order becomes last copy, banners, first copy; for A, B this is [B, A, B, A].
        newPageItems.add(last);
        newPageItems.addAll(pageItems);
        newPageItems.add(first);

        adapter = null;
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(newPageItems);
        // Shows the page at currentPosition, which is 1 (the first banner) on the first bind and
        // the last recorded index after that.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Each call creates a holder, which reapplies the dot drawable before the checked state is
     * set.
     */
    private void setTabSelected(View tabView, boolean selected) {
        TabViewHolder holder = new TabViewHolder(tabView);
        holder.tabButton.setChecked(selected);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {

    }

    /**
     * Wraps the tab_home radio button of a tab view and gives it the marriage dot drawable.
     */
    static class TabViewHolder {
        private final RadioButton tabButton;

        TabViewHolder(View tabView) {
            tabButton = tabView.findViewById(ViewIds.tab_home);
            tabButton.setButtonDrawable(DrawableRes2.style_tab_marriage_banner);
        }
    }

    /**
     * Called with the link of the banner the user tapped.
     */
    public interface OnBannerClickListener {
        void onBannerClick(String link);
    }
}
