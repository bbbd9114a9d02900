/*
 * A paged grid of function shortcuts, with a tab strip serving as the page indicator. setData
 * splits the list into pages of ten FuncPageView grids, installs them in a fresh FuncPagerAdapter
 * and selects the first tab, which TabLayout builds from the pager. Item taps go to
 * OnNavClickListener. Items whose description is moreCategory go to onMoreClick instead of
 * onItemClick.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.home.adapter.FuncPagerAdapter;
import cn.calsaza.uikit.ui.mall.FuncPageView;
import cn.calsaza.uikit.ui.widget.pager.AutoMaxHeightViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MallNavLayout extends BaseView {

    private TabLayout tabLayout;
    private AutoMaxHeightViewPager pager;
    private FuncPagerAdapter pagerAdapter;

    private OnNavClickListener clickListener;

    public interface OnNavClickListener {
        void onMoreClick();
        void onItemClick(int pageIndex, int position, FuncResp funcResp);
    }

    public MallNavLayout(@NonNull Context context) {
        super(context);
    }

    public MallNavLayout(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallNavLayout(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.layout_mall_nav, this);

        pager = (AutoMaxHeightViewPager) findView(view, ViewIds.pager_mall_nav);
        pagerAdapter = new FuncPagerAdapter();
        pager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findView(view, ViewIds.func_tabLayout);
        // setupWithViewPager makes the tabs follow the adapter's pages, so setData only needs to
        // replace the adapter.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSelectedTabIndicator(DrawableRes2.shape_mall_nav_tab_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFF23729"));
    }

    private void selectFirstTab(TabLayout tabLayout) {
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * Cuts dataList into pages of ten. For 23 items, pageCount is ceil(2.3) = 3. Page 0 takes
     * indices 0 to 10 and page 1 takes 10 to 20. For page 2, remainingCount 3 gives sizePerPage 0,
     * so it takes 20 to 23 using left. Pages hold subList views of the caller's list.
     */
    private void addPages(List<FuncResp> dataList) {
        int dataCount = dataList.size();
        int pageCount = (int) Math.ceil(dataCount / 10f);
        List<View> pageViewList = new ArrayList<>();
        for (int i = 0; i < pageCount; ++i) {
            int fromIndex = i * 10;
            int remainingCount = dataCount - fromIndex;
            int sizePerPage = remainingCount / 10;
            int left = remainingCount % 10;

            FuncPageView pageView;
            if (sizePerPage == 0) {
                pageView = new FuncPageView(context, dataList.subList(fromIndex, left + fromIndex));
                pageViewList.add(pageView.createView());
            } else {
                pageView = new FuncPageView(context, dataList.subList(fromIndex, (i + 1) * 10));
                pageViewList.add(pageView.createView());
            }

            int finalI = i;
            // finalI carries the page index into the lambda, and position is passed on as
            // FuncPageView reports it.
            pageView.setOnFuncClickListener((position, funcResp) -> {
                if (funcResp == null || !"moreCategory".equals(funcResp.getDescription())) {

                    if (clickListener != null) {
                        clickListener.onItemClick(finalI, position, funcResp);
                    }

                    return;
                }

                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
            });
        }

        pagerAdapter.setPages(pageViewList);
    }

    public void setData(List<FuncResp> dataList) {
        // A null or empty list hides the whole layout and keeps the previous pages.
        if (dataList == null || dataList.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        // A new adapter replaces the old pages instead of adding to them.
        pagerAdapter = new FuncPagerAdapter();
        pager.setAdapter(pagerAdapter);

        tabLayout.removeAllTabs();
        addPages(dataList);
        selectFirstTab(tabLayout);

        // Ten items or fewer fit on one page, so the tabs are made invisible but keep their space.
        // Otherwise the strip is 15dp wide per page, so 23 items give 3 × 15dp.
        if (dataList.size() <= 10) {
            tabLayout.setVisibility(View.INVISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.getLayoutParams().width = (int) (Math.ceil((double) dataList.size() / 10f) * DensityUtil.dp2px(context, 15f));
        }
    }

    public void setOnClickMallNavListener(OnNavClickListener clickLinstener) {
        this.clickListener = clickLinstener;
    }
}
