/*
 * A small read-only rating bar: five stars in a row, filled in proportion to the value given to
 * setRating (3.5 fills three stars and half of the fourth). Rating 0 draws five empty stars.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;

/**
 * 评分条
 */
public class HNRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final int starSize;
    private final int starSpacing;
    private float rating;

    public HNRatingBar(@NonNull Context context) {
        this(context, null);
    }

    public HNRatingBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HNRatingBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starSize = DensityUtil.dp2px(context, 12);
        starSpacing = DensityUtil.dp2px(context, 2);
        emptyPaint.setColor(Color.parseColor("#FFDDDDDD"));
        fillPaint.setColor(Color.parseColor("#FFFFA800"));
    }

    /**
     * 设置评分（0到5）
     */
    public void setRating(float rating) {
        // Clamps into the 0..STAR_COUNT range before storing, so 7 is kept as 5 and -1 as 0;
        // onDraw relies on this range when it works out each star's fill.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        // Only a redraw is needed here, because the measured size depends on the star size and
        // spacing, not on the rating.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the 12dp star and 2dp gap this asks for 5*12 + 4*2 = 68dp, plus the horizontal
        // padding.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        // resolveSize keeps the wanted size unless the parent's spec is exact or caps it lower.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stars shrink to the height left inside the vertical padding when the view is shorter
        // than one star, but they never grow past starSize; the spacing stays the same either way.
        float size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            buildStar(left, top, size);
            // Each star is drawn empty first, so the filled part drawn next covers only its left
            // portion.
            canvas.drawPath(starPath, emptyPaint);
            // Fraction of star i to fill: with rating 3.5, stars 0 to 2 get 1, star 3 gets 0.5,
            // and star 4 gets -0.5, which is clamped to 0 and left empty.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // Save and restore keep this clip from cutting off the stars drawn later.
                canvas.save();
                // The clip keeps only the left size*fill pixels, so a half fill colours the left
                // half of the star.
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Rewrites the single shared starPath, so it must run again before each star is drawn at a new
     * position.
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // The inner vertices sit at 0.4 of the outer radius; a larger factor gives fatter, blunter
        // points.
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36 degrees apart, starting straight up at pi/2, alternate between outer
            // (even k) and inner (odd k) radii.
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            // Screen y grows downward, so the sine term is subtracted; k = 0 gives (cx, cy -
            // outer), the top point.
            float y = (float) (cy - r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
