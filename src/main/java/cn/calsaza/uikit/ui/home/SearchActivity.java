/*
 * Runs the search screen, where the user types into a title bar, sees a highlighted "related
 * results" prompt, and can pick from search history tags or a two-column hot search grid. History
 * lives in the localStorage of an off-screen BridgeWebView that loads blankGifUrl. Each finished
 * page load calls loadHistory, and saveHistory writes the list back. onCreate sets context, the
 * API client and relatedFormat, then builds the views and loads hot searches, in that order. Every
 * search saves history first and then opens the site search page. pendingKeyword carries a tapped
 * history tag back into the title bar on the next onResume.
 */
package cn.calsaza.uikit.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeDataClient;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.SearchKeywords;
import cn.calsaza.uikit.ui.home.adapter.CommonHotSearchAdapter;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.LoadingView;
import cn.calsaza.uikit.ui.widget.bar.SearchTitleBar;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.flow.SearchFlowLayout;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import cn.calsaza.uiplatform.webview.BridgeWebViewClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class SearchActivity extends BaseActivity {

    /**
     * Shows relatedFormat filled with the typed keyword; highlightKeyword sets its text and
     * ellipsizeKeyword shortens the keyword first.
     */
    private TextView searchResultsText;

    /**
     * Taken from searchResultsText in initView; ellipsizeKeyword uses it to measure the prompt
     * with an empty keyword.
     */
    private TextPaint normalPaint;
    
    /**
     * Also taken from searchResultsText; initView gives it a bold typeface before ellipsizeKeyword
     * measures the keyword with it.
     */
    private TextPaint boldPaint;
    
    private TextView historyTitle;

    private ImageView cleanHistoryButton;

    private NativeDataClient apiClient;

    private SearchFlowLayout historyFlowLayout;

    private ViewGroup historyLayout;

    /**
     * Oldest first, newest last; showHistoryTags reverses it for display, and saveHistory mirrors
     * it into localStorage under index_history_search.
     */
    private List<String> historyKeywords = new ArrayList<>();

    private TextView hotSearchTitle;

    private RecyclerView hotSearchRecycler;

    private CommonHotSearchAdapter hotSearchAdapter;

    private ViewGroup hotSearchLayout;

    private LoadingView loadingView;

    /**
     * Watches for the soft keyboard closing; added in initView and removed in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Visible height seen at the last layout pass, so the listener acts only on a change; it
     * starts at 0, so the first pass always acts.
     */
    int lastVisibleHeight;

    /**
     * Reused for every layout pass and filled by getWindowVisibleDisplayFrame.
     */
    Rect visibleFrame = new Rect();

    private ViewGroup searchResultsLayout;

    private SearchTitleBar titleBar;

    /**
     * Never added to the layout; it only hosts the JavaScript that reads and writes history.
     */
    private BridgeWebView webView;

    /**
     * Loaded into webView so that localStorage belongs to the site's origin; it is loaded again in
     * onResume, and each finished load reloads history.
     */
    private String blankGifUrl = UrlConfig.getInstance().getBaseUrl() + "/static/images/blank.gif";

    /**String.format使用*/
    private String relatedFormat;

    /**
     * Keyword of the last tapped history tag; onResume puts it into the title bar and then resets
     * it to empty.
     */
    private String pendingKeyword = "";

    private ViewGroup rootLayout;

    /**
     * Covers the page while text is typed; its empty click listener makes it take taps meant for
     * the views beneath.
     */
    private ViewGroup maskView;

    private Context context;

    /**
     * Removes earlier copies of the keyword so it moves to the end; saving "a" into ["a","b"]
     * gives ["b","a"]. It then builds a JSON array of quoted strings and escapes backslashes and
     * single quotes so the text fits inside a JavaScript single-quoted literal.
     */
    private void saveHistory(@NonNull String keyword) {
        for (int i = 0; i < historyKeywords.size(); i++) {
            String s = historyKeywords.get(i);
            if (keyword.equals(s)) {
                historyKeywords.remove(i);
            }
        }
        historyKeywords.add(keyword);

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < historyKeywords.size(); i++) {
            String s = historyKeywords.get(i);
            builder.append(new JsonPrimitive(s).toString());
            if (i < historyKeywords.size() - 1) {
                builder.append(",");
            }
        }
        builder.append("]");
        // 转义后放入 JS 单引号字符串
        String history = builder.toString().replace("\\", "\\\\").replace("'", "\\'");

        // setItem runs inside the callback of removeItem, so the old value is gone before the new
        // one is written; both results are ignored.
        webView.evaluateJavascript("window.localStorage.removeItem('index_history_search')", s -> {
            webView.evaluateJavascript("window.localStorage.setItem('index_history_search','" + history + "');", s1 -> {
            });
        });
    }

    /**
     * Clears the in-memory list, the tags and the stored key, and hides the section; it also drops
     * pendingKeyword so the next onResume restores nothing.
     */
    private void clearHistory() {
        pendingKeyword = "";
        historyLayout.setVisibility(View.GONE);
        historyKeywords.clear();
        historyFlowLayout.clearTags();
        webView.evaluateJavascript("window.localStorage.removeItem('index_history_search')", s -> {
        });
    }

    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // Returns early once the loader is hidden, so the recycler is made visible only on the
        // first call.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (hotSearchRecycler != null) {
            hotSearchRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens this screen from the given activity; it does nothing when the activity is null or
     * already destroyed.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        if(activity.isDestroyed()){
            return;
        }
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * evaluateJavascript returns the stored value JSON-encoded, so an array arrives as a quoted
     * string with escaped quotes. The code decodes that string before parsing the array:
     * "[\"a\",\"b\"]" becomes ["a","b"]. A missing key comes back as null, which hides
     * the section.
     */
    private void loadHistory() {
        webView.evaluateJavascript("window.localStorage.getItem(\'index_history_search\')", s -> {
            if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
                JsonElement element = JsonParser.parseString(JsonParser.parseString(s).getAsString());
                if (element != null && !element.isJsonNull() && element.isJsonArray()) {
                    JsonArray array = element.getAsJsonArray();
                    if (array.size() != 0) {
                        // The in-memory list is replaced only when the stored array has entries;
                        // an empty array just hides the section.
                        historyKeywords.clear();
                        for (JsonElement jsonElement : array) {
                            if (jsonElement == null || jsonElement.isJsonNull()) {
                                continue;
                            }
                            String keyword = jsonElement.getAsString();
                            historyKeywords.add(keyword);
                        }
                        historyLayout.setVisibility(View.VISIBLE);
                        showHistoryTags();
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * On failure it passes null, which hides the section. On success it keeps at most the first 10
     * entries: 25 entries give 10, and 3 give 3.
     */
    private void loadHotSearch() {
        apiClient.getHotSearches(new ResultCallback<List<HotSearchResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                showHotSearch(null);
            }

            @Override
            public void onSuccess(List<HotSearchResp> hotSearchResps) {
                int size = hotSearchResps.size();
                int item = Math.min(10, size);
                hotSearchResps = hotSearchResps.subList(0, item);
                showHotSearch(hotSearchResps);
            }
        });

    }

    /**
     * Formats the prompt, finds the first occurrence of the keyword in it, and colors and bolds
     * that range. For a keyword of length 3 found at index 4, the spans cover [4,7).
     */
    private void highlightKeyword(String keyword) {
        String text = String.format(relatedFormat, keyword);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF73619"));
        int start = text.indexOf(keyword);
        int end = start + keyword.length();
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        searchResultsText.setText(builder);
    }

    /**
     * Replaces the two section titles with site-config texts; the layout's own texts stay when no
     * config is stored.
     */
    private void applyConfigText() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }
        historyTitle.setText(siteConfig.getTextHistorySearch());
        hotSearchTitle.setText(siteConfig.getTextResou());
    }

    private void showHistoryTags() {
        List<SearchKeywords> list = new ArrayList<>();
        // Walks from the end so the newest keyword appears as the first tag.
        for (int i = historyKeywords.size() - 1; i >= 0; i--) {
            String s = historyKeywords.get(i);
            SearchKeywords searchKeywords = new SearchKeywords(s, "");
            list.add(searchKeywords);
        }
        historyFlowLayout.setKeywords(list, false);
    }

    /**
     * The space for the keyword is screenWidth minus 26dp per side and 5dp, minus the width of the
     * prompt with an empty keyword. If the keyword overflows, it finds the first prefix length i
     * that is too wide, then steps j down from i-1 until keyword[j,i) is wider than "...", and
     * keeps keyword[0,j)+"...". Example: with 200px of room, a 12-char prefix measuring 205px
     * gives i=12; if char 11 is 15px and chars 10–11 are 30px against 20px of dots, j=10 gives the
     * first 10 chars plus "...". If no j is found, the keyword stays whole.
     */
    private void ellipsizeKeyword(@NonNull String keyword) {
        // 关键词超出可用宽度时截断并以省略号结尾
        float totalWidth = screenWidth - DensityUtil.dpToPx(context, 26.0F * 2);
        totalWidth = totalWidth - DensityUtil.dpToPx(context, 5.0F);
        float formatWidth = normalPaint.measureText(String.format(relatedFormat, ""));

        float dotWidth = boldPaint.measureText("...");

        String ellipsizeKeyword = keyword;
        float keywordWidth = boldPaint.measureText(keyword);
        if (keywordWidth > (totalWidth - formatWidth)) {
            for (int i = 1; i <= keyword.length(); i++) {
                float currentWidth = boldPaint.measureText(keyword, 0, i);
                if (currentWidth > totalWidth - formatWidth) {
                    for (int j = i - 1; j > 0 ; j--) {
                        float measureText = boldPaint.measureText(keyword.substring(j, i));
                        if (measureText > dotWidth) {
                            ellipsizeKeyword = keyword.substring(0, j) + "...";
                            break;
                        }
                    }
                    break;
                }
            }
            highlightKeyword(ellipsizeKeyword);
        } else {
            highlightKeyword(ellipsizeKeyword);
        }
    }

    /**
     * History is saved before the results page opens, and the keyword goes into the keywords query
     * parameter with its %, space, &, # and + escaped.
     */
    private void search(String keyword) {
        saveHistory(keyword);
        openLoadPage(UrlConfig.getInstance().getBaseUrl() + "/siteSearch.html?appFullScreen&currentPageOpen=1&keywords=" + StringUtils.escapeQueryValue(keyword));
    }

    /**
     * The webView is created last and only then loads blankGifUrl, so the first loadHistory call
     * finds historyLayout and historyFlowLayout already bound.
     */
    private void initView() {
        keyboardListener = () -> {
            rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
            int currentVisibleHeight = visibleFrame.bottom - visibleFrame.top;
            int totalHeight = rootLayout.getHeight();
            if (currentVisibleHeight != lastVisibleHeight) {
                // The keyboard counts as hidden when at most a quarter of the root is covered.
                // With a root of 2000px, a visible height of 1600px (400 covered, limit 500) hides
                // it, but 1200px (800 covered) does not.
                if (totalHeight - currentVisibleHeight <= totalHeight / 4) {
                    Logger.i(" 键盘隐藏，恢复原高度");
                    if (titleBar != null) {
                        titleBar.hideKeyboard();
                    }
                }
                // Runs on every change of visible height, whether the keyboard opened or closed.
                rootLayout.requestLayout();
                lastVisibleHeight = currentVisibleHeight;
            }
        };
        rootLayout = findTypedView(ViewIds.layout_root);
        // Top padding equals the status bar height so content starts below it.
        rootLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        maskView = findTypedView(ViewIds.view_mask_blank);
        maskView.setOnClickListener(v -> {
        });
        searchResultsText = findTypedView(ViewIds.tv_search_results_with_keyword);

        normalPaint = searchResultsText.getPaint();
        boldPaint = new TextPaint(searchResultsText.getPaint());
        boldPaint.setTypeface(Typeface.DEFAULT_BOLD);

        searchResultsLayout = findTypedView(ViewIds.layout_search_results_with_keyword);
        searchResultsLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(searchResultsLayout)) {
                return;
            }
            String keyword = titleBar.getSearchKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                search(keyword);
            }
        });

        ConsecutiveScrollView scrollView = findTypedView(ViewIds.consecutive_scroll_view);
        // Any touch in the scroll area closes the keyboard; returning false leaves the touch to
        // scrolling.
        scrollView.setOnTouchListener((v, event) -> {
            titleBar.hideKeyboard();
            return false;
        });

        titleBar = findTypedView(ViewIds.view_search_title_bar);
        titleBar.setOnClickSearchTitleBarListener(new SearchTitleBar.SearchTitleBarListener() {
            @Override
            public void onSearch(String keyword) {
                if (!TextUtils.isEmpty(keyword)) {
                    search(keyword);
                }
            }
            
            @Override
            public void onDelete() {
                maskView.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                // Goes straight to the base activity's back handling, which leaves this screen.
                SearchActivity.super.onBackPressed();
            }
            
            @Override
            public void onTextChanged(String keyword) {
                // Empty text hides the mask; any other text shows it and re-measures the prompt
                // for the new keyword.
                if (TextUtils.isEmpty(keyword)) {
                    maskView.setVisibility(View.GONE);
                } else {
                    maskView.setVisibility(View.VISIBLE);
                    ellipsizeKeyword(keyword);
                }
            }
        });

        historyTitle = findTypedView(ViewIds.tv_history_search);
        cleanHistoryButton = findTypedView(ViewIds.iv_clean_history_search);
        cleanHistoryButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(cleanHistoryButton)) {
                return;
            }
            clearHistory();
        });
        historyFlowLayout = findTypedView(ViewIds.flowLayout_history_search);
        // History tags wrap onto at most 5 lines.
        historyFlowLayout.setMaxLineCount(5);
        historyFlowLayout.setOnClickSearchTagListener(keywords -> {
            String s = keywords == null ? "" : keywords.getKeyword();
            if (!TextUtils.isEmpty(s)) {
                // Remembered so that onResume refills the title bar with it on return from the
                // results page.
                pendingKeyword = s;
                search(s);
            }
        });
        historyLayout = findTypedView(ViewIds.layout_history_search);

        hotSearchTitle = findTypedView(ViewIds.tv_hot_search);
        hotSearchRecycler = findTypedView(ViewIds.recycler_hot_search);
        hotSearchRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        VerticalDividerItemDecoration.Builder decorationBuilder = new VerticalDividerItemDecoration.Builder(context);
        decorationBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 15.0F));
        decorationBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 7.0F));
        decorationBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration itemDecoration = decorationBuilder.build();
        hotSearchRecycler.addItemDecoration(itemDecoration);

        hotSearchAdapter = new CommonHotSearchAdapter(context);
        hotSearchRecycler.setAdapter(hotSearchAdapter);
        // A hot search item opens its own url and does not save history.
        hotSearchAdapter.setListener((index, row, url) -> {
            if (!TextUtils.isEmpty(url)) {
                openLoadPage(url);
            }
        });
        hotSearchLayout = findTypedView(ViewIds.layout_hot_search);
        loadingView = findTypedView(ViewIds.view_loading);
        webView = new BridgeWebView(context);
        webView.loadUrl(blankGifUrl);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadHistory();
            }
        });
    }

    /**
     * Null or empty data hides the section; otherwise the adapter is filled. hideLoading runs in
     * both cases, so the loader never stays on.
     */
    public void showHotSearch(List<HotSearchResp> hotSearchResps) {
        if (hotSearchResps == null || (hotSearchResps != null && hotSearchResps.isEmpty())) {
            hideLoading();
            hotSearchLayout.setVisibility(View.GONE);
        } else {
            hotSearchLayout.setVisibility(View.VISIBLE);
            hotSearchAdapter.replaceHotSearches(hotSearchResps);
            hideLoading();
        }
    }

    @Override
    protected void loadData() {
        loadHotSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the client, initView and applyConfigText all use it.
        context = this;
        apiClient = new NativeDataClient(context);
        // Read before initView, so highlightKeyword and ellipsizeKeyword always find a format
        // string.
        relatedFormat = getString(StringResources.search_all_related_results_with_keyword);
        setContentView(LayoutRes2.activity_search);
        initView();
        applyConfigText();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the layout listener so the view tree stops calling it after the activity is
        // destroyed.
        if (rootLayout != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (titleBar != null) {
            titleBar.hideKeyboard();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the blank page runs loadHistory again, so history saved by a search shows up
        // on return.
        if (webView != null) {
            webView.loadUrl(blankGifUrl);
        }
        if (titleBar != null) {
            // The keyboard opens 200 ms later rather than at once; a pending tag keyword is
            // written into the bar, and then pendingKeyword is reset.
            titleBar.postDelayed(() -> {
                if (titleBar != null) {
                    titleBar.showKeyboard();
                }
            }, 200);
            if (!TextUtils.isEmpty(pendingKeyword)) {
                titleBar.setSearchContent(pendingKeyword);
            }
        }
        pendingKeyword = "";
    }
}
