/*
 * Trims the blank space a TextView leaves above its first line and below its last line. After the
 * normal measure, adjustTextBounds compares the font's top and bottom metrics with the real glyph
 * bounds of the first and last lines. It shifts the top padding by the top difference and shortens
 * the measured height by the bottom difference. setText raises a flag so that the next measure
 * pass measures once more.
 */
package cn.calsaza.uikit.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 消除文字行外添加的空白
 * 实际上就是调整paddingTop和测量高度
 */

@SuppressLint("AppCompatCustomView")
public class NoSpaceTextView extends TextView {
    /**
     * Set by setText and cleared in adjustTextBounds, this flag limits the extra measure to one
     * nested pass so that onMeasure does not recurse endlessly.
     */
    private boolean needsRemeasure = false;

    /**
     * The top padding shift applied by the last adjustTextBounds, so that the declared padding
     * can be recovered on each measure.
     */
    private int appliedTopOffset = 0;

    public NoSpaceTextView(Context context) {
        this(context, null);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void adjustTextBounds(int widthMeasureSpec, int heightMeasureSpec) {
        String[] linesText = getLinesText();
        TextPaint mTextPaint = getPaint();
        Rect firstLineRect = new Rect();
        // Glyph bounds are measured relative to the baseline, so the top of the first line's
        // bounds is negative.
        mTextPaint.getTextBounds(linesText[0], 0, linesText[0].length(), firstLineRect);

        Paint.FontMetricsInt fmi = new Paint.FontMetricsInt();
        // fmi.top is also a negative offset above the baseline, and heightOffset below is fmi.top
        // minus the glyph top. Example: -40 and -30 give -10, which lowers the top padding by 10
        // pixels and pulls the glyphs up.
        mTextPaint.getFontMetricsInt(fmi);

        // 文字的顶部距离实际文字顶部的距离
        int heightOffset = fmi.top - firstLineRect.top;

        // 调整paddingTop
        int basePaddingTop = getPaddingTop() - appliedTopOffset;
        appliedTopOffset = heightOffset;
        setPadding(getPaddingLeft(), basePaddingTop + heightOffset,
                getPaddingRight(), getPaddingBottom());

        // 计算最小的高
        // 用最后一行
        String lastLineString = linesText[linesText.length - 1];
        Rect lastLineRect = new Rect();
        // The last line's glyph bottom compared with fmi.bottom gives the blank below the text.
        // Example: fmi.bottom 10 and a bounds bottom of 6 take 4 pixels off the measured height.
        mTextPaint.getTextBounds(lastLineString, 0, lastLineString.length(), lastLineRect);
        // 设置宽和高
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - (fmi.bottom - lastLineRect.bottom));

        // 文本变更后需要重新measure一次
        if (needsRemeasure) {
            needsRemeasure = false;
            // Measuring again reruns onMeasure with the flag already false, so the padding and
            // height are recomputed for the new text exactly once.
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 获取每一行的文字
     */
    private String[] getLinesText() {
        // Splits the text at each layout line end, so each piece keeps its trailing space or
        // newline. Example: "ab\ncd" with line ends 3 and 5 gives "ab\n" and "cd".
        String[] linesText = new String[getLineCount()];

        String text = getText().toString();

        int index = 0;
        Layout layout = getLayout();

        for (int i = 0; i < getLineCount(); i++) {
            int lineEnd = layout.getLineEnd(i);
            linesText[i] = text.substring(index, lineEnd);
            index = lineEnd;
        }
        return linesText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This must run after super.onMeasure, because it reads the measured size and the text
        // layout that pass produces.
        adjustTextBounds(widthMeasureSpec, heightMeasureSpec);
    }

    //重新设置了文本，重新测量
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The flag is set after super.setText, so the extra measure happens in the next onMeasure.
        this.needsRemeasure = true;
    }
}
