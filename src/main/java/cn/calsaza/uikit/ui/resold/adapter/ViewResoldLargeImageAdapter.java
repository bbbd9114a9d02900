/*
 * Pages through image URLs shown at full size in a zoomable SubsamplingScaleImageView. For each
 * row Glide loads the URL into a plain ImageView target. When the drawable is ready, the plain
 * view is hidden and the drawable is converted to a bitmap and handed to the scale view. Images
 * are supplied with setImages or appendImages.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewResoldLargeImageAdapter extends RecyclerView.Adapter {
  /**
   * Image URLs in display order; their count is the item count.
   */
  private List<String> images = new ArrayList<>();
  private Context context;

  public ViewResoldLargeImageAdapter(Context context) {
    this.context = context;
  }

  /**
   * 追加图片
   */
  @SuppressLint("NotifyDataSetChanged")
  public void appendImages(List<String> images) {
    if (null == images || images.isEmpty()) {
      return;
    }
    // A full refresh when starting from empty, otherwise a range insert at the old size: 2 images
    // plus 3 gives an insert at 2 of 3.
    if (this.images.isEmpty()) {
      this.images.addAll(images);
      notifyDataSetChanged();
    } else {
      this.images.addAll(images);
      notifyItemRangeInserted(this.images.size() - images.size(), images.size());
    }
  }

  /**
   * 重新设置图片
   */
  @SuppressLint("NotifyDataSetChanged")
  public void setImages(List<String> images) {
    // Cleared first, so a null or empty list leaves no pages.
    if (!this.images.isEmpty()) {
      this.images.clear();
      notifyDataSetChanged();
    }
    appendImages(images);
  }

  @Override
  public int getItemCount() {
    return images.size();
  }

  public void onBindViewHolder(@NonNull LargeImageHolder holder, int position) {
    String imgUrl = images.get(position);
    // The previous page's picture is dropped first; an empty URL then starts no load.
    holder.scaleImageView.recycle();
    if (TextUtils.isEmpty(imgUrl)) {
      Glide.with(context).clear(holder.fakeImageView);
      return;
    }
    // RESOURCE caches the decoded and transformed image on disk, and fitCenter scales it to fit
    // the target view.
    RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .fitCenter();
    Glide.with(context)
            .load(imgUrl)
            .apply(options)
            .into(new DrawableImageViewTarget(holder.fakeImageView) {
              @Override
              public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The plain view is hidden so only the zoomable view is seen.
                holder.fakeImageView.setVisibility(View.GONE);
                holder.scaleImageView.setImage(ImageSource.bitmap(DrawableUtils.toBitmap(resource)));
                // The parent call still sets the drawable on the hidden plain view and runs the
                // transition.
                super.onResourceReady(resource, transition);
              }
            });
  }

  @NonNull
  @Override
  public LargeImageHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
    View itemView = LayoutInflater.from(context)
            .inflate(LayoutRes2.recycler_item_view_large_image, parentView, false);
    LargeImageHolder holder = new LargeImageHolder(itemView);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    onBindViewHolder((LargeImageHolder) holder, position);
  }

  static class LargeImageHolder extends RecyclerView.ViewHolder {
    private final SubsamplingScaleImageView scaleImageView;
    private final ImageView fakeImageView;
    LargeImageHolder(@NonNull View itemView) {
      super(itemView);

      // Each row holds both views: the plain one is the Glide target and the scale one shows the
      // result.
      scaleImageView = itemView.findViewById(ViewIds.iv_scale_image);
      fakeImageView = itemView.findViewById(ViewIds.iv_fake_image);
    }
  }
}
