/*
 * Provides a search bar with a house-type selector and an editable search field. The selector
 * hands its label to the listener, so the host can show the chosen type there. The field starts
 * unfocusable, and the first tap turns focus on, opens the keyboard and reports the click. A
 * keyboard search or an icon tap reports the keyword. clearSearchFocus returns the field to its
 * unfocusable idle state.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class HouseSearchView extends FrameLayout {

    private Context context;
    private OnHouseSearchClickListener listener;
    private TextView houseTypeText;
    private EditText searchEdit;

    /**
     * onHouseTypeClick receives the label so the host can anchor a picker on it or rewrite it.
     * onSearch gets the keyword as a string.
     */
    public interface OnHouseSearchClickListener {
        void onHouseTypeClick(TextView housePriceText);

        void onSearchClick(EditText searchEdit);

        void onSearch(String keyString);
    }

    public HouseSearchView(@NonNull Context context) {
        this(context, null);
    }

    public HouseSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.view_house_search, this);
        houseTypeText = (TextView) view.findViewById(ViewIds.tv_house_type);
        houseTypeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type selector has no fast-double-click guard.
                if (listener != null) listener.onHouseTypeClick(houseTypeText);
            }
        });
        searchEdit = (EditText) view.findViewById(ViewIds.et_search);
        // Starting unfocusable routes the first tap on the field to its click listener, not to
        // plain focus.
        clearSearchFocus();
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick(searchEdit)) return;
                // The field is focused and the keyboard shown before the listener is told, so the
                // host already sees it in input state.
                focusSearch();
                if (listener != null) listener.onSearchClick(searchEdit);
            }
        });

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input is ignored, and the keyboard stays open.
                    if (searchEdit.getText() == null || TextUtils.isEmpty(searchEdit.getText().toString())) {
                        return false;
                    }
                    // Hides the keyboard and locks the field before reporting, so the listener
                    // runs with the field idle.
                    clearSearchFocus();
                    if (listener != null) listener.onSearch(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        ImageView searchIcon = (ImageView) view.findViewById(ViewIds.iv_search_icon);
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick(searchIcon)) return;
                if (listener != null) {
                    // Unlike the keyboard action, this path sends an empty keyword too, and leaves
                    // focus unchanged.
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
     * Focusable flags must be set before requestFocus, which fails on a non-focusable view.
     */
    private void showInput() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        InputMethodUtil.showKeyboard(searchEdit);
    }

    /**
     * Making the field unfocusable again means the next tap goes back through the click listener
     * and focusSearch.
     */
    public void clearSearchFocus() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }

    /**
     * Changes only the label; the listener is not told.
     */
    public void setHouseTypeText(String typeName) {
        if (houseTypeText != null)
            houseTypeText.setText(typeName);
    }

    public void setSearchHint(String hint) {
        if (this.searchEdit != null)
            searchEdit.setHint(hint);
    }

    /**
     * A single listener slot; the last call wins, and null disables all callbacks.
     */
    public void setOnHouseSearchViewClickListener(OnHouseSearchClickListener listener) {
        this.listener = listener;
    }

}
