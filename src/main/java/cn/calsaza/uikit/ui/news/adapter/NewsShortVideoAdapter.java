/*
 * Feeds a grid of short-video cards, or a single no-data row when the list is empty. Each cover
 * loads through a custom Glide target that first resizes the ImageView to the image's proportions
 * within fixed bounds. It then posts a partial update with a cover payload, which redraws the
 * image with rounded top corners without rebinding the card. Like toggles also travel as payload
 * bundles, so only the checkbox changes. Taps reach the listener as action 101 with the item id or
 * 102 with the item URL.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.model.NewsInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewsShortVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NewsInfo> items = new ArrayList<>();
    private final Context appContext;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the adapter.
     */
    private Handler handler;
    private OnProgressListener onItemClickListener;
    private int itemWidth;
    private int minCoverHeight;
    private int maxCoverHeight;
    private String noDataText;
    private ColorStateList defaultTitleColors;

    public NewsShortVideoAdapter(Context context) {
        this.appContext = context;
        // Card width is half of what remains after subtracting 26dp, converted to pixels,
        // from the screen width. Cover heights are scaled to this width.
        itemWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 26.0F)) / 2;
        // Cover height bounds in pixels, applied by adjustCoverHeight.
        minCoverHeight = 260;
        maxCoverHeight = 500;
        noDataText = context.getString(StringResources.no_data);
        handler = new Handler();
    }

    /**
     * Scales the image height by itemWidth divided by the image width, so the cover keeps the
     * image's proportions. Tall images are capped at maxCoverHeight, and wide or square ones are
     * raised to at least minCoverHeight. With itemWidth 500, a 400x800 image scales to 1000 and is
     * capped to 500, while an 800x400 image scales to 250 and is raised to 260.
     */
    private void adjustCoverHeight(ImageView cover, @NonNull Drawable resource) {
        int resourceHeight = resource.getIntrinsicHeight();
        int resourceWidth = resource.getIntrinsicWidth();
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        if (resourceHeight > resourceWidth) {
            layoutParams.height = Math.min(Math.round(resourceHeight * (itemWidth / (float) resourceWidth)), maxCoverHeight);
        } else {
            layoutParams.height = Math.max(Math.round(resourceHeight * (itemWidth / (float) resourceWidth)), minCoverHeight);
        }
    }

    private void notifyCoverLoaded(int position, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("cover", imageUrl);
        notifyItemChanged(position, bundle);
    }

    private void loadCover(int position, ImageView cover, String imageUrl) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(DrawableRes2.img_holder_no_image);
        Glide.with(appContext)
                .load(imageUrl)
                .apply(options)
                .into(new DrawableImageViewTarget(cover) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        adjustCoverHeight(cover, resource);
                        // The notification is posted rather than called directly, because a cached
                        // image can arrive synchronously while RecyclerView is binding or laying
                        // out, when change notifications are not allowed. The payload path never
                        // calls loadCover, so this does not loop. The position is the one captured
                        // at bind time.
                        handler.post(() -> notifyCoverLoaded(position, imageUrl));
                        super.onResourceReady(resource, transition);
                    }
                });
    }

    public void appendItems(List<NewsInfo> newInList) {
        if (newInList == null || newInList.isEmpty()) return;
        // The first batch needs a full refresh because the empty adapter was showing one no-data
        // row, so a range insert would give RecyclerView the wrong count. For example, an empty
        // list shows 1 row, and appending 5 replaces it with 5 rows, whereas inserting 5 would
        // imply 6.
        if (items.isEmpty()) {
            items.addAll(newInList);
            notifyDataSetChanged();
        } else {
            items.addAll(newInList);
            // Later batches insert at the old size. With 10 items, 5 new ones are inserted at
            // positions 10 to 14.
            notifyItemRangeInserted(items.size() - newInList.size(), newInList.size());
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the no-data placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder, while real items keep the default type, 0.
        return items.isEmpty() ? -1 : super.getItemViewType(position);
    }

    public void setItems(List<NewsInfo> items) {
        // Because the list is cleared first, a null or empty argument leaves the adapter on the
        // no-data row. appendItems then does the first-fill refresh.
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void setTextConfig(TextSiteConfigResp config) {
        this.noDataText = config.getTextNoData();
        notifyDataSetChanged();
    }

    /**
     * Flips the like state and count locally, then sends only those two values as a payload. For
     * example, 7 likes, not liked, becomes liked with 8. No request is made here.
     */
    public void toggleUp(int position) {
        NewsInfo item = items.get(position);
        boolean newUp = !item.isUp();
        item.setUp(newUp);
        int upNum = item.getUpNum();
        upNum = newUp ? upNum + 1 : upNum - 1;
        item.setUpNum(upNum);
        Bundle bundle = new Bundle();
        bundle.putBoolean("upStatus", newUp);
        bundle.putInt("upCount", upNum);
        notifyItemChanged(position, bundle);
    }

    public void setOnItemClickListener(OnProgressListener<Object> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (-1 == viewType) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        NewsInfo item = items.get(position);
        if (item == null) return;
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        loadCover(position, videoViewHolder.cover, item.getImageUrl());
        if (defaultTitleColors == null) {
            defaultTitleColors = videoViewHolder.title.getTextColors();
        }
        videoViewHolder.title.setText(Html.fromHtml(item.getTitle()));
        String colorString = item.getColor();
        if (colorString != null && !colorString.isEmpty()) {
            // The color string must be in a format Color.parseColor accepts, such as #RRGGBB, or
            // this throws IllegalArgumentException.
            videoViewHolder.title.setTextColor(Color.parseColor(colorString));
        } else {
            videoViewHolder.title.setTextColor(defaultTitleColors);
        }
        GlideLoader.loadUrlSized(appContext,
                item.getUploaderAvatar(),
                20.0F,
                20.0F,
                20,
                DrawableRes2.img_holder_avatar,
                videoViewHolder.avatar);
        videoViewHolder.upCheckBox.setText(String.valueOf(item.getUpNum()));
        videoViewHolder.upCheckBox.setChecked(item.isUp());
        videoViewHolder.upCheckBox.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // getAdapterPosition is read at tap time, so the reported position follows later
                // inserts. It is NO_POSITION (-1) if the card has been removed.
                onItemClickListener.onProgress(videoViewHolder.getAdapterPosition(), 101, item.getId());
            }
        });
        videoViewHolder.root.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(videoViewHolder.root)) return;
            if (onItemClickListener != null) {
                onItemClickListener.onProgress(videoViewHolder.getAdapterPosition(), 102, item.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(appContext)
                    .inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(noDataView);
        }
        View root = LayoutInflater.from(appContext)
                .inflate(LayoutRes2.recycler_item_news_short_video, parent, false);
        return new VideoViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, or for the no-data row, the full bind runs. Otherwise the payload
        // bundles are merged in order and applied, key by key.
        if (payloads.isEmpty() || !(holder instanceof VideoViewHolder)) {
            onBindViewHolder(holder, position);
        } else {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            Bundle bundle = new Bundle();
            for (Object payload : payloads) bundle.putAll((Bundle) payload);
            for (String key : bundle.keySet()) {
                switch (key) {
                    case "cover": {
                        NewsInfo item = items.get(position);
                        // A null item returns from the whole method, skipping any remaining keys.
                        if (item == null) return;
                        GlideLoader.loadUrl(appContext,
                                item.getImageUrl(),
                                6.0F,
                                RoundedCornersTransformation.CornerType.TOP,
                                22,
                                DrawableRes2.img_holder_no_image,
                                viewHolder.cover);
                        break;
                    }
                    case "upStatus":
                        viewHolder.upCheckBox.setChecked(bundle.getBoolean(key));
                        break;
                    case "upCount":
                        viewHolder.upCheckBox.setText(String.valueOf(bundle.getInt(key)));
                        break;
                }
            }
        }
    }


    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView cover;
        private final TextView title;
        private final ImageView avatar;
        private final CheckBox upCheckBox;

        VideoViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            cover = itemView.findViewById(ViewIds.iv_cover);
            title = root.findViewById(ViewIds.tv_title);
            avatar = root.findViewById(ViewIds.iv_avatar);
            upCheckBox = root.findViewById(ViewIds.cb_up);
        }
    }
}
