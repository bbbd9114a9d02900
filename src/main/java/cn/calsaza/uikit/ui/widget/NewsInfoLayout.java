/*
 * Displays a paged news list in a vertical RecyclerView, with a no-data text that replaces the
 * list when a fresh load is empty. Callers push each page through loadNews and choose whether to
 * replace or append. They keep their own paging state in currentPage and loadMore through the
 * getters and setters; this class only stores those values and restores them in reset(). Item taps
 * go through the adapter's click callback to the optional InfoNewsClickListener. applyTextConfig
 * feeds the site texts to both the empty label and the adapter.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.NewsInfo;
import cn.calsaza.uikit.ui.news.adapter.NewsInfoAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoLayout extends LinearLayout {

    private final Context context;
    private RecyclerView recyclerView;
    private TextView noDataView;
    private InfoNewsClickListener clickListener;
    private NewsInfoAdapter adapter;

    /**
     * The page counter starts at 1; only setCurrentPage and reset change it, and nothing here
     * increments it.
     */
    private int currentPage = 1;
    /**
     * Holds the callers' load-more state; it is only stored here and is set back to false by
     * reset().
     */
    private boolean loadMore = false;

    public NewsInfoLayout(Context context) {
        this(context, null);
    }

    public NewsInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_news_info, this);

        recyclerView = view.findViewById(ViewIds.recycler_news);
        recyclerView.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(context,
                RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(context);
        builder.setDrawableRes(DrawableRes2.shape_default_divider);
        HorizontalDividerItemDecoration itemDecoration = ((HorizontalDividerItemDecoration.Builder) builder).build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new NewsInfoAdapter(context);
        adapter.setOnItemClickListener((position, type, data) -> {
            if (clickListener != null){
                clickListener.onNewsClick(data);
            }
        });
        recyclerView.setAdapter(adapter);

        noDataView = view.findViewById(ViewIds.tv_no_data);
    }

    /**
     * textSiteConfig must be non-null, since its getter is called without a check.
     */
    public void applyTextConfig(TextSiteConfigResp textSiteConfig) {
        noDataView.setText(textSiteConfig.getTextNoData());
        adapter.applyTextSiteConfig(textSiteConfig);
    }

    /**
     * Appending a null or empty page changes nothing: the list and no-data visibility stay as they
     * were, so an empty later page does not hide items already shown.
     */
    private void addNewsList(List<NewsInfo> newsList) {
        if (newsList != null && !newsList.isEmpty()) {
            noDataView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            adapter.appendItems(newsList);
        }
    }

    /**
     * On a null or empty list only the visibility flips; the adapter keeps its old items, which
     * become hidden behind the no-data text.
     */
    private void setNewsList(List<NewsInfo> newsList) {
        if (newsList == null || newsList.isEmpty()) {
            noDataView.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
            return;
        }
        noDataView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        adapter.setItems(newsList);
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * When clear is true the list is replaced, and when it is false the page is appended. Example:
     * loadNews(true, emptyList) shows the no-data text, while loadNews(false, emptyList) leaves
     * the screen unchanged.
     */
    public void loadNews(boolean clear, List<NewsInfo> newsList) {
        if (clear) {
            setNewsList(newsList);
        } else {
            addNewsList(newsList);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Restores page 1 and loadMore false and empties the adapter, but leaves the list and no-data
     * visibility as they were until the next loadNews.
     */
    public void reset() {
        this.currentPage = 1;
        this.loadMore = false;
        this.adapter.setItems(new ArrayList<>());
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setListener(InfoNewsClickListener listener) {
        this.clickListener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public interface InfoNewsClickListener {
        void onNewsClick(String id);
    }
}
