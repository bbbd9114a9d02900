/*
 * A clickable keyword chip. The constructor inflates the layout and puts a click handler on the
 * whole frame. setSearchTag stores the keywords object and shows its keyword as HTML-styled text,
 * and the handler passes the stored object to the listener. Clicks do nothing until both a
 * listener and a non-empty keyword have been set.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.SearchKeywords;

@SuppressWarnings("unused")
public class SearchTag extends FrameLayout {
    private SearchKeywords keywords;
    private TextView keywordText;
    private OnSearchTagClickListener clickListener;

    public SearchTag(Context context) {
        super(context);
        initView(context);
    }

    public SearchTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        keywordText = View.inflate(context, LayoutRes2.view_flow_item_search_tag, this).findViewById(ViewIds.tv_search_tag);
        setOnClickListener(v -> {
            if (clickListener != null && keywords != null) {
                clickListener.onTagClick(keywords);
            }
        });
    }

    public void setOnClickSearchTagListener(OnSearchTagClickListener listener) {
        clickListener = listener;
    }

    public void setSearchTag(SearchKeywords searchKeywords) {
        if (searchKeywords == null) {
            return;
        }
        String tagContent = searchKeywords.getKeyword();
        // Null or empty input returns before keywords is assigned, so the chip keeps any earlier
        // binding and its click behaviour.
        if (TextUtils.isEmpty(tagContent)) {
            return;
        }
        keywords = searchKeywords;
        // The stored keyword string is also the HTML source, so any markup in it is rendered as
        // styling rather than shown as text.
        keywordText.setText(Html.fromHtml(tagContent));
    }

    public interface OnSearchTagClickListener {
        void onTagClick(SearchKeywords keywords);
    }
}
