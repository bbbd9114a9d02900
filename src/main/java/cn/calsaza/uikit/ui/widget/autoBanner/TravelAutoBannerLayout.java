/*
 * Shows a looping, self-advancing carousel of Banner views, with a TabLayout of dots as the page
 * indicator. setBanners builds the pager pages as a copy of the last banner, the real banners,
 * then a copy of the first, and then builds the tabs. The page listener swaps an edge copy for its
 * real page without animation, so swiping seems endless. startAutoPlay runs autoScrollRunnable on
 * this instance's handler every 2 s. A touch sets isTouching, which halts that loop, and
 * resumeRunnable restarts it 2 s after the last touch; stopAutoPlay clears the handler and sets it
 * to null, which turns every task into a no-op.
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
import cn.calsaza.uikit.ui.travel.BannerView;
import cn.calsaza.uikit.ui.widget.pager.pageTransformer.TravelScalePageTransformer;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TravelAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {
    private final Context context;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private BannerPagerAdapter adapter;
    /**
     * Index into the padded page list, so 1 is the first real banner; 0 and bannerCount + 1 are
     * the edge copies.
     */
    private int currentPosition = 1; // 当前位置，从第一页开始
    private int bannerCount; // 轮播图数量
    private long lastTouchTime; // 最后一次触摸时间
    private boolean autoScrollEnabled = false; // 是否启用自动滚动
    private boolean isTouching = false; // 是否正在触摸
    private boolean isAutoPlaying = false;
    private final List<Banner> banners = new ArrayList<>();
    private OnBannerClickListener clickListener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Each instance has its own handler; startAutoPlay replaces it, stopAutoPlay nulls
     * it, and each task checks for null before doing anything.
     */
    private Handler handler = new Handler();//自动循环

    // 自动循环任务
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if(handler == null) return;
            // 如果正在触摸，则不自动滚动
            if(isTouching) {
                // Returning without reposting ends the loop; only resumeRunnable posts it again
                // once touching stops.
                return;
            }
            // 如果未启用自动滚动，则不自动滚动
            if(!autoScrollEnabled) {
                // With one banner or none it checks again 2 s later, until setBanners brings more.
                handler.postDelayed(this, 2000);
                return;
            }
            // 计算下一页
            currentPosition = (currentPosition % (bannerCount + 1)) + 1;
            // Page 1 shows the same banner as the copy at the end, so the wrap jumps without
            // animation and reposts at once, making the move to page 2 animated with no extra 2 s
            // wait.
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

    public TravelAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public TravelAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        View topLayout = View.inflate(context, LayoutRes2.layout_travel_auto_banner, this);

        // viewpager
        viewPager = topLayout.findViewById(ViewIds.pager_banner);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        // The negative margin pulls the neighboring pages in so they overlap the current one, and
        // keeping three offscreen pages on each side leaves them laid out for the transformer.
        viewPager.setPageMargin(DensityUtil.dpToPx(context, -10));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new TravelScalePageTransformer());
        // 改变ViewPager自动滚动Item的速度
        try {
            // 获取ViewPager的mScroller属性
            // 通过反射获取到ViewPager的私有属性mScroller
            Field scrollerField = viewPager.getClass().getDeclaredField("mScroller");
            // 设置属性可访问，因为他是private修饰
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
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
                // When a scroll settles or a drag starts on an edge copy, jump without animation
                // to the real page it copies. With bannerCount 3, page 4 becomes 1 and page 0
                // becomes 3.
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
            // After stopAutoPlay the handler is null and touches are not tracked. Otherwise each
            // touch event cancels the pending resume and schedules a new one, so auto play
            // restarts 2 s after the gesture's last event, and returning false lets the pager
            // still handle the swipe.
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

        // tab 点选栏
        tabLayout = topLayout.findViewById(ViewIds.banner_tabLayout);
        //tabLayout 的滑动事件绑定viewPager，这样ViewPager的各个事件也会触发tabLayout 的相关回调
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Needs a non-empty list (setBanners checks this) because the edge copies read items 0 and
     * size - 1. It builds n + 2 pages, so banners A, B, C become pages C, A, B, C, A.
     */
    private void fillBanners(List<Banner> banners){
        List<View> fillList = new ArrayList<>();
        List<View> viewList = new ArrayList<>();
        // 获取View集合
        for(int i = 0; i < banners.size(); i++){
            BannerView bannerView = new BannerView(context, banners.get(i));
            bannerView.setBannerClickListener((linkUrl) -> {
                if(clickListener != null)
                    clickListener.onBannerClick(linkUrl);
            });
            viewList.add(bannerView.createView());
        }
        bannerCount = viewList.size();
        // With a single banner the pages are three copies of it, so auto scroll and the dots are
        // turned off.
        autoScrollEnabled = bannerCount > 1;
        if(bannerCount <= 1) { // 少于等于1个banner，隐藏tab
            tabLayout.setVisibility(GONE);
        } else {
            tabLayout.setVisibility(VISIBLE);
        }
        View firstView = new BannerView(context, banners.get(0)).createView();
        View endView = new BannerView(context, banners.get(banners.size() - 1)).createView();
        fillList.add(endView);
        fillList.addAll(viewList);
        fillList.add(firstView);

        adapter = null;
        adapter = new BannerPagerAdapter();
        // A new adapter replaces the old one, and the pager reopens at the remembered
        // currentPosition, which starts at 1, the first real banner.
        viewPager.setAdapter(adapter);
        adapter.setViews(fillList);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * The tabs mirror the pager pages, so count is bannerCount + 2. Tabs 0 and count - 1 stand for
     * the edge copies and get no custom view, so they show no dot; a real page's dot is its
     * RadioButton.
     */
    private void setupTabs(TabLayout tabLayout, PagerAdapter adapter){
        int count = adapter.getCount();
        if(tabSelectedListener != null) tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        for(int i = 0; i < count; i++){
            View view = View.inflate(context, LayoutRes2.view_tab_home_adv, null);
            setTabChecked(view, false);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab ends the method before the selection listener is added.
            if(tab == null) return;
            // 非首位，就设置自定义的view
            if(i != 0 && i != count - 1){
                tab.setCustomView(view);
            } else {
                tab.setCustomView(null);
            }
            // 默认选中位置1的tab
            if(i == 1){
                // Tab 1 matches the pager's starting page, the first real banner.
                tab.select();
                setTabChecked(view, true);
            }
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                int selectedPosition = tabLayout.getSelectedTabPosition();
                // An edge copy has no dot, so the dot of the real page it copies is checked
                // instead. With count 5, selecting tab 4 checks tab 1 and selecting tab 0 checks
                // tab 3.
                if(selectedPosition == count - 1){
                    TabLayout.Tab targetTab = tabLayout.getTabAt(1);
                    customView = targetTab != null ? targetTab.getCustomView() : null;
                } else if(selectedPosition == 0){
                    TabLayout.Tab targetTab = tabLayout.getTabAt(count - 2);
                    customView = targetTab != null ? targetTab.getCustomView() : null;
                }
                if(customView == null) return;
                setTabChecked(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if(customView == null) return;
                setTabChecked(customView, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private void setTabChecked(View view, boolean isChecked){
        // Finds the RadioButton in the tab view and sets its button drawable again on every call,
        // then sets the checked state.
        TabViewHolder viewHolder = new TabViewHolder(view);
        viewHolder.radioButton.setChecked(isChecked);
    }

    public void setBanners(List<Banner> banners){
        if(banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.banners.clear();
        this.banners.addAll(banners);
        // fillBanners must run before setupTabs, which reads the page count of the new adapter and
        // the tabs built from it.
        tabLayout.removeAllTabs(); // 清空以前的tab，防止重复出现
        fillBanners(this.banners);
        setupTabs(tabLayout, adapter);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 8);
    }

    public void startAutoPlay(){
        // The guard makes repeated calls do nothing. The new Handler uses the calling thread's
        // Looper, and the first step comes after 2 s.
        if (isAutoPlaying) return;
        isAutoPlaying = true;
        if(handler != null) handler.removeCallbacksAndMessages(null);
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
            // Drops every pending auto-scroll and resume task, and the null handler makes any task
            // that still runs stop at its null check.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Empty; the transform that actually runs is the TravelScalePageTransformer set on the pager
     * in initView.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {

    }

    static class TabViewHolder{
        private final RadioButton radioButton;

        TabViewHolder(View view){
            this.radioButton = view.findViewById(ViewIds.tab_home);
            this.radioButton.setButtonDrawable(DrawableRes2.style_tab_home_func_huodong);
        }
    }

    public interface OnBannerClickListener{
        void onBannerClick(String url);
    }

    public void setOnClickBannerListener(OnBannerClickListener listener){this.clickListener = listener;}
}
