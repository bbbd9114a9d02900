/*
 * A news search box. A single EditText stays unfocusable until it is tapped, then takes focus and
 * shows the keyboard. Non-empty text goes to a NewsSearchListener, either from the keyboard's
 * search action or from a separate search icon. resetFocus returns the field to its idle state by
 * dropping focus and hiding the keyboard.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

/**
 * 资讯搜索框
 */
public class NewsSearchView extends FrameLayout {

    public interface NewsSearchListener{
        void onSearch(String keyword);
    }

    private EditText searchEdit;
    private NewsSearchListener listener;
    private Context context;

    public NewsSearchView(@NonNull Context context) {
        this(context, null);
    }

    public NewsSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = View.inflate(context, LayoutRes2.view_news_top_search,this);
        searchEdit = rootView.findViewById(ViewIds.et_search);
        // Starting unfocusable sends the first tap to the click listener, which turns focus on
        // through openSearch.
        resetFocus();
        searchEdit.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(searchEdit)) return;
            openSearch();
        });
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Empty text is ignored. For a real search, focus and the keyboard are dropped before
            // the listener runs, and the action is consumed (else its Enter key comes back).
            if (EditorInfo.IME_ACTION_SEARCH == actionId && searchEdit.getText() != null && !TextUtils.isEmpty(searchEdit.getText().toString())) {
                resetFocus();
                if (listener != null) listener.onSearch(searchEdit.getText().toString());
                return true;
            }
            return false;
        });

        ImageView searchButton = rootView.findViewById(ViewIds.iv_search);
        searchButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(searchButton)) return;
            // The icon path checks for empty text the same way as the keyboard path, but leaves
            // focus and the keyboard as they are.
            String content = searchEdit.getText().toString();
            if (TextUtils.isEmpty(content))
                return;
            if (listener != null) listener.onSearch(content);
        });
    }

    private void openSearch() {
        searchEdit.findFocus();
        showKeyboard();
    }

    private void showKeyboard() {
        // Both focusable flags are turned back on before requestFocus because resetFocus turned
        // them off, and a non-focusable view refuses focus.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        InputMethodUtil.showKeyboard(searchEdit);
    }

    public void resetFocus() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }

    public void setSearchHint(String hintText){
        if (searchEdit != null)
            searchEdit.setHint(hintText);
    }

    public void setOnSearchViewClickListener(NewsSearchListener listener) {
        this.listener = listener;
    }
}
