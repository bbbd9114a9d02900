/*
 * Builds anti-aliased Paints with a given stroke width and color. The width can be raw pixels or
 * dp, and the color can be an int, a color resource or a color string.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.ColorRes;

public class PaintFactory {
  public static Paint createPaint(int color,int width){
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      // The width is used as pixels, as given.
      paint.setStrokeWidth(width);
      paint.setColor(color);
      return paint;
  }
  public static Paint createPaintWithColorRes(Context context,@ColorRes int colorId,float dp){
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStrokeWidth(DensityUtil.dpToPx(context,dp));
      // The dp width is converted to pixels, and the color resource is resolved through
      // DrawableUtils.
      paint.setColor(DrawableUtils.getColor(context,colorId));
      return paint;
  }
  public static Paint createPaintWithColorString(Context context,String color,float dp){
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStrokeWidth(DensityUtil.dpToPx(context,dp));
      // Color.parseColor throws IllegalArgumentException for text it cannot parse.
      paint.setColor(Color.parseColor(color));
      return paint;
  }
}
