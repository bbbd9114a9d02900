/*
 * Shows a horizontally paging banner carousel that loops without end, advances on a timer and has
 * a row of radio-style tab indicators. The page list wraps the banners with a copy of the last one
 * in front and a copy of the first one at the end. Pages 1..itemCount are the real banners, and
 * the page listener swaps the copies at 0 and itemCount+1 for their real twins without animation.
 * autoScrollTask, resumeTask and the touch listener share the Handler, currentPage and the
 * touching flag. Callers load data with setBannersFromResults or updateBanners, then start and
 * stop playback with startAutoPlay and stopAutoPlay.
 */
package cn.calsaza.uikit.ui.widget.autoBanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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
import cn.calsaza.nativeui.realm.RealmBanner;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.home.adapter.BannerPagerAdapter;
import cn.calsaza.uikit.ui.home.listing.BannerItem;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AutoBannerLayout extends FrameLayout {

    /**
     * Each instance has its own Handler. startAutoPlay replaces it
     * and stopAutoPlay sets it to null, which is why every task and the touch listener check it
     * for null first.
     */
    private Handler handler = new Handler();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private final Context context;

    private BannerPagerAdapter adapter;

    /**
     * Adapter position of the shown page. It starts at 1, the first real banner, because position
     * 0 holds the copy of the last banner.
     */
    private int currentPage = 1;

    private float cornerRadius;

    private float tabMarginBottom;

    private int pageType;

    /**
     * Number of real banners, not counting the two copies, so the adapter holds itemCount + 2
     * pages.
     */
    private int itemCount;

    /**
     * autoPlaying is false when there is at most one banner. touching is set by any touch and
     * cleared only by resumeTask. lastTouchTime is the wall-clock time of the latest touch event.
     */
    private boolean autoPlaying = false;
    private boolean touching = false;
    private long lastTouchTime;

    /**
     * Makes startAutoPlay and stopAutoPlay run their work only once per start/stop cycle.
     */
    private boolean started = false;
    private final List<Banner> banners = new ArrayList<>();
    private OnBannerClickListener clickListener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }
            // Returning without reposting stops the timer chain while the pager is touched;
            // resumeTask restarts it.
            if (touching)
                return;
            if (!autoPlaying)
                return;
            // Steps forward and wraps through the copies. With itemCount = 3 the positions are
            // 0..4, so 1→2, 2→3, 3→4 (the copy of the first banner), and both 4 and 0 → 1.
            currentPage = currentPage % (itemCount + 1) + 1;
            // Reaching position 1 is a wrap, so it jumps without animation and reposts at once,
            // and the animated step to position 2 follows with no extra pause.
            if (currentPage == 1) {
                viewPager.setCurrentItem(currentPage, false);
                handler.post(autoScrollTask);
            } else {
                viewPager.setCurrentItem(currentPage, true);
                handler.postDelayed(autoScrollTask, 2000);
            }
        }
    };

    private final Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            if (handler == null) {
                return;
            }

            // resumeTask is posted 2 s after the latest touch, so when it runs on time threshold
            // is about 0. It resumes only if it runs within 1 s of that time; otherwise touching
            // stays true and the timer stays stopped until the next touch.
            long threshold = System.currentTimeMillis() - lastTouchTime - 2000;
            if (threshold < 1000 && threshold >= 0) {
                touching = false;
                handler.post(autoScrollTask);
            }
        }
    };

    /**
     * Reads the corner radius and tab bottom margin as pixel dimensions and the page type as an
     * int. Each defaults to 0 when absent, and the TypedArray is recycled once read.
     */
    private void readAttributes(AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, StyleableRes.AutoBannerLayout);
        cornerRadius = array.getDimension(StyleableRes.AutoBannerLayout_corner_radius, 0);
        tabMarginBottom = array.getDimension(StyleableRes.AutoBannerLayout_tabMarginBottom, 0);
        pageType = array.getInt(StyleableRes.AutoBannerLayout_page_type, 0);
        array.recycle();
    }

    /**
     * Decorates the tabs that TabLayout built from the adapter, one per page including the copies,
     * so it must run after populateBanners installs the new adapter. Copy positions 0 and count-1
     * get no custom view. If a tab is missing, the method returns before it registers the
     * selection listener.
     */
    private void setupTabs(TabLayout tabLayout, PagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            @SuppressLint("InflateParams") View customView = View.inflate(context, LayoutRes2.view_tab_home_adv, null);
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

        // While a copy page is selected, its real twin's indicator is checked instead. With 3
        // banners count is 5, so position 4 lights tab 1 and position 0 lights tab 3.
        if (tabSelectedListener != null)
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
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

    public AutoBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initViews because initViews applies tabMarginBottom.
     */
    public AutoBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    /**
     * The empty adapter set here is replaced on every populateBanners call.
     */
    private void initViews() {
        View view = View.inflate(context, LayoutRes2.layout_auto_banner, this);
        viewPager = view.findViewById(ViewIds.pager_banner);

        viewPager.setPageMargin(DensityUtil.dip2px(context, 15));

        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);

        // 通过反射替换滚动器以控制切换速度
        try {
            // If the private field is missing or inaccessible, only the stack trace is printed and
            // ViewPager keeps its default scroll speed.
            Field mScroller = viewPager.getClass().getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
            scroller.setScrollDuration(400);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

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
                // When the pager settles or a drag begins, a copy page is swapped for its real
                // twin without animation. Position itemCount + 1 goes to 1 and position 0 goes to
                // itemCount, so the loop works in both directions.
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPage == itemCount + 1) {
                        viewPager.setCurrentItem(1, false);
                    } else if (currentPage == 0) {
                        viewPager.setCurrentItem(itemCount, false);
                    }
                }
            }
        });

        // Every touch event cancels the pending resume and schedules a new one 2 s later, so
        // playback resumes 2 s after the last event. Returning false leaves the event to the
        // ViewPager for swiping.
        viewPager.setOnTouchListener((v, event) -> {
            if (handler == null) {
                return false;
            }
            touching = true;
            handler.removeCallbacks(resumeTask);

            lastTouchTime = System.currentTimeMillis();
            handler.postDelayed(resumeTask, 2000);
            return false;
        });


        tabLayout = view.findViewById(ViewIds.banner_tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // The margin is applied only for a positive value. The cast assumes the parent gives the
        // tab bar margin layout parameters.
        if (tabMarginBottom > 0) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) tabLayout.getLayoutParams();
            marginLayoutParams.bottomMargin = (int) tabMarginBottom;
            tabLayout.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Banners A, B, C give the pages [C, A, B, C, A], and a single banner A gives [A, A, A]. An
     * empty list would throw at banners.get(0), so both callers return early on empty input.
     */
    private void populateBanners(List<Banner> banners) {
        // cornerRadius is in pixels and is converted to a truncated dp value before it is passed
        // to BannerItem.
        int safeRadius = DensityUtil.px2dip(context, cornerRadius);
        List<View> views = new ArrayList<>();

        List<View> middleViews = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            Banner banner = banners.get(i);
            BannerItem item = new BannerItem(context, banner, safeRadius);
            // The listener field is read at click time, so a listener set after population still
            // gets clicks.
            item.setOnBannerClickListener(url -> {
                if (clickListener != null) {
                    clickListener.onBannerClick(url);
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
            if (started && handler != null) {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 2000);
            }
        }
        // 在开头和结尾添加假页
        BannerItem rearItem = new BannerItem(context, banners.get(0), safeRadius);
        View rear = rearItem.createView();

        BannerItem headItem = new BannerItem(context, banners.get(banners.size() - 1), safeRadius);
        views.add(headItem.createView());
        views.addAll(middleViews);
        views.add(rear);

        // A fresh adapter is installed for each population, and the views are handed over after
        // setAdapter.
        adapter = null;
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.setViews(views);
    }

    /**
     * Each call builds a new holder, which reapplies the drawable for pageType before it sets the
     * checked state.
     */
    private void setTabChecked(View tabView, boolean checked) {
        AutoBannerTabHolder holder = new AutoBannerTabHolder(pageType, tabView);
        holder.radioButton.setChecked(checked);
    }

    @SuppressLint("WrongConstant")
    public void setBannersFromResults(final RealmResults<RealmBanner> realmBanners) {
        if (realmBanners.size() > 0) {
            setVisibility(VISIBLE);
            banners.clear();
            for (final RealmBanner b : realmBanners) {
                Banner banner = new Banner(b.getAdvUrl(), b.getLink(), b.isShowAdvTag(), b.getAdvTagPosition());
                banners.add(banner);
            }
            tabLayout.removeAllTabs();
        } else {
            setVisibility(GONE);

            return;
        }

        populateBanners(banners);

        setupTabs(tabLayout, adapter);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 8);
    }

    public void setOnClickBannerListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * An empty list hides the layout and leaves the previous state in place. Otherwise the held
     * list becomes a copy of the input.
     */
    public void updateBanners(List<Banner> banners, boolean cache, Realm realm) {
        if (banners.isEmpty()) {
            setVisibility(GONE);

            return;
        }
        setVisibility(VISIBLE);
        this.banners.clear();
        this.banners.addAll(banners);
        // 缓存轮播图数据
        if (cache && realm != null) {
            // In one synchronous transaction, every stored RealmBanner row is deleted and each
            // banner is rewritten with only its image URL and link. The ad-tag flag and position
            // are not stored.
            realm.executeTransaction(realm1 -> {
                realm1.delete(RealmBanner.class);
                for (Banner banner : this.banners) {
                    RealmBanner realmBanner = new RealmBanner(banner.getBannerUrl(), banner.getLink());
                    realm1.copyToRealm(realmBanner);
                }
            });
        }
        tabLayout.removeAllTabs();
        populateBanners(this.banners);

        setupTabs(tabLayout, adapter);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, 8);
    }

    /**
     * A new Handler is created on the calling thread, and the first step comes after 2 s.
     */
    public void startAutoPlay() {
        if (started) {
            return;
        }
        started = true;
        touching = false;
        handler = new Handler();
        handler.postDelayed(autoScrollTask, 2000);
    }

    /**
     * Removes every pending autoScrollTask and resumeTask and nulls the handler, so tasks already
     * running and the touch listener do nothing.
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
     * Page type 1 selects the education banner drawable; any other value selects the home ad
     * drawable.
     */
    static class AutoBannerTabHolder {

        private final RadioButton radioButton;

        AutoBannerTabHolder(int pageType, @NonNull View item) {
            radioButton = item.findViewById(ViewIds.tab_home);

            if (pageType != 1) {
                radioButton.setButtonDrawable(DrawableRes2.style_tab_home_adv);
            } else {
                radioButton.setButtonDrawable(DrawableRes2.style_tab_education_banner);
            }
        }
    }

    /**
     * Receives the URL that BannerItem reports for the clicked banner.
     */
    public interface OnBannerClickListener {
        void onBannerClick(String url);
    }
}
