/*
 * A RecyclerView adapter for a two-column list of travel videos, with a "no data" placeholder row
 * when it is empty. Data enters through setItems or appendItems, which share the same
 * copy-and-notify logic. When a card is bound, Glide starts loading its cover. Once the image
 * arrives, the ImageView height is set from the image's aspect ratio, clamped between the minimum
 * and maximum cover heights. A notifyItemChanged is then posted on the Handler with a "cover"
 * Bundle payload, and the payload bind reloads the same URL with rounded top corners without
 * touching the other views. Texts come from string resources and can be replaced by
 * applySiteConfig.
 */
package cn.calsaza.uikit.ui.travel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelVideoResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TravelVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    private String noDataText;
    private String browseText;
    /**
     * Width of one column in pixels, used as the target width when scaling cover heights.
     */
    private int coverWidth;
    private int minCoverHeight;
    private int maxCoverHeight;
    private OnProgressListener<String> itemClickListener;
    private final List<TravelVideoResp> items = new ArrayList<>();
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter.
     */
    private Handler handler;

    @Override
    public int getItemCount() {
        // An empty list still yields one row, and getItemViewType turns that row into the
        // placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the "no data" placeholder
        return items.isEmpty() ? -1 : position;
    }

    public void appendItems(List<TravelVideoResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Going from empty to filled swaps out the placeholder row, hence the full refresh instead
        // of a ranged insert.
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            // The range begins at the previous size; for example, 6 existing plus 6 new gives an
            // insert of 6 at position 6.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Clearing first sends appendItems down its full-refresh branch, and null or empty input
     * leaves the placeholder showing.
     */
    public void setItems(List<TravelVideoResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * At a 1080px screen and density 3, the 32dp margin is 96px, so coverWidth is (1080 - 96) / 2
     * = 492px, with covers clamped to 390–720px.
     */
    public TravelVideoAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        browseText = context.getString(StringResources.browse);

        // Two columns with 32dp of total horizontal spacing
        coverWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 32.0F)) / 2;
        minCoverHeight = DensityUtil.dp2px(context, 130.0F);
        maxCoverHeight = DensityUtil.dp2px(context, 240.0F);

        handler = new Handler();
    }

    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        noDataText = config.getTextNoData();
        browseText = config.getTextBrowse();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<String> listener) {
        itemClickListener = listener;
    }

    /**
     * An empty payload list means a normal full bind, which starts the sizing load.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty() || -1 == getItemViewType(position)) {
            onBindViewHolder(holder, position);
            return;
        }
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // Only the first payload Bundle is read; this adapter's own payloads carry a single
        // "cover" key.
        for (String payload : ((Bundle)payloads.get(0)).keySet()) {
            switch (payload) {
                // The rounded reload only sets the image, so the height from adjustCoverHeight
                // stays in place.
                case "cover":
                    final TravelVideoResp info = items.get(position);
                    if (null == info) return;
                    GlideLoader.loadUrl(context, info.getCover(), 6.0F, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image, viewHolder.coverImage);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }

        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // Reached only when items is non-empty; a null entry leaves the recycled card unchanged.
        final TravelVideoResp info = items.get(position);
        if (null == info) return;
        loadCover(position, viewHolder.coverImage, info.getCover());
        viewHolder.titleText.setText(info.getTitle());
        GlideLoader.loadUrlSized(context, info.getUserAvatar(), 17.0F, 17.0F, 20, DrawableRes2.img_holder_avatar, viewHolder.avatarImage);
        viewHolder.usernameText.setText(info.getUsername());
        // Clearing the existing text before appending keeps recycled cards from stacking counts;
        // with a count of 120 the view shows browseText followed by " 120".
        if (null != viewHolder.viewCountText.getEditableText()) viewHolder.viewCountText.getEditableText().clear();
        viewHolder.viewCountText.append(browseText + " " + info.getViewCount());
        // The listener receives the position from this bind, 0 and the item's URL.
        viewHolder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.itemView)) {
                return;
            }
            if (null != itemClickListener) {
                itemClickListener.onProgress(position, 0, info.getUrl());
            };
        });
    }

    // Loads the cover once to size the view, then rebinds it with rounded corners via a payload
    private void loadCover(final int position, final ImageView imageView, final String url) {
        // The RESOURCE disk cache lets the payload reload of the same URL come from disk instead
        // of the network.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(DrawableRes2.img_holder_no_image);
        Glide.with(context).load(url).apply(options).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The height is written into the existing layout params before the drawable is
                // set.
                adjustCoverHeight(imageView, resource);
                // Posting moves notifyItemChanged out of the Glide callback, because RecyclerView
                // rejects change notifications while it is computing a layout or scrolling.
                handler.post(() -> {
                    notifyCoverChanged(position, url);
                });
                super.onResourceReady(resource, transition);
            }
        });
    }

    /**
     * The Bundle key must match the "cover" case in the payload bind; any other key is ignored
     * there.
     */
    private void notifyCoverChanged(int index, String cover) {
        Bundle bundle = new Bundle();
        bundle.putString("cover", cover);
        notifyItemChanged(index, bundle);
    }

    // Scales the height to the column width, capped for portrait and floored for landscape images
    private void adjustCoverHeight(ImageView imageView, @NonNull Drawable resource) {
        int imageHeight = resource.getIntrinsicHeight();
        int imageWidth = resource.getIntrinsicWidth();

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // For a portrait image the height is capped: at 492px per column, a 600x900 image scales
        // to 738px and is capped at 720px.
        if (imageHeight > imageWidth) {
            int realHeight = Math.round(imageHeight * ((float)coverWidth / (float)imageWidth));
            int finalHeight = realHeight > maxCoverHeight ? maxCoverHeight : realHeight;
            params.height = finalHeight;
        } else {
            // For a landscape or square image the height is raised to the floor: an 800x400 image
            // scales to 246px and is raised to 390px.
            params.height = Math.max(Math.round(imageHeight * ((float)coverWidth / (float)imageWidth)), minCoverHeight);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 from getItemViewType selects the placeholder layout, and any other value gets a video
        // card.
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_travel_video, parent, false);
            return new VideoViewHolder(view);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private final ImageView coverImage;
        private final TextView titleText;
        private final ImageView avatarImage;
        private final TextView usernameText;
        private final TextView viewCountText;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            titleText = this.itemView.findViewById(ViewIds.tv_title);
            avatarImage = this.itemView.findViewById(ViewIds.iv_avatar);
            usernameText = this.itemView.findViewById(ViewIds.tv_username);
            viewCountText = this.itemView.findViewById(ViewIds.tv_view_count);
        }
    }
}
