/*
 * Shows note images as square thumbnails loaded from URLs, each a third of the screen width left
 * after subtracting 45dp. Lists arrive through setImages or appendImages, each thumbnail is
 * requested at that size with a rounded-corners transformation and a no-image drawable, and a tap
 * reports the sized URL to the listener.
 */
package cn.calsaza.uikit.ui.shunfengche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SFCNoteImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private final List<String> images = new ArrayList<>();
    /**
     * Side length in pixels of every square thumbnail, fixed in the constructor from the screen
     * width at that moment.
     */
    private int imageSize;

    public OnProgressListener<String> listener;

    public SFCNoteImageAdapter(Context context) {
        this.context = context;
        // Example: if the screen is 1080px wide and 45dp converts to 135px, each side is (1080 -
        // 135) / 3 = 315px.
        imageSize = (int) ((BaseActivity.screenWidth - DensityUtil.dp2px(context, 15 * 3)) / 3f);
    }

    public void appendImages(List<String> imagesList) {
        if (imagesList == null || imagesList.isEmpty())
            return;
        // A first batch causes a full refresh; later batches are reported as an insert at the end
        // of the list.
        if (this.images.isEmpty()) {
            this.images.addAll(imagesList);
            notifyDataSetChanged();
        } else {
            this.images.addAll(imagesList);
            notifyItemRangeInserted(this.images.size() - imagesList.size(), imagesList.size());
        }
    }

    public void setImages(List<String> imagesList) {
        // After clearing, appendImages finds an empty list and refreshes fully; a null or empty
        // argument leaves the list empty.
        if (!this.images.isEmpty()) {
            this.images.clear();
            notifyDataSetChanged();
        }
        appendImages(imagesList);
    }

    public void setOnImageClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        String image = this.images.get(position);
        // The URL with the thumbnail size applied is both loaded into the view and passed to the
        // click listener.
        final String url = GlideLoader.applySizeToUrlPx(
                image,
                imageSize,
                imageSize
        );
        if (image == null)
            return;
        // Loads the sized URL with corners rounded on all sides and the no-image drawable passed
        // as the holder image.
        GlideLoader.loadUrl(
                context,
                url,
                5,
                RoundedCornersTransformation.CornerType.ALL,
                22,
                DrawableRes2.img_holder_no_image,
                imageViewHolder.imageView
        );
        imageViewHolder.imageView.setOnClickListener(v -> {
            // Rapid repeat taps are dropped; otherwise the listener gets code 0 and the sized URL.
            if (CommonUtil.isFastDoubleClick(imageViewHolder.imageView))
                return;
            if (listener != null)
                listener.onProgress(position, 0, url);
        });
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View imageView = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_sfc_note_image, parent, false);
        return new ImageViewHolder(imageView, imageSize);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        /**
         * Forces the image view to a square of the given side, so every thumbnail matches the size
         * requested in the URL.
         */
        public ImageViewHolder(@NonNull View itemView, int iconSize) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.iv_image);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = iconSize;
            layoutParams.height = iconSize;
            imageView.setLayoutParams(layoutParams);
        }

    }

}
