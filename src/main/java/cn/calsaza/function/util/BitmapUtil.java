/*
 * Bitmap helpers that draw text onto a copy of a bitmap, clip a bitmap to a rounded rectangle, and
 * rescale one with a Matrix. None of them draws on the source bitmap.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class BitmapUtil {
    public static int dpToPx(Context context, float dps) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, so 10 dp at density 2.75 gives
        // 28.
        return (int) (dps * scale + 0.5f);
    }

    // 在指定的bitmap上画上字符串  并返回新的bitmap
    public static Bitmap drawTextOnBitmap(Context context, Bitmap src, String text, Paint paint, Rect bounds, int x, int y) {
        // getConfig can return null, so the code falls back to ARGB_8888 to give copy a valid
        // config.
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // A mutable copy is needed for the Canvas, so the text lands on the copy and src is left
        // as it was. y is the text baseline.
        Bitmap bitmap = src.copy(config, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }

    /**
     * @param context  上下文
     * @param src      原始的图片
     * @param text     所要绘制的文本
     * @param tuneUpPx 文字大小(dp)
     * @param color    文本颜色
     * @param typeface 使用的字体
     * @return 居中绘制了文本的新图片
     */
    public static Bitmap drawCenteredText(Context context, Bitmap src, String text, int tuneUpPx, int color, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // tuneUpPx is treated as dp and converted to pixels before it is used as the text size.
        float textSize = dpToPx(context, tuneUpPx);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        // 根据文字长度来获取Rect 用于后续的宽来水平居中
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // 文字基线相对于垂直中心的偏移
        int y = (int) ((paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2 - paint.getFontMetrics().bottom);
        // x依据平移出去的宽度平分决定绘制时的Rect偏移值
        int x = (src.getWidth() - bounds.width()) / 2;
        // Adding the offset to half the image height places the baseline so the text is vertically
        // centred.
        return drawTextOnBitmap(context, src, text, paint, bounds, x, src.getHeight() / 2 + y);
    }

    /**
     * width and height set the output size and the area copied from the source, starting at its
     * top-left with no scaling. round is the corner radius in pixels.
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, float round, int width, int height) {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap output = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(output);
        //抗锯齿
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#000000"));
        Rect ImgRect = new Rect(0, 0, width, height);

        RectF rectF = new RectF(ImgRect);
        //先画一个圆角底 再用SRC_IN画实际的bitmap
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, round, round, paint);

        // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, so the corners
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, ImgRect, ImgRect, paint);
        return output;
    }

    /**
     * Returns origin unchanged when it is null or either target size is 0.
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        if (newWidth == 0 || newHeight == 0 || origin == null) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) (newWidth / width);
        float scaleHeight = (float) (newHeight / height);
        // Scale factors are target divided by current size, so a 400x200 bitmap scaled to 200x100
        // uses 0.5 on each axis. Filtering is on for smoother results.
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
}
