/*
 * Shows a module's function entries as swipeable grid pages of ten entries each, with a row of
 * radio-button tabs as the page indicator. Entries come either from cached Realm rows
 * (setFuncsFromRealm) or from a list (setFuncs and saveAndSetFuncs, which can also replace the
 * Realm cache). Both paths build a fresh adapter, split the entries into FuncGridItem pages, then
 * dress the TabLayout tabs. The module_type attribute is read once at construction; it picks the
 * tab drawable and is passed to every grid page. Clicks on any grid entry go to the single
 * OnClickModuleListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.calsaza.nativeui.realm.FuncRealm;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.uikit.ui.home.adapter.FuncPagerAdapter;
import cn.calsaza.uikit.ui.home.listing.FuncGridItem;
import cn.calsaza.uikit.ui.widget.pager.AutoMaxHeightViewPager;

import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 整合首页模块的功能布局
 */
public class FuncModuleLayout extends LinearLayout {

    private final Context context;
    /**
     * Read from the module_type XML attribute, 0 when absent; TabButtonHolder compares it with 8,
     * 11 and 13.
     */
    private final int moduleType;
    private AutoMaxHeightViewPager pager;
    private TabLayout tabLayout;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private FuncPagerAdapter pagerAdapter;
    /**
     * Holds the entries currently shown; it is cleared and refilled on every update.
     */
    private final List<FuncResp> funcList = new ArrayList<>();
    private OnClickModuleListener listener;

    public FuncModuleLayout(Context context) {
        this(context, null);
    }

    public FuncModuleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuncModuleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.FuncModuleLayout);
        this.moduleType = ta.getInt(StyleableRes.FuncModuleLayout_module_type, 0);
        // The TypedArray is recycled right after the one value is read.
        ta.recycle();
        initView();
    }

    /**
     * 为TabLayout设置自定义的布局
     */
    private void setupTabs(TabLayout tabLayout, final PagerAdapter pagerAdapter) {
        // Reads the adapter's page count, so the pages must be set before this runs. An index with
        // no tab is skipped.
        int pageSize = pagerAdapter.getCount();
        for (int index = 0; index < pageSize; index++) {
            // Each tab gets its own inflated view, so checking one tab's radio button leaves the
            // others alone.
            View tabView = View.inflate(context, LayoutRes2.view_tab_home_func, null);
            TabLayout.Tab tabAt = tabLayout.getTabAt(index);
            if (tabAt != null) {
                tabAt.setCustomView(tabView);
                // The first tab is selected and checked directly, because the selection listener
                // is only added after this loop.
                if (index == 0) {
                    //首次直接设置为选择状态
                    tabAt.select();
                    setTabChecked(tabView, true);
                } else {
                    setTabChecked(tabView, false);
                }
            }
        }
        //选中状态改变时，更新Tab的选中状态
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                setTabChecked(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                setTabChecked(customView, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * 初始化View
     */
    private void initView() {
        View root = View.inflate(context, LayoutRes2.layout_func_module, this);
        pager = root.findViewById(ViewIds.pager_func);
        pagerAdapter = new FuncPagerAdapter();
        pager.setAdapter(pagerAdapter);
        tabLayout = root.findViewById(ViewIds.func_tabLayout);
        // Links the tabs to the pager, so the tabs follow the pages of the pager's adapter.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * 为分页器提供分页页面
     */
    private void setupPages(List<FuncResp> funcList) {
        List<View> funcPages = new ArrayList<>();
        int funcSize = funcList.size();
        // The page count is the entry count divided by ten, rounded up; for example, 23 entries
        // give ceil(2.3) = 3 pages.
        int pageSize = (int) Math.ceil(funcSize / 10.0F);
        for (int page = 0; page < pageSize; page++) {
            int funcFromIndex = page * 10;
            int funcToIndex;
            // The quotient and remainder of the entries left from this page on decide whether a
            // full page remains. With 23 entries, page 2 starts at 20 with 3 left, so the quotient
            // is 0 and it ends at 23, while pages 0 and 1 end at 10 and 20.
            int pageQuotient = (funcSize - funcFromIndex) / 10;
            int pageRemainder = (funcSize - funcFromIndex) % 10;
            FuncGridItem gridItem;
            if (pageQuotient == 0) {
                //只剩下不足1页的情况
                funcToIndex = pageRemainder + funcFromIndex;
                gridItem = new FuncGridItem(context, moduleType, funcList.subList(funcFromIndex, funcToIndex));
                funcPages.add(gridItem.createView());
            } else {
                //剩余至少1整页
                funcToIndex = (page + 1) * 10;
                gridItem = new FuncGridItem(context, moduleType, funcList.subList(funcFromIndex, funcToIndex));
                funcPages.add(gridItem.createView());
            }
            // Every page forwards clicks on non-null entries to the listener held at click time,
            // so a listener set after the pages are built still receives them.
            gridItem.setOnFuncClickListener((position, bean) -> {
                if (listener != null && bean != null) {
                    listener.onModuleClick(bean);
                }
            });
        }
        pagerAdapter.setPages(funcPages);
    }

    /**
     * 设置Tab的选中状态
     */
    private void setTabChecked(View tabRoot, boolean isChecked) {
        // A holder is built on each call, which also reapplies the module's button drawable before
        // the checked state is set.
        TabButtonHolder tabHolder = new TabButtonHolder(moduleType, tabRoot);
        tabHolder.radioButton.setChecked(isChecked);
    }

    /**
     * 设置模块功能项
     */
    public void setFuncsFromRealm(RealmResults<FuncRealm> funcs) {
        // No entries, or just one, hides the whole layout and leaves the pager as it was.
        if (funcs.isEmpty()) {
            setVisibility(GONE);
        } else if (funcs.size() <= 1) {
            //少于2项功能，隐藏
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // A new adapter each time drops the previous pages before the new ones are built.
            pagerAdapter = new FuncPagerAdapter();
            pager.setAdapter(pagerAdapter);
            funcList.clear();
            for (FuncRealm func : funcs) {
                // Each Realm row is copied into a FuncResp carrying its name, icon URL and link
                // URL.
                funcList.add(new FuncResp(func.getFuncName(), func.getFuncIconUrl(), func.getFuncUrl()));
            }
            // Old tabs are removed before the pages and tabs are rebuilt.
            tabLayout.removeAllTabs();
            setupPages(funcList);
            setupTabs(tabLayout, pagerAdapter);
            TabLayoutUtil.setTabMargins(context, tabLayout, 4, 4);
            // Ten or fewer entries fit on one page, so the tab indicator is hidden.
            if (funcs.size() <= 10) {
                //只需要显示一页的时候，则隐藏切换图标
                tabLayout.setVisibility(GONE);
            } else {
                tabLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置模块功能项
     */
    public void setFuncs(List<FuncResp> funcs) {
        // Shows the list without writing it to Realm.
        saveAndSetFuncs(funcs, false, null);
    }

    /**
     * 保存并设置模块功能项
     */
    public void saveAndSetFuncs(List<FuncResp> funcs, boolean isSave, Realm realm) {
        // As in setFuncsFromRealm, one entry or none hides the layout.
        if (funcs.size() <= 1) {
            //功能项目少于等于1，隐藏
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            pagerAdapter = new FuncPagerAdapter();
            pager.setAdapter(pagerAdapter);
            funcList.clear();
            funcList.addAll(funcs);
            if (isSave && realm != null) {
                // Runs in one Realm transaction that deletes every stored FuncRealm row and writes
                // the new list, so the cache then holds exactly the entries shown.
                realm.executeTransaction(r -> {
                    r.delete(FuncRealm.class);
                    for (FuncResp func : funcList) {
                        FuncRealm funcRealm = new FuncRealm(func.getName(), func.getIconUrl(), func.getUrl());
                        r.copyToRealm(funcRealm);
                    }
                });
            }
            tabLayout.removeAllTabs();
            setupPages(funcList);
            setupTabs(tabLayout, pagerAdapter);
            TabLayoutUtil.setTabMargins(context, tabLayout, 4, 4);
            if (funcs.size() <= 10) {
                //只需要显示一页的时候，则隐藏切换图标
                tabLayout.setVisibility(GONE);
            } else {
                tabLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void setOnClickModuleListener(OnClickModuleListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the tab's radio button and sets its button drawable from the module type: 8, 11 and 13
     * each get their own drawable, and any other value gets the default.
     */
    static class TabButtonHolder {
        private final RadioButton radioButton;

        TabButtonHolder(int moduleType, View tabRoot) {
            this.radioButton = tabRoot.findViewById(ViewIds.tab_home);
            switch (moduleType) {
                case 8:
                    radioButton.setButtonDrawable(DrawableRes2.style_tab_home_func_huodong);
                    break;
                case 11:
                    radioButton.setButtonDrawable(DrawableRes2.style_tab_home_func_education);
                    break;
                case 13:
                    radioButton.setButtonDrawable(DrawableRes2.style_tab_home_func_business);
                    break;
                default:
                    radioButton.setButtonDrawable(DrawableRes2.style_tab_home_func);
            }
        }
    }

    /**
     * Receives the clicked entry; it is never null, because null entries are filtered out before
     * the call.
     */
    public interface OnClickModuleListener {
        void onModuleClick(@NonNull FuncResp funcBean);
    }
}
