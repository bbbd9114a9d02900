/*
 * Shows banners in a ViewPager that loops by placing a copy of the last banner before the list and
 * a copy of the first after it, then jumping silently to the real twin when scrolling settles on a
 * copy. setBanners builds the pages, while startAutoScroll and stopAutoScroll run a Runnable chain
 * on this instance's Handler that advances one page every two seconds. A touch on the pager
 * pauses the chain, and a delayed task resumes it two seconds after the last touch. Neighbouring
 * pages overlap through a negative page margin and are animated by HomeMakingScalePageTransformer.
 */
package cn.calsaza.uikit.ui.widget.autoBanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.homemaking.HomeMakingBannerView;
import cn.calsaza.uikit.ui.widget.pager.pageTransformer.HomeMakingScalePageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 家政 - 自动轮播banner
 */
public class HomeMakingAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {

    public interface OnBannerClickListener {
        void onBannerClick(String url);
    }

    private final Context context;

    private ViewPager viewPager;
    private BannerPagerAdapter adapter;

    /**
     * Adapter index of the shown page: 1..pageCount are real banners, and 0 and pageCount + 1 are
     * the padding copies.
     */
    private int currentPage = 1;
    private int pageCount;

    /**
     * Each instance has its own. startAutoScroll replaces it and stopAutoScroll nulls it, which
     * makes the Runnables and the touch listener return early.
     */
    private Handler uiHandler = new Handler();
    private boolean canAutoScroll = false;
    private boolean paused = false;
    private boolean started = false;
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
                uiHandler.postDelayed(this, 2 * 1000);
                return;
            }

            // With pageCount 2, the sequence runs 1, 2, then 3 (a smooth scroll onto the copy of
            // the first banner), then (3 % 3) + 1 = 1. That last step is a jump without animation,
            // and the task reposts at once so the next visible move starts immediately.
            currentPage = (currentPage % (pageCount + 1)) + 1;
            if (currentPage == 1) {
                viewPager.setCurrentItem(currentPage, false);
                uiHandler.post(this);
            } else {
                viewPager.setCurrentItem(currentPage, true);
                uiHandler.postDelayed(this, 2 * 1000);
            }
        }
    };

    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (uiHandler == null) {
                return;
            }
            // Resumes only when run between 2 and 3 seconds after the last touch. Each touch
            // removes the earlier task, so normally only the latest one passes.
            long delayedTime = System.currentTimeMillis() - lastTouchTime - 2 * 1000;
            if (delayedTime < 1000 && delayedTime >= 0) {
                paused = false;
                uiHandler.post(autoScrollTask);
            }
        }
    };

    public HomeMakingAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeMakingAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMakingAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(context, LayoutRes2.layout_homemaking_auto_banner, this);
        viewPager = rootView.findViewById(ViewIds.pager_banner);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);

        // A negative 11 dp margin makes adjacent pages overlap, and three offscreen pages per side
        // stay attached so the copies exist during wrap-around jumps.
        viewPager.setPageMargin(DensityUtil.dp2px(context, -11));
        viewPager.setOffscreenPageLimit(3);

        //设置切换的动画
        viewPager.setPageTransformer(true, new HomeMakingScalePageTransformer());

        //修改viewpager 的page切换的速度
        try {
            // Replaces the private mScroller by reflection so page changes animate over 600 ms; on
            // failure, the stack trace is printed and the default scroller stays.
            Field mScroller = viewPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scroller.setScrollDuration(600);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }


        //设置viewpager 的滚动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //暂时还不需要处理
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling goes idle or a drag starts, a padding page is swapped without
                // animation for its real twin: page pageCount + 1 goes to 1 and page 0 goes to
                // pageCount.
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
        viewPager.setOnTouchListener((view, event) -> {
            if (uiHandler == null || !started) {
                return false;
            }
            // Pauses the chain and re-arms resumeTask for 2 seconds after this touch. Returning
            // false lets the pager still receive the event.
            paused = true;
            uiHandler.removeCallbacks(resumeTask);
            lastTouchTime = System.currentTimeMillis();
            uiHandler.postDelayed(resumeTask, 2000);
            return false;
        });
    }

    private void bindBanners(List<Banner> banners) {
        List<View> viewList = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            HomeMakingBannerView bannerView = new HomeMakingBannerView(context, banners.get(i));
            bannerView.setClickListener(url -> {
                if (clickListener != null) {
                    clickListener.onBannerClick(url);
                }
            });
            views.add(bannerView.createView());
        }

        pageCount = views.size();
        // One banner disables auto-scrolling, but the padding copies are still added, so the pager
        // holds three pages.
        canAutoScroll = pageCount > 1;

        //首尾各补一页，用于循环滚动
        View firstVIew = new HomeMakingBannerView(context, banners.get(0)).createView();

        View lastView = new HomeMakingBannerView(context, banners.get(banners.size() - 1)).createView();
        viewList.add(lastView);
        viewList.addAll(views);
        viewList.add(firstVIew);

        adapter = null;

        // The new adapter gets its views after being set. The pager then moves to currentPage,
        // which is 1 on the first bind and otherwise the last shown index.
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(viewList);

        viewPager.setCurrentItem(currentPage);
    }


    public void setBanners(List<Banner> banners) {
        // An empty list hides the view and keeps the old pages.
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        this.banners.clear();
        this.banners.addAll(banners);
        setVisibility(VISIBLE);
        bindBanners(this.banners);
    }

    private OnBannerClickListener clickListener;

    public void setOnClickBannerListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Does nothing while started. Otherwise makes a Handler on the calling thread's looper and
     * schedules the first advance after 2 seconds.
     */
    public void startAutoScroll() {
        if (started) {
            return;
        }
        started = true;
        paused = false;
        uiHandler = new Handler();
        uiHandler.postDelayed(autoScrollTask, 2 * 1000);
    }


    /**
     * Removes every pending callback and nulls this instance's Handler until the next start.
     */
    public void stopAutoScroll() {
        if (!started) {
            return;
        }
        started = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }


}
