/*
 * 视频封面：同步取视频的一帧为 Bitmap，或用 Glide 把视频（本地路径或网址）的首帧加载到 ImageView。
 */
package cn.calsaza.nativeui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import cn.calsaza.function.util.DensityUtil;

/**
 * Gets a video's frame either synchronously as a Bitmap through MediaMetadataRetriever, or
 * asynchronously by letting Glide load the first frame into an ImageView. The sync path runs on
 * the calling thread and may block on network video, while the Glide paths return at once and fill
 * the view later.
 */
public final class GlideUtil {

    private GlideUtil() {
    }

    /** 取视频首帧；取不到时返回 null。 */
    public static Bitmap getVideoThumbnail(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network urls use the overload that takes a headers map, with an empty map here;
            // plain paths use the single-argument form.
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<>());
            } else {
                retriever.setDataSource(path);
            }
            // The no-argument form lets the retriever choose which frame to return.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Release has its own try because it can throw on newer API levels, and an exception
            // in finally would replace the frame already returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same result as getVideoThumbnail.
     */
    public static Bitmap loadBitmap(String path) { return getVideoThumbnail(path); }

    /** 把视频首帧加载到 imageView。 */
    public static void loadImage(Context context, ImageView imageView, String videoUrl) {
        // frameOf(0) asks Glide to decode the frame at time 0 of the video.
        Glide.with(context).load(videoUrl).apply(RequestOptions.frameOf(0)).into(imageView);
    }

    /** 把视频首帧裁剪居中并加圆角（radiusDp）后加载到 imageView。 */
    public static void loadUrlInto(Context context, ImageView imageView, String videoUrl, float radiusDp) {
        // CenterCrop runs first, so the corners are rounded on the cropped image. RoundedCorners
        // rejects radii below 1, so a dp value converting to 0 px is raised to 1 px.
        Glide.with(context).load(videoUrl)
                .apply(RequestOptions.frameOf(0)
                        .transform(new CenterCrop(), new RoundedCorners(Math.max(1, DensityUtil.dp2px(context, radiusDp)))))
                .into(imageView);
    }
}
