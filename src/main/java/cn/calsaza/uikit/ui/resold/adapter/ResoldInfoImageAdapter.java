/*
 * Shows a list of image URLs either as full-width images stacked into one card or as square
 * half-width tiles. The constructor fixes the display width once from the screen width.
 * onBindViewHolder sizes each holder's ImageView, then picks a loader that rounds corners by
 * position so the group reads as one rounded block. Full-width images go through loadImage, whose
 * Glide target sets the view height from the image's aspect ratio. Taps report the URL through the
 * OnProgressListener.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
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

public class ResoldInfoImageAdapter extends RecyclerView.Adapter<ResoldInfoImageAdapter.ImageViewHolder> {

  private final Context context;
  private final List<String> images = new ArrayList<>();

  //是否全屏显示
  private boolean fullWidth;
  /**
   * Pixel width of each image: the screen width minus 30dp, halved in grid mode. For a 1080px
   * screen at density 3 that is 1080 - 90 = 990px full width, or 495px per tile.
   */
  private int imageWidth;

  private OnProgressListener<String> itemClickListener;

  /**
   * When true, the last full-width image gets square corners instead of rounded bottom ones. It is
   * read at bind time, and half-width mode ignores it.
   */
  private boolean bottomCornerDisabled;

  public ResoldInfoImageAdapter(Context context, boolean fullWidth) {
    this.context = context;
    this.fullWidth = fullWidth;
    if (fullWidth) {
      imageWidth = BaseActivity.screenWidth - DensityUtil.dp2px(context, 30.0F);
    } else {
      imageWidth = (BaseActivity.screenWidth - DensityUtil.dp2px(context, 30.0F)) / 2;
    }
  }

  /**
   * Scales the height by the drawable's intrinsic aspect ratio, so a 600x400 drawable at 990px
   * wide gets 990 * 400 / 600 = 660px. It edits the LayoutParams object in place and runs just
   * before the drawable is set.
   */
  private void adjustHeightToDrawable(ImageView imageView, @NonNull Drawable resource) {
    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    int resourceHeight = resource.getIntrinsicHeight();
    int resourceWidth = resource.getIntrinsicWidth();
    layoutParams.width = imageWidth;
    layoutParams.height = layoutParams.width * resourceHeight / resourceWidth;
  }

  /**
   * Rounds only the outer bottom corners of a two-column grid. The last two items get BOTTOM_LEFT
   * in the left column and BOTTOM_RIGHT in the right column, both with 15.0; all others get 0.0
   * with ALL. With five images, positions 3 and 4 are rounded.
   */
  private void loadHalfWidthImage(ImageViewHolder imageViewHolder, int position, String image) {
    int itemCount = getItemCount();
    if (position >= itemCount - 2) {
      GlideLoader.loadUrl(context, image, 15.0F, position % 2 == 0 ? RoundedCornersTransformation.CornerType.BOTTOM_LEFT : RoundedCornersTransformation.CornerType.BOTTOM_RIGHT, 22, DrawableRes2.img_holder_no_image, imageViewHolder.imageView);
    } else {
      GlideLoader.loadUrl(context, image, 0.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, imageViewHolder.imageView);
    }
  }

  /**
   * The first image gets TOP corners, or ALL when it is the only one. The last gets BOTTOM unless
   * bottomCornerDisabled is set. Middle images pass radius 0, so loadImage applies no
   * transformation.
   */
  private void loadFullWidthImage(ImageViewHolder imageViewHolder, int position, String image) {
    int startPosition = 0;
    int endPosition = getItemCount() - 1;
    if (position == startPosition) {
      if (endPosition == position) {
        //only one image
        loadImage(imageViewHolder.imageView, image, 15, RoundedCornersTransformation.CornerType.ALL);
      } else {
        loadImage(imageViewHolder.imageView, image, 15, RoundedCornersTransformation.CornerType.TOP);
      }
      // Returning here keeps a single image from also matching the last-position branch below.
      return;
    }
    if (position == endPosition) {
      if (bottomCornerDisabled) {
        loadImage(imageViewHolder.imageView, image, 0, null);
      } else {
        loadImage(imageViewHolder.imageView, image, 15, RoundedCornersTransformation.CornerType.BOTTOM);
      }
    } else {
      loadImage(imageViewHolder.imageView, image, 0, null);
    }
  }


  /**
   * radius is in dp and is converted to pixels; a non-positive radius or a null cornerType skips
   * rounding. The transformed resource is what gets cached on disk.
   */
  private void loadImage(ImageView imageView, String image, int radius, RoundedCornersTransformation.CornerType cornerType) {
    RequestOptions requestOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .placeholder(DrawableRes2.img_holder_no_image);
    if (radius > 0 && cornerType != null) {
      requestOptions = requestOptions.transform(new RoundedCornersTransformation(DensityUtil.dp2px(context, radius), 0, cornerType));
    }
    Glide.with(context)
        .load(image)
        .apply(requestOptions)
        .into(new DrawableImageViewTarget(imageView) {

          @Override
          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            adjustHeightToDrawable(imageView, resource);
            super.onResourceReady(resource, transition);
          }
        });
  }

  /**
   * An existing list is cleared and notified first, so passing null or an empty list leaves the
   * adapter empty.
   */
  public void setImages(List<String> images) {
    if (!this.images.isEmpty()) {
      this.images.clear();
      notifyDataSetChanged();
    }
    appendImages(images);
  }

  public void setBottomCornerDisabled(boolean bottomCornerDisabled) {
    this.bottomCornerDisabled = bottomCornerDisabled;
  }

  /**
   * Ignores null or empty input. The first batch refreshes everything; later batches report only
   * the inserted range starting at the old size, e.g. 3 existing plus 2 new gives
   * notifyItemRangeInserted(3, 2).
   */
  public void appendImages(List<String> images) {
    if (images == null || images.isEmpty()) {
      return;
    }
    if (this.images.isEmpty()) {
      this.images.addAll(images);
      notifyDataSetChanged();
    } else {
      this.images.addAll(images);
      notifyItemRangeInserted(this.images.size() - images.size(), images.size());
    }
  }

  public void setItemClickListener(OnProgressListener<String> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @NonNull
  @Override
  public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_resold_detail_image, parent, false);
    return new ImageViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
    // Full-width mode starts at WRAP_CONTENT height so the load target can set the real height;
    // grid mode forces a square of imageWidth.
    String image = images.get(position);
    if (fullWidth) {
      holder.setWidth(imageWidth);
      loadFullWidthImage(holder, position, image);
    } else {
      holder.setSize(imageWidth, imageWidth);
      loadHalfWidthImage(holder, position, image);
    }
    // The listener receives the position, 0 and the image URL; with no listener a tap does
    // nothing.
    holder.imageView.setOnClickListener(v -> {
      if (itemClickListener != null) {
        itemClickListener.onProgress(position, 0, image);
      }
    });
  }

  @Override
  public int getItemCount() {
    return images.size();
  }

  static class ImageViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;

    ImageViewHolder(@NonNull View itemView) {
      super(itemView);
      imageView = itemView.findViewById(ViewIds.iv_image);
    }


    void setSize(int width, int height) {
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = height;
      imageView.setLayoutParams(layoutParams);
    }

    void setWidth(int width) {
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      imageView.setLayoutParams(layoutParams);
    }
  }
}
