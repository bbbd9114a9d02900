/*
 * Lays out up to three listing images in a RecyclerView, with a different look for one, two or
 * three images. With one image, the first load goes through a custom Glide target that sizes the
 * single view from the picture's aspect ratio and then posts a payload change. The payload rebind
 * reloads the same URL with rounded corners into the sized view. With two or three images, each
 * cell is a square sized from the screen width, and only the outer corners of the strip are
 * rounded.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ResoldImageAdapter extends RecyclerView.Adapter {

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * created the adapter.
     */
    private Handler handler;
    private final Context context;

    private final List<String> images = new ArrayList<>();

    public ResoldImageAdapter(Context context) {
        this.context = context;
        this.handler = new Handler();
    }

    /**
     * Picks one of three fixed boxes from width divided by height. A 1600x900 picture gives 1.78
     * and takes 250 by 160 dp. A 600x1000 picture gives 0.6 and takes 175 by 245 dp. Any ratio
     * from 0.8 to 1.2 inclusive takes 200 by 200 dp. It writes into the view's existing layout
     * params object.
     */
    private void updateImageSize(ImageView imageView, @NonNull Drawable resource) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        float height = resource.getIntrinsicHeight();
        float width = resource.getIntrinsicWidth();
        float ratio = width / height;

        if (ratio > 1.2) {
            params.width = DensityUtil.dp2px(context, 250);
            params.height = DensityUtil.dp2px(context, 160);
        } else if (ratio < 0.8) {
            params.width = DensityUtil.dp2px(context, 175);
            params.height = DensityUtil.dp2px(context, 245);
        } else {
            params.width = DensityUtil.dp2px(context, 200);
            params.height = DensityUtil.dp2px(context, 200);
        }
    }

    /**
     * The Bundle payload steers onBindViewHolder with payloads onto the light path that only
     * reloads the single image, instead of a full bind that would start loadImage again.
     */
    private void notifyImageChanged(int position, String url) {
        Bundle payload = new Bundle();
        payload.putString("singleImage", url);
        this.notifyItemChanged(position, payload);
    }

    /**
     * Used only when there is one image. The disk cache keeps the transformed resource, the
     * placeholder shows until the image is ready, and all four corners are rounded by 8 dp.
     */
    private void loadImage(int position, ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(DrawableRes2.img_holder_no_image)
                .transform(new RoundedCornersTransformation(DensityUtil.dp2px(context, 8),
                        0, RoundedCornersTransformation.CornerType.ALL));

        Glide.with(context).load(url).apply(options)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        updateImageSize(imageView, resource);

                        // The change notice is posted rather than sent directly, so the
                        // RecyclerView is not notified from inside the Glide callback. That
                        // callback can run while a bind is still in progress, for example when the
                        // image is served from memory.
                        handler.post(() -> notifyImageChanged(position, url));

                        // The super call is what actually puts the drawable into the view, after
                        // the size has been chosen.
                        super.onResourceReady(resource, transition);
                    }
                });
    }

    /**
     * Position 0 rounds its left corners and position 2 its right ones, while the middle cell gets
     * radius 0, so the three cells read as one strip with rounded ends. Positions outside 0 to 2
     * load nothing.
     */
    private void loadTripleImage(ImageView imageView, int position, String url) {
        switch (position) {
            case 0:
                GlideLoader.loadUrl(context, url, 8,
                        RoundedCornersTransformation.CornerType.LEFT,
                        22, DrawableRes2.img_holder_no_image, imageView);
                break;
            case 1:
                GlideLoader.loadUrl(context, url, 0,
                        RoundedCornersTransformation.CornerType.ALL,
                        22, DrawableRes2.img_holder_no_image, imageView);
                break;
            case 2:
                GlideLoader.loadUrl(context, url, 8,
                        RoundedCornersTransformation.CornerType.RIGHT,
                        22, DrawableRes2.img_holder_no_image, imageView);
                break;
        }
    }

    /**
     * Same idea for two cells: the first gets rounded left corners and the second gets rounded
     * right corners.
     */
    private void loadDoubleImage(ImageView imageView, int position, String url) {
        switch (position) {
            case 0:
                GlideLoader.loadUrl(context, url, 8,
                        RoundedCornersTransformation.CornerType.LEFT,
                        22, DrawableRes2.img_holder_no_image, imageView);
                break;
            case 1:
                GlideLoader.loadUrl(context, url, 8,
                        RoundedCornersTransformation.CornerType.RIGHT,
                        22, DrawableRes2.img_holder_no_image, imageView);
                break;
        }
    }

    /**
     * Every batch gets a full refresh, because the layout of existing rows follows the item count.
     * Rows past the third never appear because getItemCount caps the count. Null or empty input is
     * ignored.
     */
    public void appendImages(List<String> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        images.addAll(newItems);
        this.notifyDataSetChanged();
    }

    public void onBindViewHolder(@NonNull ImageHolder holder, @SuppressLint("RecyclerView") int position) {
        // The layout branch follows the capped count, not the list size, so five images bind as
        // three.
        int count = this.getItemCount();

        holder.applyLayout(count);

        if (count == 1) {
            holder.singleImageView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);

            // With one row the single view always shows the first image; the position is passed so
            // that the later payload notice targets this row.
            loadImage(position, holder.singleImageView, images.get(0));
        } else if (count == 2) {
            holder.singleImageView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);

            loadDoubleImage(holder.imageView, position, images.get(position));
        } else if (count == 3) {
            holder.singleImageView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);

            loadTripleImage(holder.imageView, position, images.get(position));
        }
    }

    public void onBindViewHolder(@NonNull ImageHolder holder,
                                 @SuppressLint("RecyclerView") int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read, and
        // it is expected to be the Bundle built by notifyImageChanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle payload = (Bundle) payloads.get(0);
            for (String key : payload.keySet()) {
                switch (key) {
                    case "singleImage":
                        // This reload goes through GlideLoader rather than loadImage, so it
                        // neither resizes nor notifies again, and the load, resize and notify
                        // cycle runs once per full bind.
                        String imageUrl = images.get(position);

                        GlideLoader.loadUrl(context, imageUrl, 8,
                                RoundedCornersTransformation.CornerType.ALL,
                                22, DrawableRes2.img_holder_no_image, holder.singleImageView);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three, so images past the third are stored but never get a row.
        return Math.min(images.size(), 3);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_resold_info_image, parent, false);
        return new ImageHolder(context, itemView);
    }

    /**
     * Clears with a full refresh before appending, so old images are removed even when the new
     * list is null or empty.
     */
    public void setImages(List<String> images) {
        if (!this.images.isEmpty()) {
            this.images.clear();
            this.notifyDataSetChanged();
        }
        appendImages(images);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both generic overloads only cast and delegate; the casts hold because onCreateViewHolder
        // only ever returns ImageHolder.
        onBindViewHolder((ImageHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder((ImageHolder) holder, position, payloads);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ImageView singleImageView;

        /**
         * 50 dp converted to pixels, which is subtracted from the screen width before it is split
         * among the cells.
         */
        private final int size;

        ImageHolder(Context context, @NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(ViewIds.iv_image);
            singleImageView = itemView.findViewById(ViewIds.iv_single_image);

            size = DensityUtil.dp2px(context, 50);
        }

        /**
         * For one image the single view wraps its content, leaving its final size to
         * updateImageSize. For two or three, each cell becomes a square of (screen width minus 50
         * dp) divided by the count. A 1080 px screen at density 3 gives (1080 − 150) / 3 = 310 px
         * cells. Any other count leaves the params untouched.
         */
        void applyLayout(int count) {
            if (count == 1) {
                ViewGroup.LayoutParams params = singleImageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                singleImageView.setLayoutParams(params);
            } else if (count == 2 || count == 3) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = (BaseActivity.screenWidth - size) / count;
                params.height = (BaseActivity.screenWidth - size) / count;

                imageView.setLayoutParams(params);
            }
        }
    }
}
