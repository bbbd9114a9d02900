/*
 * Search bar on BaseView, which supplies context and findView. initView wires up an edit field, a
 * delete icon and a cancel text. Each edit reports the current text through onTextChanged and
 * shows the delete icon only while there is text. The IME search key reports onSearch, and delete
 * clears the field and brings the keyboard back. hideKeyboard turns off the field's focusability
 * and showKeyboard turns it back on, so the two must stay paired. The keyboard is also raised 200
 * ms after initView and after setSearchContent.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.uikit.base.BaseView;

public class SearchTitleBar extends BaseView {

    private TextView cancelText;
    private ImageView deleteIcon;
    private EditText searchEdit;

    private SearchTitleBarListener listener;

    public SearchTitleBar(@NonNull Context context) {
        super(context);
    }

    public SearchTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = View.inflate(context, R.layout.view_search_title_bar, this);

        cancelText = (TextView) findView(view, R.id.tv_cancel);
        cancelText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });

        deleteIcon = (ImageView) findView(view, R.id.iv_delete);
        // The listener gets onDelete first. Clearing the text then fires afterTextChanged, so
        // onTextChanged("") follows and the delete icon hides.
        deleteIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete();
            }

            showKeyboard();
            // clear edittext
            if (searchEdit.getEditableText() != null) {
                // If the editable is unavailable, setText("") is used as the fallback way to empty
                // the field.
                searchEdit.getEditableText().clear();
            } else {
                searchEdit.setText("");
            }
        });

        searchEdit = (EditText) findView(view, R.id.et_search_content);
        // Tapping the field calls showKeyboard, which restores the focusability that hideKeyboard
        // removed.
        searchEdit.setOnClickListener(v -> showKeyboard());
        // IME_FLAG_NO_EXTRACT_UI and IME_FLAG_NO_FULLSCREEN keep editing inline in landscape
        // instead of switching to a full-screen editor.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH|
                EditorInfo.IME_FLAG_NO_EXTRACT_UI|
                EditorInfo.IME_FLAG_NO_FULLSCREEN);

        // 点击搜索
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
//                搜索
                if (listener != null) {
                    // The text is passed as typed, which may be empty; the listener must check it.
                    listener.onSearch(searchEdit.getText().toString());
                }
                return true;
            }
            // Other actions are left unconsumed, so the default IME handling still runs.
            return false;
        });
        // 输入框监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including programmatic ones from setSearchContent and from
                // the delete icon.
                if (listener != null) {
                    listener.onTextChanged(searchEdit.getText().toString());
                }
                deleteIcon.setVisibility(TextUtils.isEmpty(searchEdit.getText().toString()) ? GONE : VISIBLE);
            }
        });

        // Raises the keyboard shortly after inflation instead of at once.
        searchEdit.postDelayed(() -> {
            if (searchEdit != null) {
                showKeyboard();
            }
        }, 200);
    }

    public String getSearchKeyword() {
        // Returns an empty string if called before initView has set up the field.
        if (searchEdit == null) {
            return "";
        }
        return searchEdit.getText().toString();
    }


    public void hideKeyboard() {
        if (searchEdit != null) {
            searchEdit.clearFocus();
            // Turning off focusability stops the field from quietly taking focus back and
            // reopening the keyboard.
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            InputMethodUtil.hideViewKeyboard(searchEdit);
        } else {
            InputMethodUtil.hideViewKeyboard(this);
        }
    }

    public void showKeyboard() {
        if (searchEdit != null) {
            // Focusability must be restored before requestFocus, or the request is ignored after
            // hideKeyboard.
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.setFocusable(true);
            searchEdit.requestFocus();
            // 获取焦点 显示软键盘
            searchEdit.findFocus();
            InputMethodUtil.showKeyboard(searchEdit);
        }
    }

    public void setOnClickSearchTitleBarListener(SearchTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {
        // no need init data
    }

    public void setSearchContent(String searchContent) {
        // Null or empty content is ignored, so this cannot be used to clear the field.
        if (searchEdit != null
                && !TextUtils.isEmpty(searchContent)) {
            searchEdit.setText(searchContent);
            // Moves the cursor to the end; for example, "pizza" puts it at index 5.
            searchEdit.setSelection(searchContent.length());

            // 延迟显示键盘
            searchEdit.postDelayed(() -> {
                if (searchEdit != null) {
                    showKeyboard();
                }
            }, 200);
        }
    }

    public interface SearchTitleBarListener {

        void onCancel();

        void onDelete();

        void onSearch(String keyword);

        void onTextChanged(String keyword);
    }
}
