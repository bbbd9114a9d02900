/*
 * 图片转为分享/保存用的 Base64 文本（PNG）。
 */
package cn.calsaza.resource.common.locate;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * A null bitmap gives null. PNG is lossless, so the quality value 100 has no effect.
     * Base64.DEFAULT breaks the output into lines, so the text contains newlines.
     */
    public static String toShareImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
