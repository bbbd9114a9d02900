/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif; the served one decodes through native .so
 * files for Android ABIs only): an ImageView whose android:src GIF becomes a GifDrawable showing the
 * first frame.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (src != 0) {
            setGifResource(src);
        }
    }

    /** A src that decodes as a bitmap is replaced by its GifDrawable; others stay as ImageView loaded them. */
    private void setGifResource(int resId) {
        try {
            GifDrawable drawable = GifDrawable.fromResource(getResources(), resId);
            if (drawable != null) {
                setImageDrawable(drawable);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
