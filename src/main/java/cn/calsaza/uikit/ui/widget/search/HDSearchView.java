/*
 * Provides a search bar whose field sits centred at its own width until tapped. A tap on the field
 * or the content area stretches the field across its RelativeLayout parent and opens the keyboard.
 * A keyboard search reports the keyword. Whenever the field loses focus, a message is posted to
 * the main-thread handler; 3 s later, if the field still has no focus, the text is cleared and the
 * centred layout restored. releaseHandler stops this behaviour.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class HDSearchView extends FrameLayout {

    private Context context;
    private TextView cityText;
    private EditText searchEdit;
    private ImageView deleteIcon;
    private OnHDSearchClickListener listener;
    /**
     * Becomes null after releaseHandler. From then on, losing focus schedules nothing.
     */
    private SearchHandler handler;

    public interface OnHDSearchClickListener {
        void onCityClick();

        void onSearch(String keyString);
    }

    public HDSearchView(@NonNull Context context) {
        this(context, null);
    }

    public HDSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Created before initView because the focus listener set up there posts to it.
        handler = new SearchHandler(Looper.getMainLooper(), this);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.view_huodong_search_view, this);
        cityText = view.findViewById(ViewIds.tv_site_city);
        // The city tap has no double-click guard and is always active. This bar never hides it.
        cityText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCityClick();
            }
        });
        ViewGroup layoutContent = (ViewGroup) view.findViewById(ViewIds.layout_content);
        // The whole content area acts as a larger hit target for entering search mode.
        layoutContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick(layoutContent)) return;

                enterSearchMode();


            }
        });
        searchEdit = (EditText) view.findViewById(ViewIds.et_search);
        // Starts unfocusable, so the first tap on the field fires the click listener below.
        clearSearchFocus();
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick(searchEdit)) return;
                enterSearchMode();

            }
        });
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank keyword leaves the field focused and the keyboard open.
                    if (searchEdit.getText() == null || TextUtils.isEmpty(searchEdit.getText().toString())) {
                        return false;
                    }
                    // Dropping focus here also fires the focus listener, so the layout resets
                    // about 3 s after a search unless the field is focused again.
                    clearSearchFocus();
                    if (listener != null) listener.onSearch(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Earlier messages are not removed before a new one is posted. For example: focus is lost
        // at 0 s, regained at 1 s and lost again at 2 s. The first message then arrives at 3 s,
        // finds the field unfocused and resets it then, not at 5 s.
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (handler != null) handler.sendEmptyMessageDelayed(99, 3000);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only alpha changes, so the delete icon stays clickable while invisible.
                // deleteIcon is assigned below, before any text change can arrive.
                deleteIcon.setAlpha(TextUtils.isEmpty(searchEdit.getText().toString()) ? 0 : 1);
            }
        });
        deleteIcon = (ImageView) view.findViewById(ViewIds.iv_delete);
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the editable in place triggers the watcher above, which hides the
                // delete icon.
                if (searchEdit.getEditableText() != null) {
                    searchEdit.getEditableText().clear();
                } else {
                    searchEdit.setText("");
                }
            }
        });
    }

    private void enterSearchMode() {
        // Assumes the field's parent is a RelativeLayout; other layout params fail this cast.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchEdit.getLayoutParams();
        params.alignWithParent = true;
        params.width = LayoutParams.MATCH_PARENT;
        // CENTER_IN_PARENT from resetSearchMode is not removed here, so both rules are set while
        // in search mode.
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        searchEdit.setLayoutParams(params);
        // Entering search mode always opens the keyboard.
        showSearchInput();
    }

    /**
     * Taking focus away fires the focus listener, which schedules the delayed reset.
     */
    public void clearSearchFocus() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }

    /**
     * Returns the label itself, so callers can change more than its text.
     */
    public TextView getCityTV() {
        return cityText;
    }

    public void releaseHandler() {
        if (handler != null) {
            // Pending reset messages are also dropped, so a reset already scheduled never runs.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setCityText(String cityText) {
        if (this.cityText != null)
            this.cityText.setText(cityText);
    }

    public void setSearchHint(String hint) {
        if (this.searchEdit != null)
            searchEdit.setHint(hint);
    }

    /**
     * Undoes enterSearchMode. It clears the text, which hides the delete icon, then shrinks the
     * field back to its content width, centres it and drops focus.
     */
    public void resetSearchMode() {
        searchEdit.setText("");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchEdit.getLayoutParams();
        params.alignWithParent = true;
        params.width = LayoutParams.WRAP_CONTENT;
        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchEdit.setLayoutParams(params);
        clearSearchFocus();
    }

    /**
     * Public counterpart of enterSearchMode's keyboard step. Focusability must be turned on before
     * requestFocus can succeed.
     */
    public void showSearchInput() {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.findFocus();
        InputMethodUtil.showKeyboard(searchEdit);
    }


    public void setOnSearchViewClickListener(OnHDSearchClickListener listener) {
        this.listener = listener;
    }


    /**
     * handleMessage receives the view through WeakHandler. Only message 99 from the focus listener
     * is handled.
     */
    static class SearchHandler extends WeakHandler<HDSearchView> {
        SearchHandler(Looper looper, HDSearchView hdSearchView) {
            super(looper, hdSearchView);
        }

        @Override
        protected void handleMessage(HDSearchView hdSearchView, Message msg) {
            if (msg.what == 99) {
                if (hdSearchView.searchEdit == null) return;
                // Skips the reset if the user focused the field again during the 3 s wait.
                if (!hdSearchView.searchEdit.hasFocus()) {
                    hdSearchView.resetSearchMode();
                }
            }
        }
    }
}
