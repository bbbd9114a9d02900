/*
 * Wraps Glide loads of resource ids, bitmaps, uris, urls and drawables into ImageViews, taking
 * scaling, rounded corners, size and placeholder from the arguments. Every public load first
 * checks canLoadInto, then builds RequestOptions with buildRequestOptions or
 * buildTransformOptions. In both builders the int type picks the scale transform: 20 FitCenter, 21
 * CenterInside, 22 CenterCrop, 23 none. A nonzero radius adds a RoundedCornersTransformation
 * measured in dp. With a radius set, a thumbnail request loads the placeholder resource with the
 * same rounding, so the placeholder matches the final shape. All options use the RESOURCE disk
 * cache and skip the memory cache.
 */
package cn.calsaza.function.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideLoader {
    /**
     * Replaces the "w_4096" and "h_4096" markers in the url with the requested size, converted
     * from dp by DensityUtil.dpToPx. A url without the markers comes back unchanged.
     */
    public static String applySizeToUrl(Context context, String url, float width, float height) {
        // An empty url, or a zero or negative width or height, leaves the url as it is.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) return url;
        return url.replace("w_4096", "w_" + DensityUtil.dpToPx(context, width))
                .replace("h_4096", "h_" + DensityUtil.dpToPx(context, height));
    }

    /**
     * Same rewrite as above, but the sizes are already in pixels and are truncated. For example,
     * width 150.7 becomes "w_150".
     */
    public static String applySizeToUrlPx(String url, float width, float height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) return url;
        return url.replace("w_4096", "w_" + (int) width)
                .replace("h_4096", "h_" + (int) height);
    }

    /**
     * For an Activity, loading is refused once it is finishing or destroyed, because Glide.with
     * rejects a destroyed Activity. Any other Context only needs to be non-null, along with the
     * view.
     */
    private static boolean canLoadInto(Context context, View imageView) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !(activity == null || activity.isFinishing() || activity.isDestroyed() || imageView == null);
        }
        return !(context == null || imageView == null);
    }

    /**
     * Loads a drawable resource id. The caller's cornerType applies both to the main image and to
     * the placeholder thumbnail.
     */
    public static void loadResId(Context context, @DrawableRes int resId, float radius, RoundedCornersTransformation.CornerType cornerType,
                                 int type, int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        RequestOptions requestOptions = buildRequestOptions(context, radius, cornerType, type, placeholderResId);
        // A radius of 0 needs no rounded thumbnail, so the placeholder set in requestOptions is
        // used as it is.
        if (radius == 0) {
            Glide.with(context)
                    .asDrawable()
                    .load(resId)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            // The thumbnail loads placeholderResId with the same corner type and radius as the
            // main image.
            RequestBuilder<Drawable> thumbnail = buildThumbnail(context, cornerType, radius, placeholderResId);
            Glide.with(context)
                    .asDrawable()
                    .load(resId)
                    .thumbnail(thumbnail)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * Loads an in-memory Bitmap with the same type, radius and placeholder rules as loadResId.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, float radius, RoundedCornersTransformation.CornerType cornerType,
                                  int type, int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        RequestOptions requestOptions = buildRequestOptions(context, radius, cornerType, type, placeholderResId);
        if (radius == 0) {
            Glide.with(context)
                    .asDrawable()
                    .load(bitmap)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            // The thumbnail always rounds all corners, whatever cornerType the main image uses.
            RequestBuilder<Drawable> thumbnail = buildDefaultThumbnail(context, radius, placeholderResId);
            Glide.with(context)
                    .asDrawable()
                    .load(bitmap)
                    .thumbnail(thumbnail)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * Loads from a Uri. The rules match loadBitmap, including an all-corner thumbnail.
     */
    public static void loadUri(Context context, Uri uri, float radius, RoundedCornersTransformation.CornerType cornerType,
                               int type, int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        RequestOptions requestOptions = buildRequestOptions(context, radius, cornerType, type, placeholderResId);
        if (radius == 0) {
            Glide.with(context)
                    .asDrawable()
                    .load(uri)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            RequestBuilder<Drawable> thumbnail = buildDefaultThumbnail(context, radius, placeholderResId);
            Glide.with(context)
                    .asDrawable()
                    .load(uri)
                    .apply(requestOptions)
                    .thumbnail(thumbnail)
                    .into(imageView);
        }
    }

    /**
     * Loads a url with no size rewriting. The thumbnail uses the caller's cornerType, as in
     * loadResId.
     */
    public static void loadUrl(Context context, String url, float radius, RoundedCornersTransformation.CornerType cornerType,
                               int type, int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        RequestOptions requestOptions = buildRequestOptions(context, radius, cornerType, type, placeholderResId);
        if (radius == 0) {
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            RequestBuilder<Drawable> thumbnail = buildThumbnail(context, cornerType, radius, placeholderResId);
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(requestOptions)
                    .thumbnail(thumbnail)
                    .into(imageView);
        }
    }

    /**
     * Loads a Drawable with no corner radius. Types 20 to 23 end in a circle crop, via
     * buildTransformOptions. Width and height are dp, and they override the decode size only when
     * both are nonzero.
     */
    public static void loadDrawable(Context context, Drawable drawable, float width, float height,
                                    int type, int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        RequestOptions requestOptions = buildTransformOptions(type);
        if (!(width == 0 || height == 0)) {
            requestOptions = requestOptions.override(DensityUtil.dpToPx(context, width), DensityUtil.dpToPx(context, height));
        }
        // -1 means no placeholder. Any other id is shown as a circle-cropped thumbnail, not as a
        // placeholder() option.
        if (placeholderResId == -1) {
            Glide.with(context)
                    .asDrawable()
                    .load(drawable)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .asDrawable()
                    .load(drawable)
                    .thumbnail(buildCircleThumbnail(context, placeholderResId))
                    .thumbnail(0.1f)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * The url version of loadDrawable: the same circle-crop, dp-size and placeholder handling, and
     * the url is not rewritten.
     */
    public static void loadUrlSized(Context context, String url, float width, float height,
                                    int type, int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        RequestOptions requestOptions = buildTransformOptions(type);
        if (!(width == 0 || height == 0)) {
            requestOptions = requestOptions.override(DensityUtil.dpToPx(context, width), DensityUtil.dpToPx(context, height));
        }
        if (placeholderResId == -1) {
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .thumbnail(buildCircleThumbnail(context, placeholderResId))
                    .thumbnail(0.1f)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * The placeholder resource is circle-cropped, with the same cache settings as the main
     * requests.
     */
    private static RequestBuilder<Drawable> buildCircleThumbnail(@NonNull Context context, int placeholderResId) {
        RequestOptions requestOptions = new RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true);
        return Glide.with(context)
                .asDrawable()
                .load(placeholderResId)
                .apply(requestOptions);
    }


    /**
     * Combines corner rounding with a dp size override. Width and height must both be nonzero for
     * the override to apply.
     */
    public static void loadBitmapSized(Context context, Bitmap bitmap, int width, int height, float radius,
                                       RoundedCornersTransformation.CornerType cornerType,
                                       int type, int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        RequestOptions requestOptions = buildRequestOptions(context, radius, cornerType, type, placeholderResId);
        // The override is applied after buildRequestOptions, so it sizes only the main request;
        // the thumbnail keeps its own options.
        if (!(width == 0 || height == 0)) {
            requestOptions = requestOptions.override(DensityUtil.dpToPx(context, width), DensityUtil.dpToPx(context, height));
        }
        if (radius == 0) {
            Glide.with(context)
                    .asDrawable()
                    .load(bitmap)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            RequestBuilder<Drawable> thumbnail = buildDefaultThumbnail(context, radius, placeholderResId);
            Glide.with(context)
                    .asDrawable()
                    .load(bitmap)
                    .thumbnail(thumbnail)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * The Drawable version of loadBitmapSized, with the same size, radius and thumbnail handling.
     */
    public static void loadDrawableSized(Context context, Drawable drawable, int width, int height, float radius,
                                         RoundedCornersTransformation.CornerType cornerType,
                                         int type, int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        RequestOptions requestOptions = buildRequestOptions(context, radius, cornerType, type, placeholderResId);
        if (!(width == 0 || height == 0)) {
            requestOptions = requestOptions.override(DensityUtil.dpToPx(context, width), DensityUtil.dpToPx(context, height));
        }
        if (radius == 0) {
            Glide.with(context)
                    .asDrawable()
                    .load(drawable)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            RequestBuilder<Drawable> thumbnail = buildDefaultThumbnail(context, radius, placeholderResId);
            Glide.with(context)
                    .asDrawable()
                    .load(drawable)
                    .thumbnail(thumbnail)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * Rewrites the url's size markers and overrides the decode size from the same dp width and
     * height. For example, a width of 0 leaves both the url and the decode size untouched.
     */
    public static void loadUrlWithSize(Context context, String url, int width, int height, float radius,
                                       RoundedCornersTransformation.CornerType cornerType, int type,
                                       int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        url = applySizeToUrl(context, url, width, height);
        RequestOptions requestOptions = buildRequestOptions(context, radius, cornerType, type, placeholderResId);
        if (!(width == 0 || height == 0)) {
            requestOptions = requestOptions.override(DensityUtil.dpToPx(context, width), DensityUtil.dpToPx(context, height));
        }
        if (radius == 0) {
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            RequestBuilder<Drawable> thumbnail = buildDefaultThumbnail(context, radius, placeholderResId);
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .thumbnail(thumbnail)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * Like loadUrlWithSize, but width and height are already pixels, so they go straight to the
     * url and to override with no density conversion.
     */
    public static void loadUrlPx(Context context, String url, int width, int height, float radius,
                                 RoundedCornersTransformation.CornerType cornerType, int type,
                                 int placeholderResId, ImageView imageView) {
        if (!canLoadInto(context, imageView)) return;
        url = applySizeToUrlPx(url, width, height);
        RequestOptions requestOptions = buildRequestOptions(context, radius, cornerType, type, placeholderResId);
        if (!(width == 0 || height == 0)) {
            requestOptions = requestOptions.override(width, height);
        }
        if (radius == 0) {
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            RequestBuilder<Drawable> thumbnail = buildDefaultThumbnail(context, radius, placeholderResId);
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .thumbnail(thumbnail)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * The placeholder thumbnail always uses type 22, so it is centre-cropped before the corners
     * are rounded, whatever type the main image uses.
     */
    private static RequestBuilder<Drawable> buildThumbnail(@NonNull Context context, RoundedCornersTransformation.CornerType cornerType, float radius, int placeholderResId) {
        RequestOptions placeHolderOptions = buildRequestOptions(context, radius, cornerType, 22, placeholderResId);
        return Glide.with(context)
                .asDrawable()
                .load(placeholderResId)
                .apply(placeHolderOptions);
    }

    private static RequestBuilder<Drawable> buildDefaultThumbnail(@NonNull Context context, float radius, int placeholderResId) {
        return buildThumbnail(context, RoundedCornersTransformation.CornerType.ALL, radius, placeholderResId);
    }

    /**
     * Returns null for radius 0, and callers then skip the corner transform. The radius is
     * converted from dp, with a margin of 0.
     */
    private static RoundedCornersTransformation createCornerTransform(@NonNull Context context, float radius, RoundedCornersTransformation.CornerType cornerType) {
        if (radius == 0) return null;
        return new RoundedCornersTransformation(DensityUtil.dpToPx(context, radius), 0, cornerType);
    }

    /**
     * Builds scale plus circle-crop options. Type 23 applies only the circle crop, and any other
     * type adds no transform at all.
     */
    private static RequestOptions buildTransformOptions(int type) {
        // 没有圆角
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
        switch (type) {
            case 20:
                requestOptions.transform(new FitCenter(), new CircleCrop());
                break;
            case 21:
                requestOptions.transform(new CenterInside(), new CircleCrop());
                break;
            case 22:
                requestOptions.transform(new CenterCrop(), new CircleCrop());
                break;
            case 23:
                requestOptions.transform(new CircleCrop());
                break;
        }
        return requestOptions;
    }

    /**
     * Public so callers can reuse the shared options. For example, type 22 with radius 8 gives
     * CenterCrop followed by 8 dp rounded corners, while type 23 with radius 0 adds no transform.
     * A type outside 20 to 23 gets no transform and no corners even when a radius is given.
     */
    public static RequestOptions buildRequestOptions(@NonNull Context context, float radius, RoundedCornersTransformation.CornerType cornerType, int type, int placeholderResId) {
        // 没有圆角
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
        //有圆角
        RoundedCornersTransformation cornersTransform = createCornerTransform(context, radius, cornerType);
        // -1 is the marker for no placeholder.
        if (placeholderResId != -1) {
            requestOptions = requestOptions.placeholder(placeholderResId);
        }
        switch (type) {
            case 20:
                if (cornersTransform == null) {
                    requestOptions = requestOptions.transform(new FitCenter());
                } else {
                    requestOptions = requestOptions.transform(new FitCenter(), cornersTransform);
                }
                break;
            case 21:
                if (cornersTransform == null) {
                    requestOptions = requestOptions.transform(new CenterInside());
                } else {
                    requestOptions = requestOptions.transform(new CenterInside(), cornersTransform);
                }
                break;
            case 22:
                if (cornersTransform == null) {
                    requestOptions = requestOptions.transform(new CenterCrop());
                } else {
                    requestOptions = requestOptions.transform(new CenterCrop(), cornersTransform);
                }
                break;
            case 23:
                if (cornersTransform != null) {
                    requestOptions = requestOptions.transform(cornersTransform);
                }
                break;
        }
        return requestOptions;
    }
}
