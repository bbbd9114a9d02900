/*
 * Provides a search bar with an optional city selector and an editable search field. The field
 * starts unfocusable, so the first tap arrives as a click. That click makes it focusable, opens
 * the keyboard and tells the listener. A search submitted from the keyboard or the icon reports
 * the typed keyword through onSearch. clearSearchFocus brings the field back to the unfocusable
 * idle state.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class DefaultSearchView extends FrameLayout {

    private Context context;
    private OnDefaultSearchClickListener listener;
    private TextView cityText;
    private EditText searchEdit;

    /**
     * onSearchClick hands over the field itself so the host can work with it. onSearch receives
     * the keyword to search for.
     */
    public interface OnDefaultSearchClickListener {
        void onCityClick();

        void onSearchClick(EditText searchEdit);

        void onSearch(String keyString);
    }

    public DefaultSearchView(@NonNull Context context) {
        this(context, null);
    }

    public DefaultSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The city block is hidden when the current city is a single site.
        View view = View.inflate(context, LayoutRes2.view_default_search, this);
        //判断是否为单城市
        view.findViewById(ViewIds.layout_city).setVisibility(CityPreferences.isSingleSiteCity(context) ? View.GONE : View.VISIBLE);

        cityText = (TextView) view.findViewById(ViewIds.tv_site_city);
        ViewGroup layoutCity = (ViewGroup) view.findViewById(ViewIds.layout_city);
        layoutCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the search field, the city tap has no fast-double-click guard.
                if (listener != null) listener.onCityClick();
            }
        });
        searchEdit = (EditText) view.findViewById(ViewIds.et_search);
        // While the field cannot take focus, a tap reaches the click listener below instead of
        // only moving focus. The click then turns focus on by itself.
        clearSearchFocus();
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick(searchEdit)) return;
                focusSearch();
                if (listener != null) listener.onSearchClick(searchEdit);
            }
        });

        // Sets the keyboard's action key to search, and asks it not to take over the screen with
        // its own full-screen editor.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank keyword is ignored, and the field keeps focus and the keyboard.
                    if (searchEdit.getText() == null || TextUtils.isEmpty(searchEdit.getText().toString())) {
                        return false;
                    }
                    // The keyboard is dropped before the listener runs, so a search screen it
                    // opens does not appear under an open keyboard.
                    clearSearchFocus();
                    if (listener != null) listener.onSearch(searchEdit.getText().toString());
                    // A search is consumed, else its Enter key would search again.
                    return true;
                }
                return false;
            }
        });

        ImageView searchIcon = (ImageView) view.findViewById(ViewIds.iv_search_icon);
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon sends the current text even when it is empty, and leaves focus and the
                // keyboard as they are.
                if (CommonUtil.isFastDoubleClick(searchEdit)) return;
                if (listener != null) {
                    String keyString = searchEdit.getText().toString();
                    listener.onSearch(keyString);
                }
            }
        });
    }

    private void focusSearch() {
        searchEdit.findFocus();
        showInput();
    }

    /**
     * Focusability has to be turned back on first, because requestFocus fails on a view that
     * cannot take focus.
     */
    private void showInput() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        InputMethodUtil.showKeyboard(searchEdit);
    }

    /**
     * Undoes showInput. Besides hiding the keyboard, it makes the field unfocusable again, so the
     * next tap once more goes through the click path.
     */
    public void clearSearchFocus() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }

    public void setCityText(String cityText) {
        if (this.cityText != null)
            this.cityText.setText(cityText);
    }

    /**
     * Only the hint changes; any typed text stays.
     */
    public void setSearchHint(String hint) {
        if (this.searchEdit != null)
            searchEdit.setHint(hint);
    }

    public void setOnSearchViewClickListener(OnDefaultSearchClickListener listener) {
        this.listener = listener;
    }


}
