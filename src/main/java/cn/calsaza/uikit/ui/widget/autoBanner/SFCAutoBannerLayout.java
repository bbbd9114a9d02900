/*
 * Shows banners in a ViewPager that loops endlessly and scrolls by itself, with a thumb view that
 * slides along a track as pages change, and can cache the banners in Realm. showBanners stores the
 * list and may rewrite the cache. bindBanners then wraps the pages with a copy of the last banner
 * in front and a copy of the first at the end. The page listener jumps off those copies without
 * animation. autoScrollTask advances a page every 2000 ms, and resumeTask restarts it after
 * touches. Auto-play runs only after startAutoScroll; release stops it.
 */
package cn.calsaza.uikit.ui.widget.autoBanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.realm.RealmBanner;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.home.listing.BannerItem;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SFCAutoBannerLayout extends FrameLayout {

    /**
     * Each instance has its own handler, created by startAutoScroll; release sets it to null, and
     * while it is null the touch listener and both tasks do nothing.
     */
    private Handler mainHandler;

    private final Context context;

    private ViewPager pager;
    private BannerPagerAdapter adapter;
    private ViewGroup scrollTab;
    private View thumbView;
    private int thumbTranslation;
    private int pageOffset;
    /**
     * Pager index of the shown page; indexes 0 and pageCount + 1 hold the wraparound copies, so 1
     * is the first real banner.
     */
    private int currentPage = 1;
    /**
     * Number of real banners, not counting the two copies that bindBanners adds.
     */
    private int pageCount;

    private int screenWidth;
    private int spacing;
    private int itemSpacing;

    /**
     * Time of the latest touch on the pager; resumeTask reads it to tell whether it is the run
     * posted for that touch.
     */
    private long lastTouchTime;
    private boolean autoPlaying = false;
    /**
     * True from a touch until resumeTask clears it; while it is true, autoScrollTask returns
     * without reposting itself.
     */
    private boolean touching = false;

    private final List<Banner> banners = new ArrayList<>();

    private BannerClickListener clickListener;

    public interface BannerClickListener {

        void onBannerClick(String url);

    }

    public SFCAutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public SFCAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCAutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        spacing = DensityUtil.dpToPx(context, 10);
        itemSpacing = DensityUtil.dpToPx(context, 10);
        screenWidth = BaseActivity.screenWidth;

        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_auto_banner_sfc, this);

        thumbView = rootView.findViewById(ViewIds.view_banner_thumb);
        scrollTab = rootView.findViewById(ViewIds.layout_banner_scroll_tab);
        pager = rootView.findViewById(ViewIds.pager_banner);
        adapter = new BannerPagerAdapter();
        pager.setAdapter(adapter);

        // Replaces the pager's private scroller with a FixedSpeedScroller so page changes animate
        // over 400 ms; if the field lookup fails, the pager keeps its own scroller.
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
            mScroller.setScrollDuration(400);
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
                currentPage = position;
                // The copy pages leave the thumb where it is, because the pager is about to jump
                // to the real page they mirror.
                if (position == 0 || position == adapter.getCount() - 1) {
                    return;
                }
                // The adapter count is pageCount + 2, so this is (pageCount - 1) screen widths,
                // the offset of the last real page; pageOffset is the offset of this page.
                thumbTranslation = (adapter.getCount() - 3) * screenWidth;
                pageOffset = (position - 1) * screenWidth;

                // With one banner the divisor would be 0, so itemSpacing is used instead, and
                // pageOffset is 0 then too. With 3 banners, page 3 gives spacing * 2W / 2W =
                // spacing and page 2 gives spacing / 2, so the thumb moves from 0 to spacing.
                thumbTranslation = thumbTranslation == 0 ? itemSpacing : thumbTranslation;
                int thumbW = spacing * pageOffset / thumbTranslation;
                thumbView.setTranslationX(thumbW);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a drag starts or a scroll settles on a copy page, jump without animation to
                // the real page it mirrors: pageCount + 1 goes to 1 and 0 goes to pageCount.
                // onPageSelected then updates currentPage.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPage == pageCount + 1) {
                        pager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {
                        pager.setCurrentItem(pageCount, false);
                    }
                }
            }
        });

        // Any touch pauses auto-play and reschedules resumeTask 2000 ms later, removing the
        // earlier run so only the latest touch counts; returning false lets the pager still handle
        // the swipe.
        pager.setOnTouchListener((v, event) -> {
            if (mainHandler == null) {
                return false;
            }
            touching = true;
            mainHandler.removeCallbacks(resumeTask);
            lastTouchTime = System.currentTimeMillis();
            mainHandler.postDelayed(resumeTask, 2000);
            return false;
        });
    }

    /**
     * Precondition: banners is not empty, because its first and last entries are read for the
     * copies; showBanners ensures this.
     */
    private void bindBanners(final List<Banner> banners) {
        List<View> views = new ArrayList<>();
        List<View> contentViews = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            BannerItem bannerItem = new BannerItem(context, banners.get(i), 0);

            bannerItem.setOnBannerClickListener(url -> {
                if (clickListener != null) clickListener.onBannerClick(url);
            });

            contentViews.add(bannerItem.createView());
        }

        pageCount = contentViews.size();
        // A single banner hides the scroll tab and turns auto-play off.
        if (pageCount <= 1) {
            autoPlaying = false;
            scrollTab.setVisibility(GONE);
        } else {
            scrollTab.setVisibility(VISIBLE);
            autoPlaying = true;
        }

        // The copies get their own BannerItem views, because an Android view can have only one
        // parent.
        BannerItem firstBannerItem = new BannerItem(context, banners.get(0), 0);
        View firstView = firstBannerItem.createView();

        BannerItem lastBannerItem = new BannerItem(context, banners.get(banners.size() - 1), 0);
        views.add(lastBannerItem.createView());
        views.addAll(contentViews);
        views.add(firstView);

        // A fresh adapter is set on every call and replaces the old pages; currentPage is not
        // reset here.
        adapter = null;
        adapter = new BannerPagerAdapter();
        pager.setAdapter(adapter);
        adapter.setViews(views);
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
                mainHandler.postDelayed(this, 2000);
                return;
            }
            // Steps through 1..pageCount + 1 and wraps. With 3 banners: 1 to 2, 2 to 3, 3 to 4
            // (the copy of the first), then 4 % 4 + 1 = 1.
            currentPage = currentPage % (pageCount + 1) + 1;
            // The run that lands on 1 reposts at once, so the next run animates to page 2 without
            // an extra 2000 ms wait.
            if (currentPage == 1) {
                //跳转到第一张的时候无过渡动画
                pager.setCurrentItem(currentPage, false);
                mainHandler.post(this);
            } else {
                pager.setCurrentItem(currentPage, true);
                mainHandler.postDelayed(this, 2000);
            }
        }
    };

    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (mainHandler == null) {
                return;
            }
            // Acts only within 1000 ms after its due time. For a touch at t it runs near t + 2000,
            // so gap is about 0. A negative gap means lastTouchTime changed after posting. A run
            // more than a second late is skipped, and touching then stays true until the next
            // touch.
            long gap = System.currentTimeMillis() - lastTouchTime - 2000;
            if (gap >= 1000 || gap < 0) {
                return;
            }
            touching = false;
            mainHandler.post(autoScrollTask);
        }
    };

    /**
     * Calls release first so no tasks from an earlier handler stay queued; the first page change
     * comes 2000 ms after this call.
     */
    public void startAutoScroll() {
        release();
        touching = false;
        mainHandler = new Handler();
        mainHandler.postDelayed(autoScrollTask, 2000);
    }

    public void release() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
    }

    public void setOnClickBannerListener(BannerClickListener listener) {
        clickListener = listener;
    }

    /**
     * An empty list hides the view and returns; a later non-empty list makes it visible again.
     */
    public void showBanners(List<Banner> banners, boolean isUpdateCache, Realm realm) {
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        this.banners.clear();
        this.banners.addAll(banners);

        // In one transaction, deletes every cached RealmBanner and writes one row per banner from
        // getBannerUrl and getLink, so the cache matches the new list.
        if (isUpdateCache && realm != null) {
            realm.executeTransaction(realm1 -> {
                realm1.delete(RealmBanner.class);
                for (Banner model : this.banners) {
                    realm1.copyToRealm(new RealmBanner(model.getBannerUrl(), model.getLink()));
                }
            });
        }
        bindBanners(this.banners);
    }
}
