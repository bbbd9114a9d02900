/*
 * A TextView whose content is built piece by piece from text and images: plain text, inline
 * drawables (at text height, or with a given width), and text drawn on a background drawable as a
 * tag. The pieces are kept in one SpannableStringBuilder that is shown after each change;
 * clearContent empties it before a row is bound again. A measure listener, when set, runs after
 * each layout so the caller can trim the content by the resulting lines.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 图文混排文本
 */
public class MixedContentTextView extends AppCompatTextView {

    /**
     * The one buffer that every insert method appends to and that is shown again after each
     * change. Only clearContent and the two setTextWith methods empty it, so pieces pile up across
     * calls until one of those runs.
     */
    private final SpannableStringBuilder content = new SpannableStringBuilder();
    /**
     * While this is null, onLayout posts no callback.
     */
    private OnMixedContentMeasureListener measureListener;

    public MixedContentTextView(@NonNull Context context) {
        super(context);
    }

    public MixedContentTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MixedContentTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 清空内容
     */
    public void clearContent() {
        // clear() removes the characters and clearSpans() drops any span markers left over.
        // Together they make a row that is bound again start with no leftover image or tag spans.
        content.clear();
        content.clearSpans();
        showContent();
    }

    /**
     * 追加文字
     */
    public void insertText(String text) {
        // A null text adds nothing, but the content is still shown again.
        if (text != null) {
            content.append(text);
        }
        showContent();
    }

    /**
     * 追加图片，高度与文字一致，宽度按比例
     */
    public void insertDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Images take the height of the view's current text, so calling setTextSize later does not
        // resize images that were already added.
        int height = textHeight();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // The width keeps the drawable's aspect ratio. For example, with a text height of 40 and a
        // 100x50 drawable, the width is 100*40/50 = 80 (integer division truncates). If either
        // intrinsic size is 0 or less (for example -1 for a drawable with no size), the image
        // becomes a square of height by height.
        int width = intrinsicWidth > 0 && intrinsicHeight > 0 ? intrinsicWidth * height / intrinsicHeight : height;
        appendImage(drawable, width, height);
    }

    /**
     * 追加指定宽度的图片（高度与文字一致）
     */
    public void insertDrawableWithWidth(Drawable drawable, int width) {
        if (drawable == null) {
            return;
        }
        // A negative width is clamped to 0, so the image takes no horizontal space.
        appendImage(drawable, Math.max(0, width), textHeight());
    }

    /**
     * 追加标签：文字绘制在背景图上，背景高度为文字高度加上下留白
     *
     * @param text              标签文字
     * @param textSizeSp        文字大小（sp）
     * @param typeface          字体
     * @param textColor         文字颜色
     * @param background        背景
     * @param cornerRadius      背景圆角（形状背景时有效）
     * @param horizontalPadding 左右留白
     * @param verticalPadding   上下留白
     */
    public void insertTextWithImage(String text, int textSizeSp, Typeface typeface, int textColor,
                                    Drawable background, int cornerRadius, int horizontalPadding,
                                    int verticalPadding) {
        // A fixed height of -1 makes TagSpan size the background from the tag text's height plus
        // twice verticalPadding.
        appendTag(text, textSizeSp, typeface, textColor, background, cornerRadius, horizontalPadding,
                -1, verticalPadding);
    }

    /**
     * 追加固定高度的标签
     *
     * @param height 背景高度
     */
    public void insertTextWithFixedHeightImage(String text, int textSizeSp, Typeface typeface, int textColor,
                                               Drawable background, int cornerRadius, int horizontalPadding,
                                               int height) {
        // The vertical padding is 0 here, so a height of 0 or less falls back to the bare text
        // height with no padding.
        appendTag(text, textSizeSp, typeface, textColor, background, cornerRadius, horizontalPadding,
                height, 0);
    }

    /**
     * 删除[start, end)范围的内容
     */
    public void deleteRange(int start, int end) {
        // The range is clamped to the content. With a length of 10, deleteRange(-3, 50) deletes
        // [0, 10), and deleteRange(8, 2) gives from 8 and to 8, so nothing is deleted.
        int from = Math.max(0, Math.min(start, content.length()));
        int to = Math.max(from, Math.min(end, content.length()));
        content.delete(from, to);
        showContent();
    }

    /**
     * 文字前加图片
     */
    public void setTextWithLeadingDrawable(String text, Drawable drawable) {
        content.clear();
        content.clearSpans();
        if (drawable != null) {
            // insertDrawable appends the image and shows the content itself. The space follows,
            // and insertText then shows the content again.
            insertDrawable(drawable);
            // The space keeps the image from touching the first character of the text.
            content.append(" ");
        }
        insertText(text);
    }

    /**
     * 文字后加图片（图片为null时只显示文字）
     */
    public void setTextWithTrailingDrawable(String text, Drawable drawable) {
        content.clear();
        content.clearSpans();
        // With a null drawable, this call alone shows the final content.
        insertText(text);
        if (drawable != null) {
            content.append(" ");
            // This call appends the image after the separating space and shows the finished
            // content.
            insertDrawable(drawable);
        }
    }

    public void setOnMixedContentMeasureListener(OnMixedContentMeasureListener listener) {
        this.measureListener = listener;
        // A layout is requested so a newly set listener gets a callback even if the content does
        // not change.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getLayout() stays null until the text has been laid out once, so no callback is posted
        // before then.
        if (measureListener != null && getLayout() != null) {
            // Run after this pass, since the listener may change the content and so the layout.
            OnMixedContentMeasureListener listener = measureListener;
            // Each layout posts one callback. If the listener changes the content, that causes
            // another layout and another callback, so the listener must stop editing once the
            // content fits.
            post(listener::onMeasured);
        }
    }

    private void showContent() {
        // The text is passed as SPANNABLE so the image and tag spans take effect when it is drawn.
        setText(content, BufferType.SPANNABLE);
    }

    private int textHeight() {
        Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        // The ascent is negative, so this is the full glyph height. For example, an ascent of -30
        // and a descent of 8 give 38.
        return fm.descent - fm.ascent;
    }

    private void appendImage(Drawable drawable, int width, int height) {
        // The drawable is mutated before it is sized, so the one this span keeps does not share
        // mutable state with other users of the same drawable.
        Drawable d = drawable.mutate();
        d.setBounds(0, 0, width, height);
        int start = content.length();
        // The object replacement character stands as the single placeholder character that the
        // ImageSpan draws over. ALIGN_BOTTOM puts the image's bottom on the line's descent.
        content.append("\uFFFC");
        content.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), start, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showContent();
    }

    private void appendTag(String text, int textSizeSp, Typeface typeface, int textColor, Drawable background,
                           int cornerRadius, int horizontalPadding, int fixedHeight, int verticalPadding) {
        String label = text == null ? "" : text;
        // Only a GradientDrawable with a positive radius gets rounded corners. It is mutated first
        // so the new radius does not reach other drawables that share its state. Any other
        // background is drawn as given, and cornerRadius is ignored.
        if (background instanceof GradientDrawable && cornerRadius > 0) {
            background = background.mutate();
            ((GradientDrawable) background).setCornerRadius(cornerRadius);
        }
        // This converts sp to pixels using the display metrics, so the tag text follows the user's
        // font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics());
        int start = content.length();
        // An empty label is replaced by one space because an EXCLUSIVE_EXCLUSIVE span cannot have
        // zero length. The span still draws the empty label, with a width of 2 *
        // horizontalPadding.
        content.append(label.isEmpty() ? " " : label);
        // The characters under the span only reserve space in the layout. TagSpan draws its own
        // copy of the label with its own paint.
        content.setSpan(new TagSpan(label, textSize, typeface, textColor, background, horizontalPadding,
                        fixedHeight, verticalPadding), start, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showContent();
    }

    /**
     * 内容排版完成监听
     */
    public interface OnMixedContentMeasureListener {
        /**
         * Runs on the UI thread, posted after a layout pass, when getLayout() can be read for line
         * counts.
         */
        void onMeasured();
    }

    /**
     * Draws its text on a background drawable, centred on the line.
     */
    private static class TagSpan extends ReplacementSpan {
        /**
         * Holds the label as given, or an empty string when the text was null.
         */
        private final String text;
        /**
         * The tag has its own paint, so its size, typeface and colour stay separate from the
         * view's text paint.
         */
        private final TextPaint tagPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final Drawable background;
        private final int horizontalPadding;
        /**
         * A value above 0 sets the background height directly. Any other value means text height
         * plus padding.
         */
        private final int fixedHeight;
        private final int verticalPadding;

        TagSpan(String text, float textSize, Typeface typeface, int textColor, Drawable background,
                int horizontalPadding, int fixedHeight, int verticalPadding) {
            this.text = text;
            this.background = background;
            this.horizontalPadding = horizontalPadding;
            this.fixedHeight = fixedHeight;
            this.verticalPadding = verticalPadding;
            tagPaint.setTextSize(textSize);
            tagPaint.setTypeface(typeface);
            tagPaint.setColor(textColor);
        }

        private int tagHeight() {
            Paint.FontMetricsInt fm = tagPaint.getFontMetricsInt();
            // For example, an ascent of -20, a descent of 5 and a verticalPadding of 4 give 25 + 8
            // = 33.
            return fixedHeight > 0 ? fixedHeight : fm.descent - fm.ascent + 2 * verticalPadding;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence source, int start, int end,
                           @Nullable Paint.FontMetricsInt fm) {
            // The layout passes fm when it needs the line's metrics. The line is then grown so the
            // tag fits, and the extra height is split between ascent and descent, with the odd
            // pixel going below.
            if (fm != null) {
                Paint.FontMetricsInt lineFm = paint.getFontMetricsInt();
                int lineHeight = lineFm.descent - lineFm.ascent;
                // For example, a line of 38 (ascent -30, descent 8) and a tag of 45 give an extra
                // of 7. The ascent becomes -33 and the descent 12. A tag shorter than the line
                // gives 0, so the line keeps its own metrics.
                int extra = Math.max(0, tagHeight() - lineHeight);
                fm.ascent = lineFm.ascent - extra / 2;
                // top and bottom only widen when the new ascent or descent goes past them.
                fm.top = Math.min(lineFm.top, fm.ascent);
                fm.descent = lineFm.descent + (extra - extra / 2);
                fm.bottom = Math.max(lineFm.bottom, fm.descent);
            }
            // The width is the rounded text width plus padding on both sides. It must match the
            // width that draw computes, or the tag would overlap the next character.
            return Math.round(tagPaint.measureText(text)) + 2 * horizontalPadding;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence source, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            // Computed the same way as in getSize so the background fills exactly the space that
            // was reserved.
            int width = Math.round(tagPaint.measureText(text)) + 2 * horizontalPadding;
            int height = tagHeight();
            // The tag is centred in the line's top..bottom range. For example, with top 0, bottom
            // 50 and height 40, tagTop is 5.
            int tagTop = top + (bottom - top - height) / 2;
            // With no background, only the text is drawn.
            if (background != null) {
                background.setBounds((int) x, tagTop, (int) x + width, tagTop + height);
                background.draw(canvas);
            }
            Paint.FontMetrics fm = tagPaint.getFontMetrics();
            // The baseline centres the glyph box in the tag. For example, with tagTop 5 and height
            // 40 the centre is 25. An ascent of -20 and a descent of 6 shift it by -(-14)/2 = 7,
            // giving a baseline of 32.
            float baseline = tagTop + height / 2f - (fm.ascent + fm.descent) / 2f;
            // The text starts horizontalPadding in from the left edge of the background.
            canvas.drawText(text, x + horizontalPadding, baseline, tagPaint);
        }
    }
}
