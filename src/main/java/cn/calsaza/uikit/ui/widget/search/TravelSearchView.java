/*
 * Compact search bar that inflates its layout into itself, shows a city label and a search-text
 * label, and forwards taps to a single OnSearchViewClickListener. Every constructor ends in the
 * three-argument one, which stores the context and runs initView, so the child views exist before
 * any setter is called. A tap on the city label goes to onCityClick. A tap anywhere on the content
 * area goes to onSearchClick, after repeated fast taps are filtered out.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class TravelSearchView extends FrameLayout {

    private Context context;

    private TextView cityView;
    private TextView searchView;

    private OnSearchViewClickListener clickListener;

    private void initView() {
        // Passing this as the root attaches the inflated layout to the frame, so findViewById on
        // the returned view finds the children.
        View view = View.inflate(context, LayoutRes2.view_travel_search_view, this);
        cityView = view.findViewById(ViewIds.tv_site_city);
        cityView.setOnClickListener(v -> {
            // The listener field is read when the tap happens, so a listener set after initView
            // still receives it.
            if (clickListener != null) {
                clickListener.onCityClick();
            }
        });

        ViewGroup layoutContent = view.findViewById(ViewIds.layout_content);
        layoutContent.setOnClickListener((v) -> {
            // Quick repeated taps on the content area are dropped, so the search action fires
            // once.
            if (CommonUtil.isFastDoubleClick(layoutContent)) return;
            if (clickListener != null) {
                clickListener.onSearchClick();
            }
        });

        searchView = view.findViewById(ViewIds.tv_search);
    }

    public TravelSearchView(@NonNull Context context) {
        this(context, null);
    }

    public TravelSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    /**
     * 设置定位城市
     */
    public void setCity(String city) {
        if (cityView != null) {
            cityView.setText(city);
        }
    }

    /**
     * 设置搜索框文字
     */
    public void setSearchText(String text) {
        if (searchView != null) {
            searchView.setText(text);
        }
    }

    public String getCity() {
        // Returns an empty string rather than null when the city view is absent.
        return cityView == null ? "" : cityView.getText().toString();
    }

    public TextView getCityTV() {
        return cityView;
    }

    public void setOnSearchViewClickListener(OnSearchViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnSearchViewClickListener {

        void onCityClick();

        void onSearchClick();
    }

}
