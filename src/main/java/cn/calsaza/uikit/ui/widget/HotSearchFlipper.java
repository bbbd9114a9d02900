/*
 * Rotates hot-search entries in a ViewFlipper every 3 seconds. Each entry's view is built by one
 * of three item classes, chosen by the search_flipper_type attribute. setHotSearches rebuilds the
 * children and keeps its own list in the same order, so getCurrentHotSearch can map the shown
 * child's index back to its entry. Flipping starts only when setHotSearches receives a non-empty
 * list; startFlipping and stopFlipping let the host pause and resume it.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.home.HotSearchItemView;
import cn.calsaza.uikit.ui.takeout.TakeoutHotSearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜词flipper
 */
public class HotSearchFlipper extends BaseView {
    private ViewFlipper flipper;

    private int searchType;

    private List<HotSearchResp> hotSearches = new ArrayList<>();

    public HotSearchFlipper(@NonNull Context context) {
        super(context);
    }

    public HotSearchFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSearchFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View rootView = inflate(context, LayoutRes2.view_home6_hot_search_flipper, this);
        flipper = rootView.findViewById(ViewIds.flipper_hot_search);
        // Auto start is off, so rotation begins only once setHotSearches has added children and
        // calls startFlipping.
        flipper.setAutoStart(false);
        // Each entry stays on screen for 3000 ms before the next one is shown.
        flipper.setFlipInterval(3000);
    }

    @Override
    protected void onInitAttributes(AttributeSet attrs) {
        super.onInitAttributes(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.HotSearchFlipper);
        // When the attribute is absent, type 1 is used, which builds takeout-style items.
        searchType = typedArray.getInt(StyleableRes.HotSearchFlipper_search_flipper_type, 1);
        typedArray.recycle();
    }

    public void setHotSearches(Activity activity, List<HotSearchResp> hotSearches) {
        // The list is cleared before the null check, so an empty call also drops old entries and
        // getCurrentHotSearch then returns null.
        this.hotSearches.clear();
        if (hotSearches == null || hotSearches.isEmpty()) {
            flipper.setVisibility(GONE);
            flipper.stopFlipping();
            flipper.removeAllViews();
            flipper.removeAllViewsInLayout();
            return;
        }
        this.hotSearches.addAll(hotSearches);

        // 添加至flipper
        flipper.setVisibility(VISIBLE);
        // Stopping and removing the old children first keeps them out of the rebuilt sequence, so
        // child indexes line up with this.hotSearches.
        flipper.stopFlipping();
        flipper.removeAllViews();
        flipper.removeAllViewsInLayout();
        for (int index = 0; index < hotSearches.size(); index++) {
            HotSearchResp hotSearchResp = hotSearches.get(index);
            View itemView;
            // Type 0 uses HotSearchItemView and type 2 uses MallHotSearchItem. The default branch
            // sits in the middle but still catches every other value, including 1.
            switch (searchType) {
                case 0:
                    itemView = new HotSearchItemView(activity, hotSearchResp).createView();
                    break;
                default:
                    itemView = new TakeoutHotSearchItem(activity, hotSearchResp).createView();
                    break;
                case 2:
                    itemView = new cn.calsaza.uikit.ui.mall.HotSearchItemView(activity, hotSearchResp).createView();
                    break;
            }
            flipper.addView(itemView);
        }
        flipper.startFlipping();
    }

    public void startFlipping() {
        if (flipper != null) {
            flipper.startFlipping();
        }
    }

    public void stopFlipping() {
        if (flipper != null) {
            flipper.stopFlipping();
        }
    }

    public HotSearchResp getCurrentHotSearch() {
        // Returns null when the flipper has no children, such as after an empty setHotSearches
        // call.
        View currentView = flipper.getCurrentView();
        if (currentView != null) {
            int indexOfChild = flipper.indexOfChild(currentView);
            // Guards against a child index that has no matching entry in the stored list.
            if (indexOfChild >= 0 && hotSearches.size() > indexOfChild) {
                return hotSearches.get(indexOfChild);
            }
        }

        return null;
    }

    @Override
    public void initData() {}
}
