/*
 * Converts between Bitmap and Drawable, and wraps ContextCompat and Context lookups of colors,
 * drawables and strings by resource id. Only toBitmap has real logic. It returns a
 * BitmapDrawable's own bitmap, draws a GradientDrawable onto a fixed 140 by 140 bitmap, and draws
 * any other drawable at its intrinsic size. The other methods are one-line delegations.
 */
package cn.calsaza.function.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class DrawableUtils {

    /**
     * Converts a Bitmap into a Drawable.
     *
     * @param bitmap the Bitmap to use
     * @return the Drawable converted from the Bitmap
     */
    public static Drawable toDrawable(Context context, @NonNull Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Converts a Drawable into a Bitmap.
     *
     * @param drawable the Drawable to use
     * @return the Bitmap converted from the Drawable
     */
    public static Bitmap toBitmap(@NonNull Drawable drawable) {
        // A BitmapDrawable whose bitmap is null skips the else-if and falls through to the generic
        // drawing path below.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }else if (drawable instanceof GradientDrawable){
            GradientDrawable bitmapDrawable = (GradientDrawable) drawable;
            // A GradientDrawable is always drawn at 140 by 140 pixels, whatever its intrinsic
            // size; for example, a 40 by 40 shape is stretched to fill the whole 140 by 140
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);

            Canvas canvas=new Canvas(bitmap);
            bitmapDrawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
            bitmapDrawable.draw(canvas);
            return bitmap;
        }
        Bitmap bitmap = null;
        // A drawable with no intrinsic size (a non-positive width or height, such as -1) gets a 1
        // by 1 bitmap, so the result holds a single pixel of its content.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds before drawing makes the drawable fill the whole canvas; without it,
        // the drawable would draw into whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    public static int getColor(@NonNull Context context, @ColorRes int colorId) {
        return ContextCompat.getColor(context, colorId);
    }


    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /** The android.resource:// address of a drawable of this app, for code that loads icons by URL. */
    public static String getDrawableUri(@NonNull Context context, @DrawableRes int drawableId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + drawableId;
    }

    public static String getString(@NonNull Context context, @StringRes int stringId) {
        return context.getString(stringId);
    }


    /**
     * The single string fills the resource's format placeholder; for example, a "%s km" resource
     * with "5" gives "5 km".
     */
    public static String getFormattedString(@NonNull Context context, @StringRes int stringId, String format) {
        return context.getString(stringId, format);
    }


    public static String getFormattedArgsString(@NonNull Context context, @StringRes int stringId, Object... formatArgs) {
        return context.getString(stringId, formatArgs);
    }

}
