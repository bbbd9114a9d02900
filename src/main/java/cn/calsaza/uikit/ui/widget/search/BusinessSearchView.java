/*
 * Inflates a bar with a city selector and a search entry, and sends taps to a single listener. The
 * search text and the icon both raise the same search callback, so the host sees no difference
 * between them. The city part is hidden for a single-site city. The setters only change the
 * displayed text and do not call the listener.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class BusinessSearchView extends FrameLayout {

    private Context context;
    private OnBusinessSearchClickListener listener;
    private TextView cityText;
    private TextView searchText;

    /**
     * The host implements this to open a city picker or a search screen. No typed text is passed,
     * because this bar has no input field.
     */
    public interface OnBusinessSearchClickListener {
        void onCityClick();

        void onSearchClick();
    }

    public BusinessSearchView(@NonNull Context context) {
        this(context, null);
    }

    public BusinessSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates with this view as root, so findViewById below searches the inflated layout.
        View view = View.inflate(context, LayoutRes2.view_business_search, this);
        //判断是否为单城市
        view.findViewById(ViewIds.layout_city).setVisibility(CityPreferences.isSingleSiteCity(context) ? View.GONE : View.VISIBLE);
        cityText = (TextView) view.findViewById(ViewIds.tv_site_city);
        ViewGroup layoutCity = (ViewGroup) view.findViewById(ViewIds.layout_city);
        layoutCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler first asks isFastDoubleClick about its own view, and returns
                // without notifying the listener when the answer is true.
                if (CommonUtil.isFastDoubleClick(layoutCity)) return;
                // Without a registered listener, taps do nothing.
                if (listener != null) listener.onCityClick();
            }
        });
        searchText = (TextView) view.findViewById(ViewIds.tv_search);
        searchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick(searchText)) return;
                if (listener != null) listener.onSearchClick();
            }
        });
        ImageView searchIcon = (ImageView) view.findViewById(ViewIds.iv_search_icon);
        // The icon is a second hit target that raises the same onSearchClick as the text.
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick(searchIcon)) return;
                if (listener != null) listener.onSearchClick();
            }
        });
    }

    public void setCityText(String cityText) {
        if (this.cityText != null)
            this.cityText.setText(cityText);
    }

    public void setSearchText(String searchText) {
        if (this.searchText != null)
            this.searchText.setText(searchText);
    }

    /**
     * Returns whatever is currently shown in the city label, or an empty string when the label was
     * not found.
     */
    public String getCityAddr() {
        return cityText == null ? "" : cityText.getText().toString();
    }

    /**
     * Keeps one listener; a new call replaces the previous one.
     */
    public void setOnSearchViewClickListener(OnBusinessSearchClickListener listener) {
        this.listener = listener;
    }
}
