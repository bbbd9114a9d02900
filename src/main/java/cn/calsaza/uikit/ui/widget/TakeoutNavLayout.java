/*
 * Splits a list of function entries into pages of up to ten and shows them in a ViewPager with a
 * TabLayout as the page indicator. setFuncList replaces the adapter, builds the pages, selects the
 * first tab and sizes the tab row to the page count. Each grid reports a tap with a position
 * inside its page, which is turned into a position in the whole list before it reaches
 * OnNavClickListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.home.adapter.FuncPagerAdapter;
import cn.calsaza.uikit.ui.home.listing.FuncGridItem;
import cn.calsaza.uikit.ui.widget.pager.AutoMaxHeightViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TakeoutNavLayout extends BaseView {

    private AutoMaxHeightViewPager viewPager;
    private FuncPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    private OnNavClickListener listener;

    public TakeoutNavLayout(@NonNull Context context) {
        super(context);
    }

    public TakeoutNavLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeoutNavLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void selectFirstTab (TabLayout tabLayout) {
        // The tab count may be zero, and getTabAt may return null, so both are checked before
        // selecting.
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * With 23 items there are 3 pages: offset 0 and remain 23 give items 0–10, offset 10 and
     * remain 13 give 10–20, and offset 20 and remain 3 (d is 0) give 20–23. With exactly 20 items
     * the last remain is 10, so d is 1 and the full-page branch builds it.
     */
    private void buildPages (List<FuncResp> items) {
        List<View> pages = new ArrayList<>();
        int total = items.size();
        // Float division lets a partial page count: 23 / 10f is 2.3, and ceil makes it 3.
        int count = (int) Math.ceil(total / 10f);

        for (int i=0; i<count; ++i) {

            int offset = i * 10;
            int remain = total - offset;

            int d = remain / 10;
            int m = remain % 10;

            FuncGridItem funcGrid;
            if (d == 0) {
                // last page, use remain to fill the space
                funcGrid = new FuncGridItem(context, 3, items.subList(offset, m + offset));
                pages.add(funcGrid.createView());
            } else {
                funcGrid = new FuncGridItem(context, 3, items.subList(offset, (i + 1) * 10));
                pages.add(funcGrid.createView());
            }

            // i is copied into a local that does not change, so each lambda keeps its own page
            // index.
            int pagePosition = i;
            funcGrid.setOnFuncClickListener((position, item) -> {
                if (listener != null && item != null) {
                    // A tap on position 3 of page 2 reports position 23 in the full list.
                    int truePosition = pagePosition * 10 + position;
                    listener.onNavClicked(truePosition, item);
                }
            });
        }

        pagerAdapter.setPages(pages);
    }


    public void setFuncList(List<FuncResp> items) {
        if (items == null || items.isEmpty()) {
            // With a null or empty list the whole view is hidden and nothing is rebuilt.
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // A fresh adapter and cleared tabs drop any pages and tabs left from an earlier call
        // before the new pages are added.
        pagerAdapter = new FuncPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.removeAllTabs();

        buildPages(items);
        selectFirstTab(tabLayout);

        // With one page the tab row becomes INVISIBLE, which hides it but keeps its space.
        // Otherwise its width is 15dp per page: 23 items give 3 pages and 45dp.
        if (items.size() <= 10) {
            tabLayout.setVisibility(INVISIBLE);
        } else {
            tabLayout.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
            double count = Math.ceil(items.size() / 10d);
            params.width = (int) (count * DensityUtil.dipToPx(context, 15));
        }
    }

    public void setOnClickNavListener(OnNavClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        View contentView = View.inflate(context, LayoutRes2.layout_takeout_nav, this);

        viewPager = (AutoMaxHeightViewPager) findView(contentView, ViewIds.pager_func);
        pagerAdapter = new FuncPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findView(contentView, ViewIds.func_tabLayout);
        // Links the tabs to the pager so that the selected tab follows the current page.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(DrawableRes2.shape_takeout_tab_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFCBF1C"));
    }

    @Override
    public void initData() {

    }

    public interface OnNavClickListener {
        void onNavClicked(int position, FuncResp resp);
    }
}
