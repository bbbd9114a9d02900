/*
 * Holds the name, count and indicator views of one tab and restyles them for the selected or
 * unselected state. The constructor finds the three views once; applySelectedStyle then changes
 * indicator visibility, text size, colour and weight together, while the setters only change text.
 */
package cn.calsaza.uikit.ui.resold;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.resource.ViewIds;

public class ResoldTabItemHolder {
    private TextView nameView;
    private TextView countView;
    private ImageView indicatorView;

    ResoldTabItemHolder(View container){
        nameView = container.findViewById(ViewIds.tv_tab_name);
        countView = container.findViewById(ViewIds.tv_count);
        indicatorView = container.findViewById(ViewIds.iv_indicator);
    }

    /**
     * Assumes all three views were found, since unlike the setters it does not check for null.
     * Selected shows the indicator with the name at 17sp and the count at 15sp, both bold;
     * unselected hides it and sets both to 13sp regular in another colour.
     */
    void applySelectedStyle(boolean isSelected) {
        if (isSelected) {
            indicatorView.setVisibility(View.VISIBLE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            nameView.setTextColor(Color.parseColor("#FF131626"));
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            countView.setTextColor(Color.parseColor("#FF131626"));
            countView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            indicatorView.setVisibility(View.GONE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            nameView.setTextColor(Color.parseColor("#FF292A33"));
            nameView.setTypeface(Typeface.DEFAULT);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            countView.setTextColor(Color.parseColor("#FF292A33"));
            countView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Ignored when the layout has no count view.
     */
    void setCount(String text) {
        if (null != countView) {
            countView.setText(text);
        }
    }

    void setName(CharSequence text) {
        if (null != nameView) {
            nameView.setText(text);
        }
    }
}
