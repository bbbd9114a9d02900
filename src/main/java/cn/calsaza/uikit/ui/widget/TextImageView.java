/*
 * A text view whose four compound drawables can be sized from XML attributes. loadAttributes reads
 * a width and height in pixels for each side and then calls applyDrawableBounds. That method
 * resizes whatever drawables the view already holds and sets them back. When only one size is
 * given, the other is taken from the drawable's own aspect ratio.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.calsaza.resource.StyleableRes;

public class TextImageView extends AppCompatTextView {

    /**
     * Pixel sizes read from XML; 0 means the size was not given.
     */
    protected int drawableLeftWidth;
    protected int drawableLeftHeight;

    protected int drawableTopWidth;
    protected int drawableTopHeight;

    protected int drawableRightWidth;
    protected int drawableRightHeight;

    protected int drawableBottomWidth;
    protected int drawableBottomHeight;

    /**
     * With no attributes, loadAttributes never runs, so the drawables keep the bounds they were
     * given elsewhere.
     */
    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * 应用drawable大小调整
     */
    private void applyDrawableBounds() {
        // getCompoundDrawables returns left, top, right, bottom, which is why index 0–3 maps to
        // those sides.
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            switch (i) {
                case 0: {
                    setDrawableBounds(drawables[i], drawableLeftWidth, drawableLeftHeight);
                    break;
                }
                case 1: {
                    setDrawableBounds(drawables[i], drawableTopWidth, drawableTopHeight);
                    break;
                }
                case 2: {
                    setDrawableBounds(drawables[i], drawableRightWidth, drawableRightHeight);
                    break;
                }
                case 3: {
                    setDrawableBounds(drawables[i], drawableBottomWidth, drawableBottomHeight);
                    break;
                }
            }
        }

        // setCompoundDrawables keeps each drawable's current bounds, so the sizes set above are
        // the ones drawn.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * 加载属性
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        // Runs after the superclass constructor has already read any drawables set in XML, so
        // applyDrawableBounds has them to resize.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.TextImageView);
        drawableLeftWidth = typedArray.getDimensionPixelOffset(StyleableRes.TextImageView_drawableLeftWidth, 0);
        drawableLeftHeight = typedArray.getDimensionPixelOffset(StyleableRes.TextImageView_drawableLeftHeight, 0);

        drawableTopWidth = typedArray.getDimensionPixelOffset(StyleableRes.TextImageView_drawableTopWidth, 0);
        drawableTopHeight = typedArray.getDimensionPixelOffset(StyleableRes.TextImageView_drawableTopHeight, 0);

        drawableRightWidth = typedArray.getDimensionPixelOffset(StyleableRes.TextImageView_drawableRightWidth, 0);
        drawableRightHeight = typedArray.getDimensionPixelOffset(StyleableRes.TextImageView_drawableRightHeight, 0);

        drawableBottomWidth = typedArray.getDimensionPixelOffset(StyleableRes.TextImageView_drawableBottomWidth, 0);
        drawableBottomHeight = typedArray.getDimensionPixelOffset(StyleableRes.TextImageView_drawableBottomHeight, 0);

        typedArray.recycle();

        applyDrawableBounds();
    }

    public void setDrawableBounds(Drawable drawable, int width, int height) {
        if (drawable != null && (width != 0 || height != 0)) {
            // The ratio is intrinsic height over intrinsic width, used to fill in whichever side
            // was left at 0.
            double ratio = (double) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            drawable.setBounds(0, 0, width, height);
            Rect bounds = drawable.getBounds();
            // When both sizes are 0 the drawable keeps its current bounds. For example, with a
            // 48×24 drawable (ratio 0.5), width 40 and height 0 give a bottom of 20. Height 30
            // and width 0 give a right of 60.
            if (bounds.right != 0 || bounds.bottom != 0) {
                if (bounds.right == 0) {
                    bounds.right = (int) (bounds.bottom / ratio);
                    drawable.setBounds(bounds);
                }

                if (bounds.bottom == 0) {
                    bounds.bottom = (int) (bounds.right * ratio);
                    drawable.setBounds(bounds);
                }
            }
        }
    }
}
