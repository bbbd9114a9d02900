/*
 * Presents a paged grid of function shortcuts, ten per page, with a tab strip acting as the page
 * indicator. Every constructor reaches initView, which links the tab strip to the pager. bindFuncs
 * rebuilds the pager contents for a new list. Taps on a shortcut go through the fragment given to
 * setPossessFragment, so taps do nothing until it is set.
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
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.home.adapter.FuncPagerAdapter;
import cn.calsaza.uikit.ui.home.listing.FuncGridItem;
import cn.calsaza.uikit.ui.resold.ResoldLevel1Activity;
import cn.calsaza.uikit.ui.widget.pager.AutoMaxHeightViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ResoldNavLayout extends FrameLayout {

    private FuncPagerAdapter pagerAdapter;
    private AutoMaxHeightViewPager pager;
    private final Context context;
    private TabLayout tabLayout;
    private BaseFragment fragment;

    public ResoldNavLayout(@NonNull Context context) {
        this(context, null);
    }

    public ResoldNavLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResoldNavLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void selectFirstTab(TabLayout tabLayout) {
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
        }
    }

    private void initView() {
        View root = View.inflate(context, LayoutRes2.layout_resold_nav, this);
        this.pager = root.findViewById(ViewIds.pager_resold_func);
        this.pagerAdapter = new FuncPagerAdapter();
        this.pager.setAdapter(this.pagerAdapter);
        this.tabLayout = root.findViewById(ViewIds.func_tabLayout);
        // setupWithViewPager makes the tabs follow the adapter's pages, so the tab count matches
        // the page count.
        this.tabLayout.setupWithViewPager(this.pager);
        this.tabLayout.setSelectedTabIndicator(DrawableRes2.shape_resold_tab_indicator);
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFC5C24"));
    }

    private void buildPages(List<FuncResp> funcs) {
        List<View> pages = new ArrayList<>();
        int listSize = funcs.size();
        // The page count is the list size divided by ten, rounded up, and a page with fewer than
        // ten items left takes the remainder. For 23 items the pages cover 0 to 10, 10 to 20 and
        // 20 to 23. For exactly 20 items both pages are full, because at i = 1 ten items remain
        // and the full-page branch runs.
        for (int i = 0; i < (int) Math.ceil(listSize / 10.f); i++) {
            FuncGridItem item;
            if (((listSize - (i * 10)) / 10) == 0) {
                item = new FuncGridItem(context, 2, funcs.subList(i * 10, i * 10 + (listSize - (i * 10)) % 10));
                pages.add(item.createView());
            } else {
                item = new FuncGridItem(context, 2, funcs.subList(i * 10, (i + 1) * 10));
                pages.add(item.createView());
            }
            // With no redirect URL, the shortcut opens the level-one listing screen for that func;
            // otherwise the fragment loads the URL. A null func is ignored.
            item.setOnFuncClickListener((itemId, func) -> {
                if (this.fragment != null) {
                    if (func != null) {
                        if (TextUtils.isEmpty(func.getRedirectUrl())) {
                            ResoldLevel1Activity.startFromFragment(this.fragment, func);
                        } else {
                            this.fragment.openLoad(func.getRedirectUrl());
                        }
                    }
                }
            });
        }
        this.pagerAdapter.setPages(pages);
    }

    public void bindFuncs(List<FuncResp> funcs) {
        // A null or empty list hides the whole layout and leaves the previous pages in place.
        if (funcs == null || funcs.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A fresh adapter replaces all previous pages, and then the tabs are cleared and rebuilt
        // to match.
        this.pagerAdapter = new FuncPagerAdapter();
        this.pager.setAdapter(this.pagerAdapter);
        this.tabLayout.removeAllTabs();
        buildPages(funcs);
        selectFirstTab(this.tabLayout);
        // Ten or fewer funcs fit on one page, so the strip is made invisible but keeps its space.
        // Otherwise its width is 15dp per page, so 23 funcs give 3 pages and 45dp.
        if (funcs.size() <= 10) {
            this.tabLayout.setVisibility(INVISIBLE);
        } else {
            this.tabLayout.setVisibility(VISIBLE);
            this.tabLayout.getLayoutParams().width = (int) (Math.ceil(funcs.size() / 10.) * DensityUtil.dp2px(context, 15.0F));
        }
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }


}
