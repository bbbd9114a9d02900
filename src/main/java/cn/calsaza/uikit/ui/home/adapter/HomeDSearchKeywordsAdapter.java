/*
 * Feeds a RecyclerView with hot search keywords, each rendered from HTML markup into a TextView.
 * An empty list shows no rows at all, because there is no placeholder. Tapping a keyword, after a
 * fast-double-click check, passes its position and URL to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class HomeDSearchKeywordsAdapter extends RecyclerView.Adapter<HomeDSearchKeywordsAdapter.KeywordViewHolder> {

    private final Context context;
    private final List<HotSearchResp> keywords = new ArrayList<>();
    private OnProgressListener<String> itemClickListener;

    public HomeDSearchKeywordsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Ignores null or empty input. When the list was empty a full refresh is sent; otherwise the
     * new keywords are announced as a range starting at the old size.
     */
    public void addKeywords(List<HotSearchResp> keywords) {
        if (keywords == null || keywords.isEmpty()) return;
        if (this.keywords.isEmpty()) {
            this.keywords.addAll(keywords);
            notifyDataSetChanged();
        } else {
            this.keywords.addAll(keywords);
            notifyItemRangeInserted(this.keywords.size() - keywords.size(), keywords.size());
        }
    }

    /**
     * A non-empty list is cleared and redrawn before appending, so null or empty input leaves the
     * list empty.
     */
    public void setKeywords(List<HotSearchResp> keywords) {
        if (!this.keywords.isEmpty()) {
            this.keywords.clear();
            notifyDataSetChanged();
        }
        addKeywords(keywords);
    }

    public void setOnItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reports exactly the keyword count, so an empty list gives 0 rows.
        return this.keywords.size();
    }

    @Override
    public void onBindViewHolder(@NonNull KeywordViewHolder holder, int position) {
        HotSearchResp keyword = this.keywords.get(position);
        if (keyword == null) return;

        // Html.fromHtml turns the keyword's markup into styled text, so tags in getHtmlKeyword are
        // rendered rather than shown as characters.
        holder.keywordView.setText(Html.fromHtml(keyword.getHtmlKeyword()));
        // The click uses the position captured at this bind and this keyword's URL. The
        // editable-text clear always runs before the callback.
        holder.keywordView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.keywordView)) {
                return;
            }
            // 文本可编辑时清空
            if (holder.keywordView.getEditableText() != null) {
                holder.keywordView.getEditableText().clear();
            }
            if (this.itemClickListener != null) {
                this.itemClickListener.onProgress(position, 0, keyword.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public KeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_homed_search_keyword, parent, false);
        return new KeywordViewHolder(view);
    }

    /**
     * Holds the single keyword text view, found once per inflated row.
     */
    static class KeywordViewHolder extends RecyclerView.ViewHolder {

        private final TextView keywordView;

        KeywordViewHolder(@NonNull View itemView) {
            super(itemView);
            this.keywordView = itemView.findViewById(ViewIds.tv_keyword);
        }
    }

}
