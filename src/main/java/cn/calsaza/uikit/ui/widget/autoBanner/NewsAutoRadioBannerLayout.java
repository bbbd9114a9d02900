/*
 * Sets up a ViewPager in this FrameLayout with 14dp side margins, a 600 ms fixed-speed scroller
 * and a wrap-around scheme in which indices 0 and pageCount+1 are edge copies that the page-change
 * listener swaps for their real twins. Touching the pager sets userTouching and schedules
 * resumeRunnable. Two to three seconds after the last touch, resumeRunnable clears the flag and
 * posts autoPlayRunnable, which advances one page every two seconds while looping is enabled. All
 * instances share one static handler.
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 轮播图
 */
public class NewsAutoRadioBannerLayout extends FrameLayout implements ViewPager.PageTransformer {

    public interface OnBannerClickListener {
    }

    private final Context context;
    private ViewPager viewPager;
    private BannerPagerAdapter adapter;

    /**
     * Index of the shown page in the padded list, starting at 1 and updated by onPageSelected.
     */
    private int currentPage = 1;
    /**
     * Real page count used by the wrap-around checks; copies sit at 0 and pageCount+1.
     */
    private int pageCount;
    private final List<Banner> banners = new ArrayList<>();

    /**
     * Static, so all instances of this class post their runnables to the same handler.
     */
    private static final Handler handler = new Handler();
    private boolean loopEnabled = false;
    private boolean userTouching = false;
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

        // Replaces the pager's private mScroller by reflection so page changes take 600 ms; on
        // failure the stack trace is printed and the default scroller stays.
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
                // States 0 and 1 are idle and dragging; a jump from a copy to its twin happens
                // without animation, so the loop looks continuous.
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
            // Fires for every touch event, so each move pushes the resume task back to two seconds
            // after the latest one.
            if (handler == null) return false;
            userTouching = true;  // 标记用户正在触摸
            handler.removeCallbacks(resumeRunnable); // 移除所有恢复滚动的延迟任务
            lastTouchTime = System.currentTimeMillis();  // 记录触摸时间
            handler.postDelayed(resumeRunnable, 2000); // 2秒后恢复自动滚动
            return false;  // 允许 ViewPager 正常处理触摸事件
        });
    }

    //获取handler
    public Handler getBannerHandler() {
        return handler;
    }

    // 自动播放
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler == null) return;

            // 检查是否需要停止自动滚动
            if (userTouching) {
                return;
            }

            // 只有一张时不轮播
            if (!loopEnabled) {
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
            // Milliseconds beyond the two-second wait; auto-play resumes only for values from 0 to
            // 999, so a run that arrives later than three seconds after the last touch leaves the
            // loop stopped.
            long elapsedTime = now - lastTouchTime - 2000;
            if (elapsedTime < 1000 && elapsedTime >= 0) {
                userTouching = false;  // 恢复自动滚动
                handler.post(autoPlayRunnable);  // 重新开始自动滚动
            }
        }
    };

    public void setOnClickBannerListener(NewsAutoRadioBannerLayout.OnBannerClickListener listener) {
    }

    public NewsAutoRadioBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewsAutoRadioBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor delegates here, so initialize runs once per instance.
     */
    public NewsAutoRadioBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    // 不进行任何变换
    @Override
    public void transformPage(@NonNull View page, float position) {

    }
}
