/*
 * Shows a post's images as square thumbnails whose pixel size and column layout are fixed at
 * construction. setItems replaces the URLs, each bind forces the image view to imageSize and loads
 * the URL into it, and a tap reports the tapped index with code 0 and no data. An empty list shows
 * no rows.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DynamicMultiImageAdapter extends RecyclerView.Adapter {
    private final List<String> items = new ArrayList<>();
    private final Context context;
    private int columns;
    private int imageSize;

    public OnProgressListener<String> clickListener;

    public DynamicMultiImageAdapter(Context context, int columns, int imageSize) {
        this.context = context;
        this.columns = columns;
        this.imageSize = imageSize;
    }

    /**
     * Only setItems reaches this. It ignores null or empty input, does a full refresh when
     * starting from empty, and otherwise reports a range insert at the old end.
     */
    private void appendItems(List<String> items) {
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

    /**
     * Typed bind called by the RecyclerView override below. An empty URL returns before any sizing
     * or loading. The view is forced to imageSize by imageSize, and GlideLoader is asked for the
     * same pixel size with slightly rounded corners.
     */
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String imageUrl = items.get(position);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        holder.imageView.setLayoutParams(layoutParams);
        GlideLoader.loadUrlPx(context, imageUrl, imageSize, imageSize, 2f, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.imageView);
        // Fast repeated taps are dropped; the listener receives the position captured at this
        // bind.
        holder.imageView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.imageView)) {
                return;
            }
            if (clickListener != null) {
                clickListener.onProgress(position, 0, null);
            }
        });
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // A value of exactly 2 picks the two-column item layout, and any other value uses the
        // three-column one.
        if (columns == 2) {
            view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_multi_image_column2, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_multi_image_column3, parent, false);
        }
        return new ImageViewHolder(view);
    }

    /**
     * Clears existing URLs with a full refresh, then appends; null or empty input leaves the grid
     * empty.
     */
    public void setItems(List<String> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ImageViewHolder) holder, position);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(ViewIds.iv_image);
        }
    }
}
