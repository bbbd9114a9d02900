/*
 * Runs a looping, self-advancing banner pager with no indicator, built from TuanBannerView pages,
 * and forwards banner clicks to the owning BaseFragment's openLoad. setBanners pads the pages with
 * a copy of the last and the first banner, and the page listener swaps those copies for the real
 * pages. startAutoPlay drives autoScrollRunnable on this instance's handler every 2 s. Touches
 * pause the loop through isTouching, resumeRunnable restarts it 2 s after the last touch, and
 * stopAutoPlay clears and nulls the handler.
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
import cn.calsaza.uikit.ui.tuan.TuanBannerView;
import cn.calsaza.uikit.ui.widget.pager.pageTransformer.TuanScalePageTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TuanAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {
    private final Context context;

    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    /**
     * Index into the padded page list: 1 is the first real banner, while 0 and bannerCount + 1 are
     * edge copies.
     */
    private int currentPosition = 1; // 当前位置，从第一页开始
    private int bannerCount; // 轮播图数量
    private long lastTouchTime; // 最后一次触摸时间
    private boolean autoScrollEnabled = false; // 是否启用自动滚动
    private boolean isTouching = false; // 是否正在触摸
    private boolean isAutoPlaying = false;
    private BaseFragment fragment;
    private final List<Banner> banners = new ArrayList<>();
    /**
     * Each instance has its own handler, replaced or nulled by start and stop; every task
     * checks it for null first.
     */
    private Handler handler = new Handler();//自动循环

    // 自动循环任务
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if(handler == null) return;
            // 如果正在触摸，则不自动滚动
            if(isTouching) {
                // Returning without reposting ends the loop until resumeRunnable posts it again.
                return;
            }
            // 如果未启用自动滚动，则不自动滚动
            if(!autoScrollEnabled) {
                // With fewer than two banners the loop stops here until setBanners restarts it.
                return;
            }
            // 计算下一页
            currentPosition = (currentPosition % (bannerCount + 1)) + 1;
            // Page 1 matches the copy just shown, so the wrap is silent and reposts at once to
            // animate on to page 2.
            if (currentPosition == 1) {
                viewPager.setCurrentItem(currentPosition, false);
                handler.post(this);
            } else {
                viewPager.setCurrentItem(currentPosition, true);
                handler.postDelayed(this, 2000);
            }
        }
    };

    // 延迟恢复自动轮播
    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if(handler == null) return;
            // 之前的延时与当前时间计算差值
            long delay = System.currentTimeMillis() - lastTouchTime - 2000;
            // 0~1秒之内
            if(delay < 1000 && delay >= 0) {
                isTouching = false;
                // 恢复自动循环
                handler.post(autoScrollRunnable);
            }
        }
    };

    public TuanAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public TuanAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TuanAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        View topLayout = View.inflate(context, LayoutRes2.layout_tuan_auto_banner, this);

        // viewpager
        viewPager = topLayout.findViewById(ViewIds.pager_banner);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        LayoutParams pagerParams = (LayoutParams) viewPager.getLayoutParams();
        viewPager.setLayoutParams(pagerParams);
        // The negative margin lets the neighbors overlap the current page, and three offscreen
        // pages per side stay laid out for the transformer.
        viewPager.setPageMargin(DensityUtil.dpToPx(context, -12));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new TuanScalePageTransformer());
        // 改变ViewPager自动滚动Item的速度
        try {
            // 获取ViewPager的mScroller属性
            // 通过反射获取到ViewPager的私有属性mScroller
            Field scrollerField = viewPager.getClass().getDeclaredField("mScroller");
            // 设置属性可访问，因为他是private修饰
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(context);
            // 设置ViewPager滚动间隔时间600ms
            scroller.setScrollDuration(600);
            // 将mScroller的属性设置为我们自定义的FixedSpeedScroller
            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // 最后加一页，index+1 = length + 1
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 空闲状态 || 拖拽开始
                // When on an edge copy at idle or drag start, jump silently to its real page: with
                // bannerCount 2, page 3 becomes 1 and page 0 becomes 2.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // 之前滑动到最后一页
                    if(currentPosition == bannerCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if(currentPosition == 0) {
                        viewPager.setCurrentItem(bannerCount, false);
                    }
                }
            }
        });

        // 给ViewPager添加触摸监听器
        viewPager.setOnTouchListener((v, event) -> {
            // 自动轮播已停止时handler为null
            if(handler == null) return false;
            // 设置当前触摸状态为true
            isTouching = true;
            // 移除之前的任务
            handler.removeCallbacks(resumeRunnable);

            // 更新最后触摸时间为当前时间
            lastTouchTime = System.currentTimeMillis();
            // 延迟2秒后恢复自动循环
            handler.postDelayed(resumeRunnable, 2000);
            // 不消耗触摸事件
            return false;
        });
    }

    /**
     * Needs a non-empty list for the edge copies at items 0 and size - 1, which setBanners
     * ensures. The result is n + 2 pages, so banners A, B become B, A, B, A.
     */
    private void fillBanners(List<Banner> banners){
        List<View> fillList = new ArrayList<>();
        List<View> viewList = new ArrayList<>();
        // 获取View集合
        for(int i = 0; i < banners.size(); i++){
            TuanBannerView info = new TuanBannerView(context, banners.get(i));
            info.setListener((url) -> {
                // Clicks reach openLoad only after setPossessFragment has supplied a fragment;
                // before that they are ignored.
                if(fragment != null)
                    fragment.openLoad(url);
            });
            viewList.add(info.createView());
        }
        bannerCount = viewList.size();
        // A single banner gives three identical pages, so auto scroll stays off.
        autoScrollEnabled = bannerCount > 1;
        if(isAutoPlaying && handler != null) {
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, 2000);
        }
        View firstView = new TuanBannerView(context, banners.get(0)).createView();
        View endView = new TuanBannerView(context, banners.get(banners.size() - 1)).createView();
        fillList.add(endView);
        fillList.addAll(viewList);
        fillList.add(firstView);

        adapter = null;
        adapter = new BannerPagerAdapter();
        // A new adapter replaces the old one, and the pager reopens at the remembered position,
        // which starts at page 1.
        viewPager.setAdapter(adapter);
        adapter.setViews(fillList);
        viewPager.setCurrentItem(currentPosition);
    }

    public void setBanners(List<Banner> banners){
        // A null or empty list hides the view and leaves the previous banners and pages in place.
        if(banners == null || banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.banners.clear();
        this.banners.addAll(banners);
        fillBanners(this.banners);
    }

    public void startAutoPlay(){
        // The guard makes repeat calls do nothing; the new Handler uses the caller's Looper, and
        // the first step waits 2 s.
        if (isAutoPlaying) return;
        isAutoPlaying = true;
        isTouching = false;
        handler = new Handler();
        // 开始自动滚动
        handler.postDelayed(autoScrollRunnable, 2000);
    }

    public void stopAutoPlay(){
        if (!isAutoPlaying) return;
        isAutoPlaying = false;
        // 移除所有任务
        if(handler != null) {
            // Drops all pending tasks, and the null handler stops any later run at its check.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Empty; the pager uses the TuanScalePageTransformer set in initView.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {

    }

    public void setPossessFragment(BaseFragment fragment){this.fragment = fragment;}
}
