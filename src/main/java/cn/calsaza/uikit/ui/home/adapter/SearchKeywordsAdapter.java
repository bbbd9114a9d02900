/*
 * Shows search keywords as a RecyclerView list and marks one of them as selected. The row at
 * selectedPosition gets the highlight color and a visible indicator view. Every other row gets the
 * plain color and has its indicator hidden. A tap reports the row position and its SearchKeywords
 * item through OnKeywordClickListener. The adapter reads context, keywords and the listener from
 * its own fields.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.SearchKeywords;

import java.util.List;

public class SearchKeywordsAdapter extends RecyclerView.Adapter<SearchKeywordsAdapter.SearchKeywordsViewHolder> {
    private Context context;

    private List<SearchKeywords> keywords;
    /**
     * An int field, so it is 0 until assigned, and the row at index 0 is the highlighted one.
     */
    private int selectedPosition;

    private OnKeywordClickListener listener;

    public SearchKeywordsAdapter(Context context, List<SearchKeywords> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SearchKeywordsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_search_keywords, parent, false);
        return new SearchKeywordsViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchKeywordsViewHolder holder, int position) {
        SearchKeywords currentKeyword = keywords.get(position);

        if (currentKeyword == null)
            return;

        holder.keyword.setText(currentKeyword.getKeyword());
        // No fast-click check is done here, so every tap reaches the listener if one is set.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKeywordClick(position, currentKeyword);
            }
        });
        // Both branches set the color and indicator visibility, so a recycled holder never keeps
        // the highlight of an earlier row.
        if (position == selectedPosition) {
            holder.keyword.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_f7482d));
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.keyword.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_38383b));
            holder.indicator.setVisibility(View.GONE);
        }
    }

    static class SearchKeywordsViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final CheckedTextView keyword;
        private final View indicator;

        SearchKeywordsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            keyword = itemView.findViewById(ViewIds.tv_keyword);
            indicator = itemView.findViewById(ViewIds.view_search_indicator);
        }
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    /**
     * Receives the tapped row's bound position together with its keyword item.
     */
    public interface OnKeywordClickListener {
        void onKeywordClick(int position, SearchKeywords keyword);
    }
}
