/*
 * Connects Glide to the picture library's ImageEngine, so the library's folder covers, grid cells,
 * GIFs and previews are all loaded through Glide. One lazily created instance is shared, and every
 * load ties its request to the given Context through Glide.with. The preview overloads decode a
 * Bitmap first and use its width and height to choose between the subsampling long-image view and
 * the plain ImageView. They show the chosen view and hide the other. One overload also reports the
 * start and end of loading to a callback.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {

    /**
     * The private constructor means callers must go through getInstance.
     */
    private GlideImageEngine() {
    }

    /**
     * Stays null until the first getInstance call, then is shared by all callers.
     */
    private static GlideImageEngine instance;

    /**
     * The outer null check avoids locking once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }


    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes the url as an animated GIF rather than as a static drawable.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // The folder cover is decoded as a Bitmap at 180x180 with a centre crop. sizeMultiplier
        // 0.5 then halves that target, so about 90x90 pixels are decoded.
        // The custom target replaces the default setResource, so the bitmap is wrapped in a
        // rounded drawable before it is shown.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions())
                .into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // The radius is in raw pixels and is not scaled by screen density.
                circularBitmapDrawable.setCornerRadius(8);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells are decoded at 200x200 with a centre crop and use Glide's default ImageView
        // target.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions())
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // A plain load: Glide sizes the image to the ImageView and uses its default target.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback loadingCallback) {
        // This is the preview load that also drives a loading indicator through loadingCallback.
        // The callback may be null, so every use checks for it first.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Calling super keeps the default error-drawable handling. Hiding the
                        // indicator here stops a failed load from leaving it on screen.
                        super.onLoadFailed(errorDrawable);
                        if (loadingCallback != null) {
                            loadingCallback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // The indicator is hidden before the null check, so it is dismissed even
                        // when no bitmap arrives.
                        if (loadingCallback != null) {
                            loadingCallback.onHideLoading();
                        }
                        if (resource == null) return;
                        // MediaUtils.isLongImg decides from the decoded width and height alone.
                        // After this step exactly one of the two views is visible.
                        boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                        longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                        imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                        // 加载长图
                        if (eqLongImage) {
                            // Quick scale and zoom are enabled, and a double tap animates over 100
                            // ms.
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(2);
                            longImageView.setDoubleTapZoomDpi(2);
                            // The long-image view gets the decoded bitmap with an explicit
                            // starting state: scale 0, centre (0,0) and orientation 0.
                            longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                        } else {
                            // 普通图片
                            imageView.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // Calling super lets the target apply the placeholder before the indicator
                        // is shown.
                        super.onLoadStarted(placeholder);
                        if (loadingCallback != null) {
                            loadingCallback.onShowLoading();
                        }
                    }
                });
    }

    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Same long-image or plain-image choice as the overload above, but with no loading
        // callback. A failed load gets only ImageViewTarget's default handling.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // A null resource leaves both views' visibility unchanged.
                        if (resource == null) return;
                        boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                        longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                        imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                        // 加载长图
                        if (eqLongImage) {
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(2);
                            longImageView.setDoubleTapZoomDpi(2);
                            longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                        } else {
                            // 普通图片
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
    }

}
