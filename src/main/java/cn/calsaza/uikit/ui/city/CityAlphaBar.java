/*
 * The vertical letter index beside the city list. setAlphaList gives the letters (top to bottom);
 * touching or dragging over the bar reports the letter under the finger, with its position in that
 * list, to the listener, once each time the letter changes.
 */
package cn.calsaza.uikit.ui.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市字母索引条
 */
public class CityAlphaBar extends View {

    /**
     * The bar's own copy of the letters, in top-to-bottom order; touch positions index into it.
     */
    private final List<String> alphaList = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Preferred height of each letter cell (16 dp), used when measuring the bar.
     */
    private final int itemHeight;
    /**
     * -1 means no letter is touched. Otherwise this is the index drawn in bold and the last one
     * reported.
     */
    private int touchedIndex = -1;
    private CityAlphaBarTouchListener touchListener;

    public CityAlphaBar(@NonNull Context context) {
        this(context, null);
    }

    public CityAlphaBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityAlphaBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = DensityUtil.dp2px(context, 16);
        textPaint.setColor(Color.parseColor("#FF666666"));
        textPaint.setTextSize(DensityUtil.dp2px(context, 11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置字母列表
     */
    public void setAlphaList(List<String> alphas) {
        // The caller may pass its own list and refill it later, so the letters are copied.
        List<String> copy = alphas == null ? new ArrayList<>() : new ArrayList<>(alphas);
        // touchedIndex is reset because the old index may not fit the new list. requestLayout is
        // needed because the measured height depends on the letter count.
        alphaList.clear();
        alphaList.addAll(copy);
        touchedIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setCityAlphaBarTouchListener(CityAlphaBarTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is padding plus 20 dp, and height is padding plus 16 dp for each letter, so 26
        // letters ask for 416 dp plus padding. resolveSize lets the parent's limits win.
        int width = getPaddingLeft() + getPaddingRight() + DensityUtil.dp2px(getContext(), 20);
        int height = getPaddingTop() + getPaddingBottom() + itemHeight * alphaList.size();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphaList.isEmpty()) {
            return;
        }
        float cellHeight = cellHeight();
        // The horizontal centre of the content area; the paint is centre-aligned, so the text is
        // drawn around it.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < alphaList.size(); i++) {
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2f;
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyphs sit centred in their cell.
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            // Only the touched letter is bold; every other letter is drawn regular.
            textPaint.setFakeBoldText(i == touchedIndex);
            canvas.drawText(alphaList.get(i), x, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, the default handling applies and nothing is reported.
        if (alphaList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example, with paddingTop 10, 20 px cells and a touch at y=55, (55-10)/20
                // gives 2.25, which becomes index 2. Touches above or below the bar are clamped to
                // the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                index = Math.max(0, Math.min(alphaList.size() - 1, index));
                // The listener hears about a letter only when it changes, so a drag within one
                // cell reports once.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (touchListener != null) {
                        touchListener.onAlphaTouched(index, alphaList.get(index));
                    }
                }
                // Returning true keeps the move events coming for the rest of the gesture.
                return true;
            case MotionEvent.ACTION_UP:
                // Counts the lift as a click, then falls through to clear the highlight as a
                // cancel would.
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Only calls through; onTouchEvent calls it when the finger lifts.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float cellHeight() {
        // Cells share the real height, so a view taller than its measured size spreads the letters
        // out; 320 px with 16 letters gives 20 px each. The minimum of 1 keeps the touch division
        // from using zero.
        int content = getHeight() - getPaddingTop() - getPaddingBottom();
        return alphaList.isEmpty() ? itemHeight : Math.max(1f, content / (float) alphaList.size());
    }

    /**
     * 字母触摸监听
     */
    public interface CityAlphaBarTouchListener {
        /**
         * The position is the letter's index in the list last given to setAlphaList.
         */
        void onAlphaTouched(int position, String alpha);
    }
}
