/*
 * Holds the name text and indicator image of one tab view and switches their look between selected
 * and unselected. Selected shows the indicator and an 18 sp bold name. Unselected hides the
 * indicator with GONE and uses a 15 sp normal name. Both views are looked up once in the
 * constructor.
 */
package cn.calsaza.uikit.ui.mall;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.resource.ViewIds;

public class TabViewHolder {

    private TextView tabNameView;
    private ImageView indicatorView;

    TabViewHolder(View tabView) {
        tabNameView = tabView.findViewById(ViewIds.tv_tab_name);
        indicatorView = tabView.findViewById(ViewIds.iv_indicator);
    }

    /**
     * 设置状态
     *
     * @param selected 是否选中
     */
    void setSelected(boolean selected) {
        if (selected) {
            indicatorView.setVisibility(View.VISIBLE);
            tabNameView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            tabNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        } else {
            indicatorView.setVisibility(View.GONE);
            tabNameView.getPaint().setTypeface(Typeface.DEFAULT);
            tabNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * 设置TAB名字
     *
     * @param title 名字
     */
    void setTitle(CharSequence title) {
        // Only setTitle checks for a missing name view. setSelected uses both views directly.
        if (null != tabNameView) tabNameView.setText(title);
    }
}
