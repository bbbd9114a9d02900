/*
 * Shows a horizontal strip of articles for one group, followed by a single trailing more tile.
 * setArticles fills the list and a position-to-type map, and getItemViewType reads that map.
 * onCreateViewHolder then inflates the matching layout, and onBindViewHolder reports taps to the
 * listener as action codes: 11 with the article URL, and 12 with an empty string for the more
 * tile. The owner decides what each code means.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.NewsSpecificArticleResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsMultiSpecificAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the articles plus one null at the end. The null marks the more tile and is never bound
     * as an article.
     */
    private final List<NewsSpecificArticleResp> articles = new ArrayList<>();
    /**
     * Maps a position to its view type, 101 for articles. Positions missing from the map resolve
     * to 102.
     */
    private final ArrayMap<Integer, Integer> viewTypes = new ArrayMap<>();
    private final Context appContext;
    private OnProgressListener<String> onItemClickListener;

    public NewsMultiSpecificAdapter(Context context) {
        // Keeps the application context, used for inflation and image loading, rather than the
        // context passed in.
        appContext = context.getApplicationContext();
    }

    public void setArticles(List<NewsSpecificArticleResp> articles) {
        // Null or empty input returns early without clearing, so the previous articles and tile
        // stay displayed.
        if (articles == null || articles.isEmpty()) return;
        this.articles.clear();
        this.viewTypes.clear();
        this.articles.addAll(articles);
        // trailing null entry stands for the "more" item
        this.articles.add(null);
        for (int i = 0; i < this.articles.size() - 1; i++) {
            this.viewTypes.put(i, 101);
        }
        // The key here is size(), one past the last position, so the more tile's own position has
        // no entry and gets 102 from the fallback in getItemViewType. With 3 articles the list has
        // 4 entries: positions 0 to 2 map to 101 and position 3 falls back to 102.
        this.viewTypes.put(this.articles.size(), 102);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        Integer viewType = viewTypes.get(position);
        return viewType == null ? 102 : viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 102) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            moreViewHolder.root.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time, and the more tile sends an
                    // empty payload.
                    onItemClickListener.onProgress(position, 12, "");
                }
            });
            return;
        }
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
        NewsSpecificArticleResp article = articles.get(position);
        if (article == null) return;
        GlideLoader.loadUrlWithSize(appContext,
                article.getImage() == null ? "" : article.getImage(),
                150,
                100,
                4.0F,
                RoundedCornersTransformation.CornerType.TOP,
                22,
                DrawableRes2.shape_holder_rect,
                articleViewHolder.cover);
        articleViewHolder.title.setText(article.getTitle());
        articleViewHolder.type.setText(article.getSource());
        articleViewHolder.root.setOnClickListener(view -> {
            // Repeated taps in quick succession are dropped before they reach the listener.
            if (CommonUtil.isFastDoubleClick(articleViewHolder.root)) return;
            if (onItemClickListener != null) {
                onItemClickListener.onProgress(position, 11, article.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 102 inflates the more tile. Every other type falls through to the article layout.
        if (viewType == 102) {
            View root = LayoutInflater.from(appContext)
                    .inflate(LayoutRes2.recycler_item_news_more_specific, parent, false);
            return new MoreViewHolder(root);
        }
        View root = LayoutInflater.from(appContext)
                .inflate(LayoutRes2.recycler_item_news_multi_specific, parent, false);
        return new ArticleViewHolder(root);
    }


    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView cover;
        private final TextView title;
        private final TextView type;

        ArticleViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            cover = itemView.findViewById(ViewIds.iv_cover);
            title = root.findViewById(ViewIds.tv_title);
            type = root.findViewById(ViewIds.tv_type);
        }
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {
        private final View root;

        MoreViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }
    }
}
