/*
 * Shows Banner items as a looping, auto-scrolling ViewPager whose pages are scaled by
 * ScalePageTransformer, and sends banner clicks to a linked BaseFragment. setBanners copies the
 * data, and populatePages surrounds the real pages with a copy of the last and of the first
 * banner, so real pages sit at indices 1 to pageCount. startAutoScroll and stopAutoScroll create
 * and drop the handler that runs autoScrollRunnable every two seconds. The touch listener
 * pauses scrolling, and resumeRunnable restarts it two to three seconds after the last touch.
 * After stopAutoScroll, the handler is null, and every task and the touch listener check for that.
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
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.resold.ResoldBannerView;
import cn.calsaza.uikit.ui.widget.pager.pageTransformer.ScalePageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 二手轮播图
 */
public class ResoldAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {

    private final Context context;
    private ViewPager viewPager;
    private BannerPagerAdapter adapter;

    /**
     * Index of the shown page in the padded list, starting at the first real page and updated by
     * onPageSelected.
     */
    private int currentPage = 1;
    private int pageCount;
    private final List<Banner> banners = new ArrayList<>();

    /**
     * Set by startAutoScroll and cleared by stopAutoScroll; null while scrolling is stopped.
     */
    private Handler handler;
    private boolean loopEnabled = false;
    private boolean userTouching = false;
    private long lastTouchTime;
    // 关联的页面
    private BaseFragment fragment;
    /**
     * Guards startAutoScroll and stopAutoScroll so that repeated calls do nothing until the state
     * changes.
     */
    private boolean running = false;

    private void initialize() {
        View root = View.inflate(context, LayoutRes2.layout_resold_auto_banner, this);
        viewPager = root.findViewById(ViewIds.pager_banner);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        // 设置页面项之间的间距
        viewPager.setPageMargin(DensityUtil.dpToPx(context, 8f));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScalePageTransformer(0.9085f));

        // Replaces the pager's private mScroller by reflection with a 600 ms FixedSpeedScroller;
        // if that fails, the trace is printed and the default scroller stays.
        try {
            Field scrollerField = viewPager.getClass().getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scroller.setScrollDuration(600);
            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // 页面滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // 滑动过程的回调
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // States 0 and 1 are idle and dragging: with 3 banners, resting on index 4 jumps
                // to 1, and index 0 jumps to 3.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // 在最后一页向右滑动，跳转到第一页
                    if (currentPage == pageCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    // 在第一页向左滑动，跳转到最后一页
                    } else if (currentPage == 0) {
                        viewPager.setCurrentItem(pageCount, false);
                    }
                }
            }
        });

        // 添加触摸监听，控制自动滚动和延迟恢复
        viewPager.setOnTouchListener((v, event) -> {
            // Every touch event, not only the first, resets the two-second resume delay.
            if (handler == null) return false;
            userTouching = true;  // 标记用户正在触摸
            handler.removeCallbacks(resumeRunnable); // 移除所有恢复滚动的延迟任务
            lastTouchTime = System.currentTimeMillis();  // 记录触摸时间
            handler.postDelayed(resumeRunnable, 2000); // 2秒后恢复自动滚动
            return false;  // 允许 ViewPager 正常处理触摸事件
        });
    }


    /**
     * 填充轮播图
     *
     * @param datas 数据列表
     */
    private void populatePages(List<Banner> datas) {
        List<View> views = new ArrayList<>();
        List<View> items = new ArrayList<>();

        // Clicks on real pages call fragment.openLoad with the banner's image, checked at click
        // time, so nothing happens until setPossessFragment has been called.
        for (int i = 0; i < datas.size(); i++) {
            ResoldBannerView resoldBannerView = new ResoldBannerView(context, datas.get(i));
            resoldBannerView.setListener(img -> {
                if (fragment != null) {
                    fragment.openLoad(img);
                }
            });
            items.add(resoldBannerView.createView());
        }

        pageCount = items.size();
        // A single banner disables looping, so the auto-scroll task returns without rescheduling.
        loopEnabled = pageCount > 1;

        // The copies need their own views, since a view can have only one parent; datas must be
        // non-empty, which setBanners ensures.
        View first = new ResoldBannerView(context, datas.get(0)).createView();
        View last = new ResoldBannerView(context, datas.get(datas.size() - 1)).createView();

        views.add(last);
        views.addAll(items);
        views.add(first);

        // A fresh adapter is set before the views are given to it, and the pager then returns to
        // currentPage, which keeps its earlier value.
        adapter = null;
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(views);
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * 设置轮播图
     *
     * @param datas 数据列表
     */
    public void setBanners(List<Banner> datas) {
        // An empty list hides the layout and leaves the old pages in place.
        if (datas.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        banners.clear();
        banners.addAll(datas);
        populatePages(banners);
    }

    /**
     * 自动滚动
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // A null handler means scrolling was stopped, so the loop ends without posting again.
            if (handler == null) return;

            // 用户触摸时不自动滚动
            if (userTouching) return;

            // 如果没有足够图片，则不自动滚动
            if (!loopEnabled) {
                handler.postDelayed(this, 2000);
                return;
            }

            // 循环滚动
            currentPage = currentPage % (pageCount + 1) + 1;
            if (currentPage == 1) {
                viewPager.setCurrentItem(currentPage, false);
                handler.post(this);
            } else {
                viewPager.setCurrentItem(currentPage, true);
                handler.postDelayed(this, 2000);// 2秒后继续滚动
            }
        }
    };

    /**
     * 恢复自动滚动
     */
    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler == null) return;
            long now = System.currentTimeMillis();
            // Time past the two-second wait: a touch at t and a run at t+2100 give 100 and resume;
            // a run after t+3000 does not resume.
            long elapsedTime = now - lastTouchTime - 2000;
            //确保在触摸后2秒到3秒之间才能恢复
            if (elapsedTime < 1000 && elapsedTime >= 0) {
                userTouching = false;  // 恢复自动滚动
                handler.post(autoScrollRunnable);
            }
        }
    };

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        if(running) return;
        running = true;
        userTouching = false;
        // A new Handler is created on the calling thread and the first step is posted after two
        // seconds.
        handler = new Handler();
        handler.postDelayed(autoScrollRunnable, 2000); // 初次启动延迟2秒再开始滚动
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if(!running) return;
        running = false;
        if(handler != null){
            // A null token removes every pending callback and message on this instance's handler.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * 关联页面
     */
    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public ResoldAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ResoldAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors delegate here, so inflation and pager setup happen once before any other
     * call.
     */
    public ResoldAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // 不进行任何变换
    }
}
