/*
 * Draws a compact tab with a name and an indicator view. setTabName sets the label and
 * setSelectStatus switches the selected look; both need initView to have run first.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class Home6StickyNewsTabView extends BaseView {
    private TextView nameView;
    private View indicatorView;

    public Home6StickyNewsTabView(@NonNull Context context) {
        super(context);
    }

    public Home6StickyNewsTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Home6StickyNewsTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View rootView = inflate(context, LayoutRes2.view_home6_sticky_tab_view, this);
        nameView = findView(rootView, ViewIds.tv_sticky_tab_name);
        indicatorView = findView(rootView, ViewIds.view_indicator);
    }

    public void setSelectStatus(boolean select) {
        if (select) {
            indicatorView.setVisibility(VISIBLE);
            nameView.setAlpha(1.0f);
        } else {
            // GONE removes the indicator from layout, so it takes no space while the tab is
            // unselected.
            indicatorView.setVisibility(GONE);
            // The unselected name stays visible at 40% opacity instead of being hidden.
            nameView.setAlpha(0.4f);
        }
    }

    public void setTabName(String tabName) {
        nameView.setText(tabName);
    }
}
