/*
 * Builds a bottom navigation row from a list of BottomNavigationResp entries and tracks which tab
 * is selected. Items are built only once the bar's measured width is known, since every item width
 * is derived from it. When the width is still zero, setNavigationItems defers the build to a
 * one-shot layout listener. A publish (fabu) entry in the exact middle gets the fixed-width
 * centered layout, and any other list gets equal widths. All taps go through onItemClick, which
 * either reports a publish or link tap or moves the selection and reports a tab change.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块底部导航
 */
public class ModuleBottomNavBar extends LinearLayout {

    private Context context;
    private View rootView;
    private LinearLayout navBarLayout;
    private List<BottomNavItem> navItems = new ArrayList<>();
    private List<BottomNavigationResp> navResps = new ArrayList<>();

    private OnClickNavItemListener listener;
    /**
     * Measured width of the inflated root in pixels. It stays 0 until a layout pass has measured
     * it.
     */
    private int containerWidth = 0;

    private int msgIndex = -1; // 消息Tab位置下标
    /**
     * A float so it can be compared with (total - 1) / 2d. It holds the last fabu entry that is
     * not also a message entry, or -1.
     */
    private float fabuIndex = -1; // 发布Tab位置下标
    private int currentIndex = 0; // 当前选中Tab位置下标
    private int previousIndex = 0; // 之前选中Tab位置下标
    private int initialIndex = 0; // 初始选中Tab位置下标

    public ModuleBottomNavBar(Context context) {
        this(context, null);
    }

    public ModuleBottomNavBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleBottomNavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    //添加加载导航key、文本、图标、链接
    private void addNavItem(int width, List<BottomNavigationResp> responseList, int index) {
        BottomNavigationResp navResp = responseList.get(index);
        ModuleNavItemView navItem = new ModuleNavItemView(context);
        navItem.bind(navResp);
        navItem.showUnselected();
        navItem.setOnClickListener(v -> onItemClick(index));
        navItems.add(navItem);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(width, DensityUtil.dpToPx(context, 49.0F));
        itemLp.gravity = Gravity.CENTER;
        navBarLayout.addView(navItem, itemLp);
    }

    //将子View添加到父View中
    private void addItems(List<BottomNavigationResp> list) {
        int size = list.size();
        // Equal widths come from integer division. For example, 1080px across 4 items gives 270px
        // each, and any remainder pixels stay empty. The list is never empty here, because
        // setNavigationItems returns early on an empty list.
        int singleWidth = containerWidth / size;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isFabu()) {
                addNavItem(singleWidth, list, i);
            } else {//当底部导航栏底部存在发表时另当别论
                addCenterItem(singleWidth, list, i);
            }
            // Selecting right after item i is added means navItems already holds the view at
            // initialIndex, so selectItem finds it. An initialIndex past the end selects nothing.
            if (i == initialIndex) {
                onItemClick(initialIndex);
            }
        }
    }

    //添加中间的发布导航项
    private void addCenterItem(int width, List<BottomNavigationResp> responseList, int index) {
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(width, DensityUtil.dpToPx(context, 49.0F));
        itemLp.gravity = Gravity.CENTER;
        BottomNavigationResp itemModel = responseList.get(index);
        ModuleNavCenterItemView navItem = new ModuleNavCenterItemView(context);
        navItem.bind(itemModel);
        navItem.showUnselected();
        navItem.setOnClickListener(v -> onItemClick(index));
        navItems.add(navItem);
        navBarLayout.addView(navItem, itemLp);
    }

    //发布项居中时按固定宽度添加导航项
    private void addItemsFixed(List<BottomNavigationResp> list) {
        int size = list.size();
        // Worked example with a 1080px container, 24dp as 72px and 8dp as 24px: edge = (int)(66.2)
        // * 2 + 72 = 204, and center = 1080 - 4 * 204 - 2 * 24 = 216. With the two 8dp right
        // margins, this adds back to exactly 1080.
        if (size == 5) {
            int edgeWidth = (int) (containerWidth * 0.0613) * 2 + DensityUtil.dpToPx(context, 24.0F);
            int centerWidth = containerWidth - edgeWidth * 4 - DensityUtil.dpToPx(context, 8.0F) * 2;
            addItemRange(0, 1, edgeWidth, list);
            // (size - 1) / 2 is the middle index, which is 2 for five items.
            addCenterItem(centerWidth, list, (list.size() - 1) / 2);
            addItemRange(3, 4, edgeWidth, list);
        } else if (size == 3) {
            // Same idea for three items on a 1080px container: edge = (int)(132.5) * 2 + 72 = 336,
            // and center = 1080 - 2 * 336 = 408. No margins are used here.
            int edgeWidth = (int) (containerWidth * 0.1227) * 2 + DensityUtil.dpToPx(context, 24.0F);
            int centerWidth = containerWidth - edgeWidth * 2;
            addItemRange(0, 0, edgeWidth, list);
            addCenterItem(centerWidth, list, (list.size() - 1) / 2);
            addItemRange(2, 2, edgeWidth, list);
        } else if (size == 1) {
            addCenterItem(containerWidth, list, (list.size() - 1) / 2);
        } else {
            // Other sizes have no fixed layout and use equal widths, which also selects the item.
            addItems(list);
            return;
        }
        // Runs after all items exist, so any valid initialIndex can be selected.
        for (int i = 0; i < list.size(); i++) {
            if (i == initialIndex) {
                onItemClick(initialIndex);
            }
        }
    }

    private void addItemRange(int start, int end, int width, List<BottomNavigationResp> list) {
        for (int i = start; i <= end; i++) {
            BottomNavigationResp itemModel = list.get(i);
            ModuleNavItemView navItem = new ModuleNavItemView(context);
            navItem.bind(itemModel);
            navItem.showUnselected();
            int position = i;
            navItem.setOnClickListener(v -> onItemClick(position));
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(width, DensityUtil.dpToPx(context, 49.0F));
            itemLp.gravity = Gravity.CENTER;
            // Only items before the last one in the range get the 8dp gap. With the range 0..1,
            // just item 0 gets it, and a single-item range gets none.
            if (i != end) {
                itemLp.rightMargin = DensityUtil.dpToPx(context, 8.0F);
            } 
            navItems.add(navItem);
            navBarLayout.addView(navItem, itemLp);
        }
    }

    //获取底部导航布局
    private void initView() {
        rootView = inflate(context, LayoutRes2.view_module_bottom_nav, this);
        // Captures the width from the first layout. The listener stays registered until a non-zero
        // width is seen.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerWidth = rootView.getMeasuredWidth();
                if (containerWidth > 0) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        navBarLayout = rootView.findViewById(ViewIds.layout_nav_bar);
    }

    //选中指定位置的导航项
    private void selectItem(int index) {
        // Ignores indexes beyond the views built so far, which also covers calls made before the
        // items exist.
        if (navItems.size() <= index) return;
        BottomNavItem item = navItems.get(index);
        if (item != null) {
            item.showSelected();
        }
    }

    //取消选中指定位置的导航项
    private void unselectItem(int n) {
        if (navItems.size() <= n) return;
        BottomNavItem radioItem = navItems.get(n);
        if (radioItem != null) {
            radioItem.showUnselected();
        }
    }

    //设置底部导航数据
    public void setNavigationItems(int initIndex, List<BottomNavigationResp> responseList) {
        if (responseList == null || responseList.isEmpty()) {
            // A null or empty list hides the bar and keeps the previous data.
            setVisibility(GONE);
            return;
        }
        navResps.clear();
        navItems.clear();
        navBarLayout.removeAllViews();
        fabuIndex = -1;
        msgIndex = -1;
        navResps.addAll(responseList);
        initialIndex = initIndex;
        for (int i = 0; i < responseList.size(); i++) {
            BottomNavigationResp response = responseList.get(i);
            if (response == null) continue;
            // Entries flagged as both fabu and message count as neither.
            if (response.isFabu() && !response.isMessage()) {
                fabuIndex = i;
            }
            if (response.isMessage() && !response.isFabu()) {
                msgIndex = i;
            }
        }
        int total = responseList.size();
        // When the width is not known yet, the build runs inside a one-shot listener that captures
        // responseList and total. The bar is shown only after building.
        if (containerWidth <= 0) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    containerWidth = rootView.getMeasuredWidth();
                    if (containerWidth > 0) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Exact middle check: with 5 items, (5 - 1) / 2d = 2.0 matches a fabu
                        // entry at index 2. With 4 items the value is 1.5, which no index equals,
                        // so even-length lists always use addItems.
                        if (fabuIndex != -1 && fabuIndex == (total - 1) / 2d) {
                            addItemsFixed(responseList);
                        } else {
                            addItems(responseList);
                        }
                        setVisibility(VISIBLE);
                    }
                }
            });
            return;
        }
        if (fabuIndex != -1 && fabuIndex == (total - 1) / 2d) {
            addItemsFixed(responseList);
        } else {
            addItems(responseList);
        }
        setVisibility(VISIBLE);
    }

    //点击导航栏进行选中
    public void onItemClick(int n) {
        // A fabu entry acts by its code. "fabu" reports a publish tap and an empty code reports a
        // link tap with the page URL; neither changes the selection. Any other code is selected
        // like a normal tab.
        if (navResps.get(n) != null && navResps.get(n).isFabu()) {
            String code = navResps.get(n).getCode();
            if ("fabu".equals(code)) {//发布类型
                if (listener != null) {
                    listener.onPublishClick();
                }
            } else if (TextUtils.isEmpty(code)) {//配置跳转了链接
                if (listener != null) {
                    listener.onLinkClick(n, navResps.get(n).getPageUrl());
                }
            } else {//切换选中项
                // The old index is saved first so it can be unselected. Tapping the current tab
                // unselects and reselects the same view and still reports it.
                previousIndex = currentIndex;
                currentIndex = n;
                unselectItem(previousIndex);
                selectItem(currentIndex);
                if (listener != null) {
                    listener.onTabSelected(n);
                }
            }
            return;
        }
//        负责触发监听事件
        previousIndex = currentIndex;
        currentIndex = n;
        unselectItem(previousIndex);
        selectItem(currentIndex);
        if (listener != null) {
            listener.onTabSelected(n);
        }
    }

    public void updateMsgBadge(int msgCount) {
        // Does nothing when no message entry was found or its view has not been built yet.
        if (msgIndex == -1) return;
        if (navItems.size() <= msgIndex) return;
        ModuleNavItemView navItem = (ModuleNavItemView) navItems.get(msgIndex);
        if (navItem != null) {
            navItem.setMsgCount(msgCount);
        }
    }

    /**
     * 设置点击事件监听器
     */
    public void setOnClickNavItemListener(OnClickNavItemListener listener) {
        this.listener = listener;
    }


/** 对外提供接口 **/
    public interface OnClickNavItemListener {

        /**
         * Tab导航点击回调
         */
        void onTabSelected(int n);

        /**
         * 链接导航点击回调
         */
        void onLinkClick(int n, String link);

        /**
         * 发布Tab点击回调
         */
        void onPublishClick();
    }

}
