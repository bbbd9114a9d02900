/*
 * Shows local news in a RecyclerView that has two row layouts, chosen by each item's news type.
 * getItemViewType hands the type to onCreateViewHolder, which inflates the matching layout and
 * holder, and onBindViewHolder switches on the same type to cast the holder and fill it. Both row
 * kinds share the news list, the comment-count format and the click listener held by the adapter.
 * setNews and setCommentFormat each trigger a full rebind. A tap sends the row position and the
 * item URL to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.LifeNews;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LifeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private OnProgressListener<String> listener;

    /**
     * A format with one placeholder for the comment count. It is read at every bind, so a new
     * format set through setCommentFormat shows on the rebind that call triggers.
     */
    private String commentFormat;

    private final List<LifeNews> news = new ArrayList<>();

    public LifeNewsAdapter(Context context) {
        this.context = context;
        commentFormat = context.getString(StringResources.number_of_info_comment);
    }

    public void setNews(List<LifeNews> news) {
        this.news.clear();
        this.news.addAll(news);
        notifyDataSetChanged();
    }
    public void setCommentFormat(String commentFormat) {
        this.commentFormat = commentFormat;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public int getItemViewType(int position) {
        LifeNews lifeNews = news.get(position);
        // The item's own news type is the view type, so only items typed 22 or 23 get a layout
        // below; a null item maps to -1.
        return lifeNews == null ? -1 : lifeNews.getNewsType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View inflate;

        // 22: text-only news item, 23: news item with pictures
        switch (viewType) {
            case 22:
                inflate = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_life_news_text, parent, false);
                viewHolder = new LifeNewsTextViewHolder(inflate);
                break;
            case 23:
                inflate = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_life_news_pics, parent, false);
                viewHolder = new LifeNewsPicsViewHolder(inflate);
                break;
            default:
                viewHolder = new RecyclerView.ViewHolder(new View(context)) {};
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LifeNews current = news.get(position);
        // Taken from the same item that chose the layout, so the casts below match the holder
        // class onCreateViewHolder built for this row.
        int viewType = getItemViewType(position);

        // Null items are skipped before the switch, so neither cast is reached for them.
        if (current == null)
            return;
        switch (viewType) {
            case 22: {
                LifeNewsTextViewHolder textViewHolder = (LifeNewsTextViewHolder) holder;
                // The title is parsed as HTML, so markup in it renders as styled text rather than
                // as literal tags.
                textViewHolder.title.setText(Html.fromHtml(current.getTitle()));
                textViewHolder.type.setText(current.getType());
                // A null format falls back to an empty pattern, which formats to an empty string
                // whatever the count. The format call itself uses the default locale.
                textViewHolder.comment.setText(String.format(commentFormat != null ? commentFormat : "", current.getCommentNum()));
                textViewHolder.time.setText(current.getPublishDate());

                // The thumbnail is shown only when a show URL exists; GONE also removes its space
                // from the row.
                if (!TextUtils.isEmpty(current.getLifeNewsShowUrl())) {
                    textViewHolder.image.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrlWithSize(context, current.getLifeNewsShowUrl(), 110, 74, 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, textViewHolder.image);
                } else {
                    textViewHolder.image.setVisibility(View.GONE);
                }

                // Taps that CommonUtil.isFastClick flags for this view are dropped. Otherwise the
                // listener, if one is set at tap time, gets the bound position, 0 and the item
                // URL.
                textViewHolder.itemView.setOnClickListener(v -> {
                    if (CommonUtil.isFastDoubleClick(textViewHolder.itemView))
                        return;
                    if (listener != null) {
                        listener.onProgress(position, 0, current.getUrl());
                    }
                });
            }
            break;
            case 23: {
                LifeNewsPicsViewHolder picsViewHolder = (LifeNewsPicsViewHolder) holder;
                picsViewHolder.title.setText(Html.fromHtml(current.getTitle()));
                picsViewHolder.type.setText(current.getType());
                // The same comment-count text as the text-only row, here formatted with
                // Locale.getDefault() passed explicitly.
                picsViewHolder.comment.setText(String.format(Locale.getDefault(), commentFormat != null ? commentFormat : "", current.getCommentNum()));
                picsViewHolder.time.setText(current.getPublishDate());

                // The list is used without a null check, so getGroupImgShowUrlList must return a
                // non-null list.
                List<String> groupImgShowUrlList = current.getGroupImgShowUrlList();
                // Each of the three image slots reads the matching index and needs a non-empty URL
                // there. For example, a list of two URLs fills image1 and image2 and hides image3.
                if (!groupImgShowUrlList.isEmpty() && !TextUtils.isEmpty(groupImgShowUrlList.get(0))) {
                    picsViewHolder.image1.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, groupImgShowUrlList.get(0), 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, picsViewHolder.image1);
                } else {
                    // INVISIBLE keeps the slot's space, so the remaining images stay in their
                    // fixed places instead of shifting.
                    picsViewHolder.image1.setVisibility(View.INVISIBLE);
                }
                if (!groupImgShowUrlList.isEmpty() && groupImgShowUrlList.size() >= 2 && !TextUtils.isEmpty(groupImgShowUrlList.get(1))) {
                    picsViewHolder.image2.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, groupImgShowUrlList.get(1), 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, picsViewHolder.image2);
                } else {
                    picsViewHolder.image2.setVisibility(View.INVISIBLE);
                }
                if (!groupImgShowUrlList.isEmpty() && groupImgShowUrlList.size() >= 3 && !TextUtils.isEmpty(groupImgShowUrlList.get(2))) {
                    picsViewHolder.image3.setVisibility(View.VISIBLE);
                    GlideLoader.loadUrl(context, groupImgShowUrlList.get(2), 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, picsViewHolder.image3);
                } else {
                    picsViewHolder.image3.setVisibility(View.INVISIBLE);
                }
                // Same click handling as the text-only row: fast clicks are filtered, and the
                // listener receives position, 0 and the item URL.
                picsViewHolder.itemView.setOnClickListener(v -> {
                    if (CommonUtil.isFastDoubleClick(picsViewHolder.itemView))
                        return;
                    if (listener != null) {
                        listener.onProgress(position, 0, current.getUrl());
                    }
                });
            }
            break;
        }

    }

    /**
     * Caches the views of the text-only layout, looked up once when the holder is created.
     */
    static class LifeNewsTextViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private final TextView title;
        private final TextView type;
        private final TextView comment;
        private final TextView time;
        private final ImageView image;

        LifeNewsTextViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(ViewIds.tv_info_title);
            type = itemView.findViewById(ViewIds.tv_info_type);
            comment = itemView.findViewById(ViewIds.tv_info_comment);
            time = itemView.findViewById(ViewIds.tv_info_time);
            image = itemView.findViewById(ViewIds.iv_info_show);
        }
    }

    /**
     * Caches the views of the picture layout, including three fixed image slots that bind fills
     * from the first three URLs.
     */
    static class LifeNewsPicsViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private final TextView title;
        private final TextView type;
        private final TextView comment;
        private final TextView time;
        private final ImageView image1;
        private final ImageView image2;
        private final ImageView image3;

        LifeNewsPicsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(ViewIds.tv_info_title);
            type = itemView.findViewById(ViewIds.tv_info_type);
            comment = itemView.findViewById(ViewIds.tv_info_comment);
            time = itemView.findViewById(ViewIds.tv_info_time);
            image1 = itemView.findViewById(ViewIds.iv_info_show_1);
            image2 = itemView.findViewById(ViewIds.iv_info_show_2);
            image3 = itemView.findViewById(ViewIds.iv_info_show_3);
        }
    }
}
