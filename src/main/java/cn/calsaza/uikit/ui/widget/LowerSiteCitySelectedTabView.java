/*
 * A tab item in a city list that shows a city name and switches between a selected and an
 * unselected look. initView inflates the layout into the view and looks up the text and the
 * indicator. Both setters use those lookups, so they only work after initView has run.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class LowerSiteCitySelectedTabView extends BaseView {

    private TextView cityText;
    private View indicator;

    public LowerSiteCitySelectedTabView(@NonNull Context context) {
        super(context);
    }

    public LowerSiteCitySelectedTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LowerSiteCitySelectedTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_lower_site_city_selected_tab, this);
        cityText = (TextView) findView(view, ViewIds.tv_selected_sitecity);
        indicator = findView(view, ViewIds.view_indicator);
    }

    public void setSiteCityName(String cityName) {
        cityText.setText(cityName);
    }

    public void setSelectStatus(boolean selected) {
        // Each branch sets text colour, typeface and indicator visibility, so either value fully
        // replaces the previous state. Selected uses bold text with the indicator shown.
        // Unselected uses normal text with the indicator gone.
        if (selected) {
            cityText.setTextColor(Color.parseColor("#FFFF4422"));
            cityText.setTypeface(Typeface.DEFAULT_BOLD);
            indicator.setVisibility(VISIBLE);
        } else {
            cityText.setTextColor(Color.parseColor("#FF939499"));
            cityText.setTypeface(Typeface.DEFAULT);
            indicator.setVisibility(GONE);
        }
    }
}
