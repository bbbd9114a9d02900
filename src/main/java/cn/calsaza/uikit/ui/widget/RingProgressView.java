/*
 * Draws a ring progress indicator: a full background circle in one color, with a clockwise arc in
 * another color on top that starts at twelve o'clock. The three-argument constructor reads the
 * stroke width, both colors, the max and the starting progress from styled attributes, then sets
 * up the shared paint and the drawing rectangle. onSizeChanged fits that rectangle into the
 * largest square the view allows, and onDraw reuses the one paint for both arcs by switching its
 * color.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.StyleableRes;

public class RingProgressView extends View {

    private final Paint paint = new Paint();
    private final float strokeWidth;
    private final int strokeBackColor;
    private final int progressColor;
    /**
     * Bounds of both arcs; the ring is inscribed in this rectangle. It is created in initPaint and
     * resized in onSizeChanged.
     */
    private RectF rect;

    private float maxProgress;
    private float progress;

    public RingProgressView(Context context) {
        this(context, null);
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        rect = new RectF();
    }

    /**
     * Stores the value as a float and requests a redraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        paint.setColor(strokeBackColor);
        // -90 degrees is the top of the circle, and a 360 degree sweep draws the whole ring as the
        // track.
        canvas.drawArc(rect, -90, 360f, false, paint);

        paint.setColor(progressColor);
        // Uses float division, so progress 25 of max 100 gives 0.25 * 360 = 90 degrees, a quarter
        // ring.
        float sweepAngle = (progress / maxProgress) * 360f;
        canvas.drawArc(rect, -90, sweepAngle, false, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the shorter side so the ring stays round; it is anchored at the top-left corner
        // rather than centered in a non-square view.
        int size = Math.min(getWidth(), getHeight());
        // Insets by half the stroke because the stroke is centered on the path; for example,
        // stroke 4 and size 100 give a rectangle from 2 to 98, so the stroke stays inside the
        // view.
        rect.left = strokeWidth / 2f;
        rect.top = strokeWidth / 2f;
        rect.right = size - strokeWidth / 2f;
        rect.bottom = size - strokeWidth / 2f;
    }

    /**
     * Stores the denominator for the sweep; unlike setProgress, it does not request a redraw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.RingProgressView);
        // getDimension returns pixels, so the fallback of 4 is taken as 4 pixels.
        strokeWidth = typedArray.getDimension(StyleableRes.RingProgressView_strokeWidth, 4f);
        strokeBackColor = typedArray.getColor(StyleableRes.RingProgressView_strokeBackColor, ContextCompat.getColor(context, ColorRes2.black));
        progressColor = typedArray.getColor(StyleableRes.RingProgressView_progressColor, ContextCompat.getColor(context, ColorRes2.color_ffffff));
        maxProgress = typedArray.getFloat(StyleableRes.RingProgressView_maxProgress, 100f);
        progress = typedArray.getFloat(StyleableRes.RingProgressView_progress, 0f);
        // The values are copied into fields before the TypedArray is recycled.
        typedArray.recycle();
        // Must run after strokeWidth is assigned, because the paint's stroke width is read from
        // that field.
        initPaint();
    }
}
