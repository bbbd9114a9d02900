/*
 * Draws one news tab with a name, a description and an indicator image whose start margin is set
 * per tab. bindTab fills the texts and positions the indicator, and setSelectStatus switches
 * between the selected and unselected look. initView must run first because both methods use the
 * views and layout params it caches.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class Home6NewsTabView extends BaseView {
    private TextView nameView;
    private TextView descView;
    private ImageView indicatorImage;
    private ViewGroup.MarginLayoutParams marginParams;

    public Home6NewsTabView(@NonNull Context context) {
        super(context);
    }

    public Home6NewsTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Home6NewsTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View rootView = inflate(context, LayoutRes2.view_home6_news_tab, this);
        nameView = findView(rootView, ViewIds.tv_tab_name);
        descView = findView(rootView, ViewIds.tv_tab_desc);
        indicatorImage = findView(rootView, ViewIds.iv_select_tag);
        // The cast needs the parent layout to supply MarginLayoutParams; the params are cached so
        // bindTab can change the indicator margin.
        marginParams = (ViewGroup.MarginLayoutParams) indicatorImage.getLayoutParams();
    }

    public void bindTab(final String name, final String desc, final int locationMarginStart) {
        nameView.setText(name);
        descView.setText(desc);
        // The margin value is applied as given, in pixels.
        marginParams.setMarginStart(locationMarginStart);
    }

    public void setSelectStatus(final boolean selected) {
        if (selected) {
            indicatorImage.setAlpha(1.0f);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            nameView.setAlpha(1.0f);
            descView.setTextColor(Color.parseColor("#FF0D1121"));
        } else {
            // Alpha 0 hides the indicator but keeps its space, so changing the selection does not
            // shift the layout.
            indicatorImage.setAlpha(0.0f);
            // 19 sp when unselected, against 22 sp when selected.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            nameView.setAlpha(0.4f);
            descView.setTextColor(Color.parseColor("#FFC2C4CC"));
        }
    }
}
