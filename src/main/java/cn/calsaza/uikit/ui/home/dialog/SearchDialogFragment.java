/*
 * Shows a full-screen search dialog for one module: saved keywords, hot-search tags from the
 * server and an input box, with every search routed to a module-specific screen. onCreate reads
 * the module and default keyword from arguments and creates the API client and a main-looper
 * handler. onCreateDialog then builds the window, inflates the layout, wires the views in
 * bindRootView and only then loads history and hot tags, so the views exist before data arrives.
 * Every search path ends in performSearch, which marks searched and dismisses the dialog one
 * second later through the handler. onDismiss reads searched to decide whether to toggle the
 * keyboard.
 */
package cn.calsaza.uikit.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.StyleIds;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.SearchHistory;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseDialogFragment;
import cn.calsaza.uikit.ui.mall.MallSearchListActivity;
import cn.calsaza.uikit.ui.resold.ResoldLevel2Activity;
import cn.calsaza.uikit.ui.takeout.TakeoutSearchResultActivity;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import java.util.List;

public class SearchDialogFragment extends BaseDialogFragment {

    /**
     * Module key from the arguments, used as the history bucket, as the hot-search request
     * parameter and as the routing switch value.
     */
    private String module;
    private  Context context;

    /**
     * Set only when performSearch gets a non-empty keyword; onDismiss reads it.
     */
    private boolean searched = false;


    /**
     * Used only to post the delayed dismiss, and cleared in onDestroy.
     */
    private SearchHandler handler;
    private NativeApiClient searchApi;
    private EditText searchInput;
    private ImageView deleteButton;
    private TextView clearHistoryView;
    private MultiLineFlowLayout historyFlow;
    private MultiLineFlowLayout hotFlow;
    private ImageView backButton;
    private ViewGroup searchLayout;
    private TextView hotSearchTitle;
    /**
     * Shown as the input hint and used in place of an empty submitted box.
     */
    private String defaultKeyword;

    /**
     * Has no message logic; it is used only to run posted runnables on the looper it was built
     * with.
     */
    static class SearchHandler extends WeakHandler<SearchDialogFragment> {

        SearchHandler(Looper looper, SearchDialogFragment obj) {
            super(looper, obj);
        }

        @Override
        protected void handleMessage(SearchDialogFragment obj, Message msg) {

        }
    }

    @Override
    protected void bindRootView(View rootView) {
        super.bindRootView(rootView);


        backButton = rootView.findViewById(ViewIds.iv_back);
        // dismissAllowingStateLoss lets the back button close the dialog even after state has been
        // saved.
        backButton.setOnClickListener((view) -> dismissAllowingStateLoss());


        deleteButton = rootView.findViewById(ViewIds.iv_delete);
        // Clears through the existing Editable when there is one; the text watcher then hides this
        // button again.
        deleteButton.setOnClickListener((view) -> {
            if (searchInput.getEditableText() != null) {
                searchInput.getEditableText().clear();
            } else {
                searchInput.setText("");
            }
        });

        //搜索框
        searchInput = rootView.findViewById(ViewIds.et_search);
        // Starts with the box unfocusable and the keyboard hidden; the delayed focusInput below
        // gives focus back.
        resetFocus();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is visible only while the box holds text.
                deleteButton.setVisibility(TextUtils.isEmpty(searchInput.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchInput.setOnEditorActionListener((view, actionID, event) -> {

            // 3 is EditorInfo.IME_ACTION_SEARCH, matching the IME option set above. The typed text
            // is passed to SearchHistory.add as typed, even when empty. An empty box searches with
            // defaultKeyword, and if that is also empty, performSearch does nothing. The search
            // is consumed, else its Enter key would search again.
            if (3 == actionID) {
                String searchKey = searchInput.getText().toString();
                InputMethodUtil.hideViewKeyboard(searchInput);
                SearchHistory.add(module, searchKey);

                performSearch(TextUtils.isEmpty(searchKey)?defaultKeyword:searchKey);
                return true;
            }
            return false;
        });
        if (!TextUtils.isEmpty(defaultKeyword)) {
            searchInput.setHint(defaultKeyword);
        }
        // Focus and keyboard are requested 200 ms after binding, undoing the resetFocus call
        // above.
        searchInput.postDelayed(() -> {
            if (searchInput != null) {
                focusInput();
            }
        }, 200);


        clearHistoryView = rootView.findViewById(ViewIds.tv_history_search_clear);
        // Clears the stored keywords for this module and empties the flow; showHistory runs only
        // from loadData, so history stays hidden for the rest of this dialog.
        clearHistoryView.setOnClickListener((view) -> {
            if (CommonUtil.isFastDoubleClick(clearHistoryView)) {
                return;
            }
            SearchHistory.clear(module);
            historyFlow.removeAllViews();
            clearHistoryView.setVisibility(View.GONE);
        });

        hotSearchTitle = rootView.findViewById(ViewIds.tv_hot_search);
        hotSearchTitle.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));


        historyFlow = rootView.findViewById(ViewIds.flow_history_search);

        historyFlow.setMaxLineCount(4);
        hotFlow = rootView.findViewById(ViewIds.flow_hot_search);

        searchLayout = rootView.findViewById(ViewIds.layout_search);
        // Sets the top margin to the status bar height so the search bar sits below it; the host
        // must be a BaseActivity for this cast.
        if (getActivity() != null) {
            ((ViewGroup.MarginLayoutParams) (searchLayout.getLayoutParams())).topMargin = ((BaseActivity)getActivity()).getStatusBarHeight();
        }

    }

    private void focusInput() {
        if (searchInput == null) {
            return;
        }

        searchInput.setFocusableInTouchMode(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        searchInput.findFocus();

        InputMethodUtil.showKeyboard(searchInput);
    }

    private void performSearch(String keyword) {

        // An empty keyword returns here, so searched stays false and the dialog stays open.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        searched = true;


        // "info" and "waimai" pass the keyword to their search screens. "shop" also passes the
        // mall page type from AppInfoUtils and needs an attached activity. Any other module,
        // including an empty one, opens base URL plus /search.html without the keyword.
        switch (module) {
            case "info":
                ResoldLevel2Activity.start(getActivity(), null, keyword);
                break;
            case "shop":
                if (getActivity() != null) {
                    MallSearchListActivity.launch(getActivity(), null, keyword, AppInfoUtils.getMallRedirectPageType(context));
                }
                break;
            case "waimai"://外卖
                TakeoutSearchResultActivity.start(getActivity(), keyword);
                break;
                default:
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).openLoadPage(UrlConfig.getInstance().getBaseUrl() + "/search.html");
                    }
        }
        // Dismisses one second after routing; onDestroy removes this callback if the fragment is
        // destroyed first.
        handler.postDelayed(this::dismissAllowingStateLoss, 1000);
    }


    /**
     * 获取历史数据
     */
    private void showHistory() {
        // With no saved keywords, both the flow and the clear button are hidden. Otherwise each
        // tag runs performSearch with its keyword when tapped.
        List<String> keywords = SearchHistory.getKeywords(module);
        if (keywords.isEmpty()) {
            historyFlow.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.GONE);
            return;
        }
        historyFlow.setVisibility(View.VISIBLE);
        clearHistoryView.setVisibility(View.VISIBLE);
        historyFlow.addSearchTags(keywords, (key, itemKey, data) -> {

            performSearch(data);

        });
    }


    private void loadData() {

        //展示历史搜索记录
        showHistory();
        loadHotSearch();
    }

    private void loadHotSearch() {
        // Both callbacks check hotFlow for null before using it. Success fills and shows the hot
        // tags, each of which searches with its data value; failure hides the hot flow.
        searchApi.getHotSearch(module, new ResultCallback<List<HotSearchResp>, ApiError>() {
            @Override
            public void onSuccess(List<HotSearchResp> hotSearchResps) {
                if (hotFlow == null) {
                    return;
                }
                hotFlow.addHotSearchTags(hotSearchResps, (key, itemKey, data) -> performSearch(data));
                hotFlow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(@Nullable ApiError errorCode) {
                if (hotFlow != null) {
                    hotFlow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Once the input is bound, this drops focus, makes the input unfocusable and hides the
     * keyboard from it; before that, it falls back to hiding the keyboard through the dialog.
     */
    private void resetFocus() {
        if (searchInput != null) {
            searchInput.clearFocus();
            searchInput.setFocusable(false);
            searchInput.setFocusableInTouchMode(false);

            InputMethodUtil.hideViewKeyboard(searchInput);
        } else {
            InputMethodUtil.hideDialogKeyboard(getDialog());
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle arguments = getArguments();
        // Missing arguments leave both values empty, and an empty module takes the default routing
        // branch.
        this.module = arguments == null ? "" : arguments.getString(KEY_MODULE, "");
        this.defaultKeyword = arguments==null ? "" : arguments.getString(KEY_DEFAULT_KEYWORD, "");
        getString(StringResources.history_search);
        getString(StringResources.resou);
        searchApi = new NativeApiClient(context);
        // The main looper makes the delayed dismiss run on the UI thread.
        handler = new SearchHandler(Looper.getMainLooper(), this);


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the base dialog when no activity is attached; otherwise builds one with the
        // CommentBottomDialog style.
        Dialog dialog = null;
        if (getActivity() == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            dialog = new Dialog(getActivity(), StyleIds.CommentBottomDialog);
        }

        // Requested before setContentView, as the framework requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        ViewGroup root = null;
        if (window != null) {
            root = (ViewGroup) window.getDecorView();
            WindowManager.LayoutParams lp = window.getAttributes();

            // Makes the window fill the screen in both directions.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = -1;
            window.setAttributes(lp);
            WindowStyler.apply(window);

        }


        // Inflated against the decor view for layout params but not attached to it; root stays
        // null when the dialog has no window.
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.dialog_fragment_resold_search, root, false);
        // Must run before the loadData call below, because showHistory and the hot-search callback
        // use the flow views found here.
        bindRootView(rootView);

        //加载数据
        loadData();
        //加载历史数据配置
        loadHistoryConfig();

        dialog.setContentView(rootView);
        // Back and outside touches cannot cancel the dialog, so it closes only through the back
        // button or performSearch.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 获取文本配置
     */
    private void loadHistoryConfig() {
        // Returns early when no site config is stored.
        TextSiteConfigResp result = LanguageStore.getSiteConfig(context);
        if (result == null) {
            return;
        }
        result.getTextHistorySearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops a pending delayed dismiss so it cannot run after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public static final String KEY_MODULE = "SearchDialogFragment.module";
    public static final String KEY_DEFAULT_KEYWORD = "SearchDialogFragment.defaultKeyword";

    /**
     * Stores both values under the argument keys that onCreate reads back.
     */
    public static SearchDialogFragment newInstance(String module, String defaultKeyword) {
        SearchDialogFragment fragment = new SearchDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MODULE, module);
        bundle.putString(KEY_DEFAULT_KEYWORD, defaultKeyword);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void onKeywordChanged(String keyword) {
    }

    /**
     * 当弹窗消失的时候,判断外面
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard is toggled only when keyboardHidden is false and no search was routed.
        if (!keyboardHidden && !searched) {
            InputMethodUtil.toggleKeyboard(context);
        }
    }
}
