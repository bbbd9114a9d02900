/*
 * Draws a shadowed shape behind its children: a rectangle, a rounded rectangle or a circle. The
 * constructor reads the attributes once into a paint that carries a shadow layer, and widens the
 * layout's padding so the shadow has room. On every dispatchDraw the shape fills the area inside
 * the shadow insets, and the children are drawn on top of it.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.StyleableRes;

public class ShadowLayout extends FrameLayout {

    /**
     * shadowType selects the shape in dispatchDraw: 0 is a rectangle, 1 a rounded rectangle and 2
     * a circle. Any other value draws nothing.
     */
    private int shadowType, shadowColor, shadowBaseColor;

    private float shadowOffsetX, shadowOffsetY;

    private float blurRadius, cornerRadius;

    /**
     * Insets of the shadowed shape from the view's edges. dispatchDraw uses them whether or not
     * they were copied into the real padding.
     */
    private float paddingTop, paddingBottom, paddingStart, paddingEnd;

    // 是否自动填充, 在不设置内边距的时候可以自动将阴影填入内边距中
    private boolean autoShadowPadding;

    private RectF shadowRect;
    private Paint shadowPaint;

    private final Context context;

    public ShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.ShadowLayout);

        shadowType = ta.getInt(StyleableRes.ShadowLayout_shadow_type, 0);
        shadowColor = ta.getColor(StyleableRes.ShadowLayout_shadow_color, 0xffffffff);
        shadowBaseColor = ta.getColor(StyleableRes.ShadowLayout_shadow_base_color, 0xffffffff);
        shadowOffsetX = ta.getDimension(StyleableRes.ShadowLayout_shadow_offsetX, 0.0f);
        shadowOffsetY = ta.getDimension(StyleableRes.ShadowLayout_shadow_offsetY, 0.0f);
        cornerRadius = ta.getDimension(StyleableRes.ShadowLayout_corner_radius, 0.0f);
        blurRadius = ta.getDimension(StyleableRes.ShadowLayout_blur_radius, 0.0f);

        // The defaults leave more room for blur on the side the shadow is shifted toward: blur 10
        // and offsetY 4 give top 6 and bottom 14.
        paddingTop = ta.getDimension(StyleableRes.ShadowLayout_shadow_padding_top, blurRadius - shadowOffsetY);
        paddingBottom = ta.getDimension(StyleableRes.ShadowLayout_shadow_padding_bottom, blurRadius + shadowOffsetY);
        paddingStart = ta.getDimension(StyleableRes.ShadowLayout_shadow_padding_start, blurRadius - shadowOffsetX);
        paddingEnd = ta.getDimension(StyleableRes.ShadowLayout_shadow_padding_end, blurRadius + shadowOffsetX);
        autoShadowPadding = ta.getBoolean(StyleableRes.ShadowLayout_auto_shadow_padding, true);

        ta.recycle();

        shadowPaint = new Paint();
        shadowPaint.setColor(shadowBaseColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(blurRadius, shadowOffsetX, shadowOffsetY, shadowColor);

        // Only sides with zero padding take the shadow value, truncated to an int. Sides with
        // explicit padding keep it, though dispatchDraw still uses the shadow insets.
        if (autoShadowPadding) {
            setPaddingRelative(
                    getPaddingStart() == 0 ? (int) paddingStart : getPaddingStart(),
                    getPaddingTop() == 0 ? (int) paddingTop : getPaddingTop(),
                    getPaddingEnd() == 0 ? (int) paddingEnd : getPaddingEnd(),
                    getPaddingBottom() == 0 ? (int) paddingBottom : getPaddingBottom()
            );

        } else {
            setPaddingRelative(
                    getPaddingStart(),
                    getPaddingTop(),
                    getPaddingEnd(),
                    getPaddingBottom()
            );
        }

        shadowRect = new RectF();
        // Software rendering lets the paint's shadow layer show on shapes, which
        // hardware-accelerated drawing supports only for text before API 28.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        shadowRect.left = paddingStart;
        shadowRect.top = paddingTop;
        shadowRect.right = getWidth() - paddingEnd;
        shadowRect.bottom = getHeight() - paddingBottom;

        switch (shadowType) {
            case 1:
                canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
                canvas.save();
                break;
            case 2:
                // The circle's radius is half the shorter side, so in a 200 by 100 rect it is 50,
                // centered in the rect.
                canvas.drawCircle(shadowRect.centerX(), shadowRect.centerY(), Math.min(shadowRect.width(), shadowRect.height()) / 2, shadowPaint);
                canvas.save();
                break;
            case 0:
                canvas.drawRoundRect(shadowRect, 0.0f, 0.0f, shadowPaint);
                canvas.save();
                break;
            default:
                break;
        }
        // Called after the shape is drawn so that the children paint over it.
        super.dispatchDraw(canvas);
    }
}
