/*
 * A collapsible marriage search bar. It holds an EditText that starts unfocusable and centred,
 * stretches to full width with the keyboard when the field or the area around it is tapped, and
 * reports searches and taps on the city label to a MarriageSearchListener. Focus and layout change
 * together: resetFocus makes the field unfocusable, expand and showKeyboard make it focusable
 * again, and clearAndCollapse restores the centred wrap-content layout. When the field loses
 * focus, a delayed message on a main-looper handler collapses it three seconds later unless focus
 * has come back. After releaseHandler, no collapse is scheduled any more.
 */
package cn.calsaza.uikit.ui.widget.search;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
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

import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class MarriageSearchView extends FrameLayout {
    public interface MarriageSearchListener{
        void onSearch(String keyword);
        void onSiteClick();
    }

    private EditText searchEdit;
    private TextView siteCityView;
    private ImageView deleteButton;
    private MarriageSearchListener listener;
    private Context context;
    /**
     * Carries the delayed collapse message. releaseHandler sets it to null, and after that a focus
     * loss no longer schedules anything.
     */
    private MarriageSearchHandler handler;

    public MarriageSearchView(@NonNull Context context) {
        this(context, null);
    }

    public MarriageSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarriageSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        handler = new MarriageSearchHandler(Looper.getMainLooper(),this);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_marriage_search,this);
        //站点城市
        siteCityView = rootView.findViewById(ViewIds.tv_site_city);
        // The city label is hidden when CityPreferences reports a single site city. Otherwise it
        // is visible.
        siteCityView.setVisibility(CityPreferences.isSingleSiteCity(context) ? GONE : VISIBLE);
        siteCityView.setOnClickListener(v -> {
            if (listener != null) listener.onSiteClick();
        });

        //点击放大区域
        ViewGroup contentLayout = rootView.findViewById(ViewIds.layout_content);
        contentLayout.setOnClickListener(v -> {
            // isFastDoubleClick drops a tap that follows another too quickly, so a double tap does
            // not run expand twice.
            if (CommonUtil.isFastDoubleClick(contentLayout)) return;
            expand();
        });

        //输入框
        searchEdit = rootView.findViewById(ViewIds.et_search);
        // The field starts unfocusable so that the first tap reaches the click listener below, not
        // the keyboard. That way the field is widened before the keyboard is requested.
        resetFocus();
        searchEdit.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(searchEdit)) return;
            expand();
        });
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action with non-empty text goes through. The keyboard is dismissed
            // before the listener runs, and the action is consumed (else its Enter key comes back).
            if (EditorInfo.IME_ACTION_SEARCH == actionId && searchEdit.getText() != null && !TextUtils.isEmpty(searchEdit.getText().toString())) {
                resetFocus();
                if (listener != null) listener.onSearch(searchEdit.getText().toString());
                return true;
            }
            return false;
        });
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus){
                //失去焦点3秒后仍无焦点则收起输入框
                if (handler != null){
                    // Every focus loss queues its own message 99. Each one checks focus again when
                    // it runs 3000 ms later, so a field that got focus back in the meantime stays
                    // expanded.
                    handler.sendEmptyMessageDelayed(99,3000);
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
                // The delete icon is hidden with alpha 0, not visibility, so it still takes
                // clicks. Clearing text that is already empty changes nothing. deleteButton is
                // assigned only further down, but this callback runs only on later text changes.
                deleteButton.setAlpha(TextUtils.isEmpty(searchEdit.getText().toString()) ? 0 : 1);
            }
        });

        deleteButton = rootView.findViewById(ViewIds.iv_delete);
        deleteButton.setOnClickListener(v -> searchEdit.getEditableText().clear());
    }

    private void expand() {
        // The cast requires the field's parent in the inflated layout to be a RelativeLayout.
        // Setting match_parent width plus ALIGN_PARENT_START stretches the field across the bar
        // before the keyboard is shown.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchEdit.getLayoutParams();
        params.alignWithParent = true;
        params.width = LayoutParams.MATCH_PARENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        searchEdit.setLayoutParams(params);
        showKeyboard();
    }

    public void resetFocus() {
        // Clearing focus and then turning off both focusable flags keeps taps going to the click
        // listener until showKeyboard turns them on again.
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }

    public void releaseHandler(){
        if (handler != null){
            // Drops any pending collapse message so that none runs after release. Nulling the
            // field also stops the focus listener from queuing new ones.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setCityText(String cityName) {
        if (siteCityView != null) siteCityView.setText(cityName);
    }

    public void setSearchHint(String hintText){
        if (searchEdit != null)
            searchEdit.setHint(hintText);
    }

    public void clearAndCollapse() {
        // Clearing the text first also hides the delete icon through the text watcher. The rules
        // then undo expand: ALIGN_PARENT_START is swapped for CENTER_IN_PARENT at wrap_content
        // width.
        searchEdit.setText("");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchEdit.getLayoutParams();
        params.alignWithParent = true;
        params.width = LayoutParams.WRAP_CONTENT;
        params.removeRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchEdit.setLayoutParams(params);
        resetFocus();
    }

    public void showKeyboard(){
        // Both focusable flags have to be on before requestFocus, because resetFocus turned them
        // off and requestFocus fails on a view that cannot take focus.
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.findFocus();
        InputMethodUtil.showKeyboard(searchEdit);
    }

    public void setOnSearchViewClickListener(MarriageSearchListener listener) {
        this.listener = listener;
    }

    static class MarriageSearchHandler extends WeakHandler<MarriageSearchView>{
        MarriageSearchHandler(Looper looper, MarriageSearchView target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(MarriageSearchView target, Message msg) {
            // Only what 99, sent by the focus listener, is handled. The field collapses only if it
            // still lacks focus when the delay ends.
            switch (msg.what){
                case 99:
                    if (target.searchEdit == null)
                        return;
                    if (!target.searchEdit.hasFocus()){
                        target.clearAndCollapse();
                    }
                    break;
            }
        }
    }
}
