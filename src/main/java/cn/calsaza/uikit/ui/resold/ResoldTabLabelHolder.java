/*
 * Holds one tab's name and indicator views and switches them between a selected and an unselected
 * look; unlike ResoldTabItemHolder it has no count and changes only size and indicator, not colour
 * or weight.
 */
package cn.calsaza.uikit.ui.resold;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.resource.ViewIds;

public class ResoldTabLabelHolder {
    private TextView nameView;
    private ImageView indicatorView;

    ResoldTabLabelHolder(View container){
        nameView = container.findViewById(ViewIds.tv_tab_name);
        indicatorView = container.findViewById(ViewIds.iv_indicator);
    }

    /**
     * Selected shows the indicator with the name at 19sp, unselected hides it at 16sp; the
     * indicator view must exist, as it is not null-checked.
     */
    void applySelectedStyle(boolean isSelected) {
        if (isSelected) {
            indicatorView.setVisibility(View.VISIBLE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        } else {
            indicatorView.setVisibility(View.GONE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    void setName(CharSequence text) {
        if (null != nameView) {
            nameView.setText(text);
        }
    }
}
