/*
 * Shows function shortcuts as pages of up to eight in a swipeable pager whose tab strip acts as a
 * page indicator. updateFuncs rebuilds the adapter and pages on every call, hides the whole layout
 * when there is nothing to show and hides the tab strip when everything fits on one page. A tapped
 * shortcut opens its redirect URL in the host activity, or the level-2 screen when the URL is
 * empty.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.home.adapter.FuncPagerAdapter;
import cn.calsaza.uikit.ui.home.listing.FuncGridItem;
import cn.calsaza.uikit.ui.resold.ResoldLevel2Activity;
import cn.calsaza.uikit.ui.widget.pager.AutoMaxHeightViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ResoldLevel1NavLayout extends FrameLayout {

    private BaseActivity possessActivity;

    private AutoMaxHeightViewPager viewPager;
    private TabLayout tabLayout;

    private FuncPagerAdapter pagerAdapter;
    private final Context context;

    public ResoldLevel1NavLayout(@NonNull Context context) {
        this(context, null);
    }

    public ResoldLevel1NavLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout inflates its children at construction time.
     */
    public ResoldLevel1NavLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void selectFirstTab(TabLayout tabLayout) {
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) tab.select();
        }
    }


    private void initViews() {
        View view = View.inflate(context, LayoutRes2.layout_resold_level1_nav, this);
        viewPager = view.findViewById(ViewIds.pager_resold_func);
        pagerAdapter = new FuncPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        tabLayout = view.findViewById(ViewIds.func_tabLayout);
        // Tabs follow the pager's pages, so there is one tab per page of shortcuts.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(DrawableRes2.shape_resold_tab_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFC5C24"));
    }

    /**
     * 将列表切割为Page, 一页8个
     */
    private void buildPages(List<FuncResp> funcItems) {
        List<View> pageViews = new ArrayList<>();
        int pageSize = 8;
        int size = funcItems.size();
        int leftSize;
        // With 19 items maxPage is ceil(19 / 8) = 3: page 0 has leftSize 19 and count 2, taking
        // sublist 0..8; page 1 has leftSize 11, taking 8..16; page 2 has leftSize 3 and count 0,
        // so the remainder branch takes 16..19. Each page gets its own grid and click listener.
        int maxPage = (int) Math.ceil((float) size / 8);
        for (int i = 0; i < maxPage; i++) {
            leftSize = size - i * pageSize;
            int count = leftSize / pageSize;
            int remainder = leftSize % pageSize;
            FuncGridItem funcGridItem;
            if (count == 0) {
                // 没有填满
                funcGridItem = new FuncGridItem(context, 14, funcItems.subList(i * pageSize, remainder + i * pageSize));
                pageViews.add(funcGridItem.createView());
            } else {
                funcGridItem = new FuncGridItem(context, 14, funcItems.subList(i * pageSize, (i + 1) * pageSize));
                pageViews.add(funcGridItem.createView());
            }
            funcGridItem.setOnFuncClickListener((position, item) -> {
                if (possessActivity != null && item != null) {
                    if (TextUtils.isEmpty(item.getRedirectUrl())) {
                        ResoldLevel2Activity.start(possessActivity, item,"");
                    } else {
                        possessActivity.openLoadPage(item.getRedirectUrl());
                    }
                }
            });
        }

        pagerAdapter.setPages(pageViews);
    }

    public void updateFuncs(List<FuncResp> datas) {
        if (datas == null || datas.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // A new adapter is set on every update so pages from an earlier call are dropped; null or
        // empty data only hides the layout and leaves the old pages in place.
        pagerAdapter = new FuncPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.removeAllTabs();


        buildPages(datas);
        selectFirstTab(tabLayout);

        if (datas.size() <= 8) {
            tabLayout.setVisibility(GONE);
        } else {
            tabLayout.setVisibility(VISIBLE);
            // Sizes the tab strip at 15 dp per page, e.g. 19 items give 3 pages and a 45 dp wide
            // strip.
            tabLayout.getLayoutParams().width = (int) (Math.ceil(datas.size() / 8.0) * DensityUtil.dipToPx(context, 15));
        }

    }


    public void setPossessActivity(BaseActivity possessActivity) {
        this.possessActivity = possessActivity;
    }


}
