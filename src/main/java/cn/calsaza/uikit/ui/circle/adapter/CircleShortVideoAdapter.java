/*
 * Feeds a two-column feed of short-video posts into a RecyclerView. When the list is empty it
 * shows a single placeholder row with configurable text. Callers fill it through setItems or
 * appendItems and receive taps through one OnProgressListener: code 101 with the post for the like
 * box, and code 102 with the post id for the card. Each cover is loaded with a height fitted to
 * its aspect ratio, and once it arrives a COVER payload is posted back so the payload bind reloads
 * it with rounded top corners. toggleUp updates the model and refreshes only the like box through
 * the UP_STATUS and UP_COUNT payloads.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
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
import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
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

public class CircleShortVideoAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps its own list and addAll copies the references into it, so later changes to
     * a caller's list are not seen here.
     */
    private final List<CircleDynamicInfoResp> items = new ArrayList<>();
    private OnProgressListener<Object> clickListener;

    /**
     * Payload bundle keys; the payload overload of onBindViewHolder switches on these to update
     * one part of a row instead of rebinding all of it.
     */
    private final static String COVER = "cover";
    private final static String UP_STATUS = "upStatus";
    private final static String UP_COUNT = "upCount";
    private Context context;

    private String emptyText;
    /**
     * Column width in pixels is half the screen width after 26dp of spacing; for example, 1080px
     * at density 3 gives (1080 - 78) / 2 = 501.
     */
    private int itemWidth;

    /**
     * Cover height bounds in pixels, 130dp and 250dp, used only by adjustHeight.
     */
    private int minHeight;
    private int maxHeight;

    /**
     * Bound to the looper of the constructing thread; loadCover uses it to run the cover
     * notification after the Glide callback has returned.
     */
    private Handler handler;

    public CircleShortVideoAdapter(Context context) {
        this.context = context;
        this.emptyText = context.getString(StringResources.no_data);
        this.handler = new Handler();
        this.itemWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 26f)) / 2;
        this.minHeight = DensityUtil.dp2px(context, 130f);
        this.maxHeight = DensityUtil.dp2px(context, 250f);
    }

    /**
     * Scales the cover height to itemWidth by the drawable's aspect ratio, capping tall images at
     * maxHeight and raising wide or square ones to at least minHeight. With itemWidth 501 at
     * density 3, a 720x1280 image gives 891, capped to 750, and a 1280x720 image gives 282, raised
     * to 390. The height is written into the existing layout params, and the change notification
     * that updateCover posts lays the row out again.
     */
    private void adjustHeight(ImageView imageView, @NonNull Drawable resource) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int drawableHeight = resource.getIntrinsicHeight();
        int drawableWidth = resource.getIntrinsicWidth();
        int actualHeight;
        if (drawableHeight > drawableWidth) {
            actualHeight = Math.round((drawableHeight * ((float) itemWidth / drawableWidth)));
            layoutParams.height = Math.min(actualHeight, maxHeight);
        } else {
            actualHeight = Math.round(drawableHeight * ((float) itemWidth / drawableWidth));
            layoutParams.height = Math.max(actualHeight, minHeight);
        }
    }

    /**
     * Requests a partial rebind of one row carrying only the cover URL, which the payload bind
     * handles under the COVER key.
     */
    private void updateCover(int position, String cover) {
        Bundle bundle = new Bundle();
        bundle.putString(CircleShortVideoAdapter.COVER, cover);
        notifyItemChanged(position, bundle);
    }

    /**
     * Fits the image view's height first, then hands the resource to the standard target; the
     * change notification goes through the handler so it runs after this callback returns, and it
     * uses the position captured at bind time.
     */
    private void loadCover(int position, ImageView imageView, String cover) {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(DrawableRes2.img_holder_no_image);
        Glide.with(context).load(cover).apply(requestOptions).into(new DrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                adjustHeight(imageView, resource);
                handler.post(() -> {
                    if (position < items.size()) {
                        updateCover(position, cover);
                    }
                });
                super.onResourceReady(resource, transition);
            }
        });
    }

    /**
     * Adds items at the end and ignores null or empty input. When the list was empty, the single
     * placeholder row is being replaced, so a full refresh is used instead of a range insert.
     * Otherwise, with 10 existing and 5 new, for example, it reports 5 rows inserted starting at
     * 10.
     */
    public void appendItems(List<CircleDynamicInfoResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one row, the placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    /**
     * Each real row gets a view type equal to its own position; onCreateViewHolder only tests for
     * -1, so any other value inflates a video row.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 表示无数据占位
        return items.isEmpty() ? -1 : position;
    }

    /**
     * Replaces the content: a non-empty list is cleared and fully refreshed before appendItems
     * runs, so passing null or an empty list leaves only the placeholder.
     */
    public void setItems(List<CircleDynamicInfoResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * Takes the placeholder text from site config and refreshes every row so the placeholder picks
     * it up.
     */
    public void updateNoDataText(TextSiteConfigResp textSiteConfig) {
        this.emptyText = textSiteConfig.getTextNoData();
        notifyDataSetChanged();
    }

    /**
     * Flips the like state of the post at position and moves its count by one in the same
     * direction; for example, unliked with 7 becomes liked with 8. Both new values go out in one
     * payload so only the like box is rebound. The position must be a valid index into items.
     */
    public void toggleUp(int position) {
        CircleDynamicInfoResp circleDynamicInfoResp = items.get(position);
        boolean upStatus = !circleDynamicInfoResp.isUp();
        circleDynamicInfoResp.setUp(upStatus);
        int upCount = circleDynamicInfoResp.getUpCount();
        if (upStatus) {
            upCount++;
        } else {
            upCount--;
        }
        circleDynamicInfoResp.setUpCount(upCount);
        Bundle bundle = new Bundle();
        bundle.putBoolean(CircleShortVideoAdapter.UP_STATUS, upStatus);
        bundle.putInt(CircleShortVideoAdapter.UP_COUNT, upCount);
        notifyItemChanged(position, bundle);
    }

    public void setClickListener(OnProgressListener<Object> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type decides the holder class; only type -1 comes with a NoDataHolder.
        int viewType = this.getItemViewType(position);
        if (-1 == viewType) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(emptyText);
            return;
        }
        // A null post returns here and leaves the holder unbound.
        CircleDynamicInfoResp circleDynamicInfoResp = items.get(position);
        if (circleDynamicInfoResp == null) {
            return;
        }
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // 封面
        loadCover(position, videoViewHolder.coverView, circleDynamicInfoResp.getVideoCover());
        // 标题
        if (TextUtils.isEmpty(circleDynamicInfoResp.getContent())) {
            videoViewHolder.titleView.setVisibility(View.GONE);
        } else {
            videoViewHolder.titleView.setText(Html.fromHtml(circleDynamicInfoResp.getContent()));
            videoViewHolder.titleView.setVisibility(View.VISIBLE);
        }
        // 用户名
        videoViewHolder.usernameView.setText(circleDynamicInfoResp.getUsername());
        // 头像
        GlideLoader.loadUrlSized(context, circleDynamicInfoResp.getAvatar(),
                20f, 20f, 20, DrawableRes2.img_holder_avatar, videoViewHolder.avatarView);
        // 点赞
        videoViewHolder.upCheckBox.setText(String.valueOf(circleDynamicInfoResp.getUpCount()));
        videoViewHolder.upCheckBox.setChecked(circleDynamicInfoResp.isUp());
        // The adapter position is read at click time, so the listener gets the row's current index
        // even after inserts have shifted it; the whole post is passed with code 101.
        videoViewHolder.upCheckBox.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onProgress(videoViewHolder.getAdapterPosition(),
                        101, circleDynamicInfoResp);
            }
        });
        // Fast repeated taps on the card are dropped, and a single tap reports code 102 with the
        // post id.
        videoViewHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(videoViewHolder.root)) {
                return;
            }
            if (clickListener != null) {
                clickListener.onProgress(videoViewHolder.getAdapterPosition(),
                        102, circleDynamicInfoResp.getId());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View emptyView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_fill, parent, false);
            return new NoDataHolder(emptyView);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_short_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // With no payloads this falls back to a full bind. Otherwise only the first payload Bundle
        // is read, and each of its keys updates one part of the row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                switch (key) {
                    case CircleShortVideoAdapter.UP_COUNT:
                        videoViewHolder.upCheckBox.setText(String.valueOf(bundle.getInt(CircleShortVideoAdapter.UP_COUNT)));
                        break;
                    case CircleShortVideoAdapter.UP_STATUS:
                        videoViewHolder.upCheckBox.setChecked(bundle.getBoolean(CircleShortVideoAdapter.UP_STATUS));
                        break;
                    // The cover is reloaded through GlideLoader with rounded top corners rather
                    // than loadCover, so this path neither resizes the view nor posts another
                    // COVER update; a null post stops the whole loop.
                    case CircleShortVideoAdapter.COVER:
                        CircleDynamicInfoResp circleDynamicInfoResp = items.get(position);
                        if (circleDynamicInfoResp == null) {
                            return;
                        }
                        GlideLoader.loadUrl(context, circleDynamicInfoResp.getVideoCover(), 6f, RoundedCornersTransformation.CornerType.TOP,
                                22, DrawableRes2.img_holder_no_image, videoViewHolder.coverView);
                        break;
                }
            }
        }
    }

    /**
     * Caches the card's views once; root is the whole item view and carries the card click.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView coverView;
        private final TextView titleView;
        private final ImageView avatarView;
        private final TextView usernameView;
        private final CheckBox upCheckBox;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.coverView = itemView.findViewById(ViewIds.iv_cover);
            this.titleView = root.findViewById(ViewIds.tv_title);
            this.avatarView = root.findViewById(ViewIds.iv_avatar);
            this.usernameView = root.findViewById(ViewIds.tv_name);
            this.upCheckBox = root.findViewById(ViewIds.cb_up);
        }
    }
}
