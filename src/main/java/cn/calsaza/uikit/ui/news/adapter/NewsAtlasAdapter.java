/*
 * Lists photo-gallery news items with a cover, title, image count and comment count, and shows a
 * single no-data row while the list is empty. View type -1 marks that placeholder: whenever
 * newsList is empty, getItemCount returns 1 and getItemViewType returns -1. replaceNews clears the
 * list and then calls appendNews, which redraws everything when the list was empty and otherwise
 * notifies only the inserted range. Row taps report the adapter position and the item's url to the
 * listener with code 0.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsAtlasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private String atlasNumFormat;
    private final List<NewsInfo> newsList = new ArrayList<>();
    private String noDataText;
    private ColorStateList defaultTitleColors;

    public NewsAtlasAdapter(Context context) {
        this.context = context.getApplicationContext();
        // Format string that onBindViewHolder fills with each item's image count.
        this.atlasNumFormat = this.context.getString(StringResources.img_num);
        this.noDataText = context.getString(StringResources.no_data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_atlas, parent, false);
        return new AtlasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder row only gets the no-data text; there is no item to read.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        AtlasViewHolder bindingHolder = (AtlasViewHolder) holder;
        NewsInfo model = newsList.get(position);
        if (model == null) return;

        GlideLoader.loadUrl(context, model.getImageUrl(), 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, bindingHolder.coverView);
        if (defaultTitleColors == null) {
            defaultTitleColors = bindingHolder.titleView.getTextColors();
        }
        // Titles are rendered from HTML markup.
        bindingHolder.titleView.setText(Html.fromHtml(model.getTitle()));
        // A non-empty color string sets the title color, and any other gets the layout's color
        // back. Color.parseColor throws IllegalArgumentException for a string it does not
        // recognise.
        if (model.getColor() != null && !model.getColor().isEmpty()) {
            bindingHolder.titleView.setTextColor(Color.parseColor(model.getColor()));
        } else {
            bindingHolder.titleView.setTextColor(defaultTitleColors);
        }
        bindingHolder.atlasNumView.setText(String.format(atlasNumFormat, model.getImageNum()));
        bindingHolder.commentNumView.setText(String.valueOf(model.getCommentNum()));

        bindingHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(bindingHolder.itemView)) return;
            if (this.listener != null) {
                // Reads the position at tap time rather than bind time, so a row moved by later
                // inserts reports its current index.
                listener.onProgress(bindingHolder.getAdapterPosition(), 0, model.getUrl());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports -1 while the list is empty; otherwise the default view type
        // applies.
        return newsList.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return newsList.isEmpty() ? 1 : newsList.size();
    }

    public void replaceNews(List<NewsInfo> newsList) {
        // Clears and redraws only when something was shown. A null or empty argument then leaves
        // the adapter empty, showing the placeholder.
        if (!this.newsList.isEmpty()) {
            this.newsList.clear();
            notifyDataSetChanged();
        }
        appendNews(newsList);
    }

    public void appendNews(List<NewsInfo> newsList) {
        if (newsList == null || newsList.isEmpty()) return;

        // Going from empty to non-empty swaps the placeholder row for real rows, so the whole set
        // is redrawn instead of a range insert.
        if (this.newsList.isEmpty()) {
            this.newsList.addAll(newsList);
            notifyDataSetChanged();
        } else {
            this.newsList.addAll(newsList);
            // The inserted range starts at the old size. For example, 10 existing items plus 5 new
            // ones give start 10 and count 5.
            notifyItemRangeInserted(this.newsList.size() - newsList.size(), newsList.size());
        }
    }

    static class AtlasViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView atlasNumView;
        private final TextView commentNumView;

        AtlasViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverView = itemView.findViewById(ViewIds.iv_cover);
            titleView = this.itemView.findViewById(ViewIds.tv_title);
            atlasNumView = this.itemView.findViewById(ViewIds.tv_atlas_num);
            commentNumView = this.itemView.findViewById(ViewIds.tv_comment_num);
        }
    }

    /**
     * Receives the tapped item's url as its payload.
     */
    private OnProgressListener<String> listener;

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}
