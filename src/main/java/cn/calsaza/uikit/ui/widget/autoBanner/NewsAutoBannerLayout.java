/*
 * Shows a list of Banner items as an endlessly looping, auto-advancing ViewPager. setBanners
 * copies the data, and populateBanners builds the pages with a copy of the last banner in front
 * and a copy of the first at the end, so real pages sit at indices 1 to pageCount. The page-change
 * listener jumps from either copy to the real page it mirrors, without animation. autoPlayRunnable
 * advances one page every two seconds on this instance's handler. The touch listener
 * pauses that loop, and resumeRunnable restarts it two seconds after the last touch.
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
import cn.calsaza.uikit.ui.news.BannerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewsAutoBannerLayout extends FrameLayout implements ViewPager.PageTransformer {

    public interface OnBannerClickListener {
        void onBannerClick(String link);
    }

    private final Context context;
    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    private OnBannerClickListener clickListener;

    /**
     * Index of the shown page in the padded list; starts at 1, the first real page, and
     * onPageSelected keeps it in step with swipes.
     */
    private int currentPage = 1;
    /**
     * Number of real banners, not counting the two wrap-around copies.
     */
    private int pageCount;
    private final List<Banner> banners = new ArrayList<>();

    /**
     * This instance's handler, to which it posts its auto-play and resume tasks.
     */
    private final Handler handler = new Handler();
    private boolean loopEnabled = false;
    private boolean userTouching = false;
    /**
     * Wall-clock time of the most recent touch event, read by resumeRunnable.
     */
    private long lastTouchTime;

    private void initialize() {
        View root = View.inflate(context, LayoutRes2.layout_top_news_auto_banner, this);
        viewPager = root.findViewById(ViewIds.pager_banner);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);

        // 设置左右间距14dp
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        params.leftMargin = DensityUtil.dpToPx(context, 14f);
        params.rightMargin = DensityUtil.dpToPx(context, 14f);
        viewPager.setLayoutParams(params);

        viewPager.setPageMargin(DensityUtil.dpToPx(context, 5f));
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, this);

        // Replaces the ViewPager's private mScroller field with a FixedSpeedScroller set to 600
        // ms, so page changes animate at that speed; if the field is missing or inaccessible, the
        // error is printed and the default scroller stays.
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
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // States 0 and 1 are ViewPager idle and dragging. When the pager rests on or is
                // dragged from a copy, it jumps without animation to the real twin: with 3
                // banners, index 4 goes to 1 and index 0 goes to 3.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPage == pageCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {
                        viewPager.setCurrentItem(pageCount, false);
                    }
                }
            }
        });

        // 添加触摸监听，控制自动滚动和延迟恢复
        viewPager.setOnTouchListener((v, event) -> {
            // Runs for every touch event, including moves, so the resume task keeps being pushed
            // back until two seconds after the last event.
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
    private void populateBanners(List<Banner> datas) {
        List<View> views = new ArrayList<>();
        List<View> items = new ArrayList<>();

        // Each real banner gets its own BannerView, and clickListener is checked at click time, so
        // a listener set after setBanners still receives clicks.
        for (int i = 0; i < datas.size(); i++) {
            BannerView bannerView = new BannerView(context, datas.get(i));
            bannerView.setOnBannerClickListener(link -> {
                if (clickListener != null) {
                    clickListener.onBannerClick(link);
                }
            });
            items.add(bannerView.createView());
        }

        pageCount = items.size();
        // Looping and auto-advance need at least two banners.
        loopEnabled = pageCount > 1;

        // Separate views are created for the copies because a view can have only one parent; datas
        // must be non-empty, which setBanners ensures.
        View first = new BannerView(context, datas.get(0)).createView();
        View last = new BannerView(context, datas.get(datas.size() - 1)).createView();

        views.add(last);
        views.addAll(items);
        views.add(first);

        // The adapter is replaced rather than refilled, and the pager then moves to currentPage,
        // which keeps its earlier value (1 on first load).
        adapter = null;
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(views);
        viewPager.setCurrentItem(currentPage);
    }

    //获取handler
    public Handler getBannerHandler() {
        return handler;
    }

    /**
     * 开始自动播放
     */
    public void startAutoPlay() {
        // Each call replaces any pending auto-play task. A run with looping off checks again two
        // seconds later, so it may come before setBanners.
        userTouching = false;
        handler.removeCallbacks(autoPlayRunnable);
        handler.postDelayed(autoPlayRunnable, 2000);//开始自动播放
    }

    // 自动播放
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler == null) return;

            // 检查是否需要停止自动滚动
            if (userTouching) {
                // Returning here without reposting ends the loop; resumeRunnable posts it again
                // later.
                return;
            }

            // 只有一张时不轮播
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
                handler.postDelayed(this, 2000);
            }
        }
    };

    // 恢复自动滚动
    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler == null) return;
            long now = System.currentTimeMillis();
            // Milliseconds past the two-second delay. Auto-play resumes only if this run falls 2
            // to 3 seconds after the last touch: a touch at t with a run at t+2050 gives 50 and
            // resumes, while a run later than t+3000 leaves auto-play stopped until the next
            // touch.
            long elapsedTime = now - lastTouchTime - 2000;
            if (elapsedTime < 1000 && elapsedTime >= 0) {
                userTouching = false;  // 恢复自动滚动
                handler.post(autoPlayRunnable);  // 重新开始自动滚动
            }
        }
    };

    // 添加数据
    public void setBanners(List<Banner> datas) {
        // An empty list hides the view and keeps the previous banners and pages; the list must not
        // be null.
        if (datas.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        banners.clear();
        banners.addAll(datas);
        populateBanners(banners);
    }

    // 设置点击事件
    public void setOnClickBannerListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public NewsAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewsAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so inflation and pager setup run once, before any other method is
     * used.
     */
    public NewsAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    // 不进行任何变换
    @Override
    public void transformPage(@NonNull View page, float position) {

    }
}
