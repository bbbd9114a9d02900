/*
 * Shows a text label with two looks, checked and unchecked, each made of a background drawable and
 * a text colour. The constructor reads the four looks and the starting state from layout
 * attributes, then paints the matching pair. Later, setChecked repaints from whichever pair the
 * state selects. The setters only store new resources, so they become visible only through
 * setChecked.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.StyleableRes;

public class CheckView extends AppCompatTextView {

    /**
     * Drawable resource shown while checked. It is 0 when the attribute is absent, and
     * setBackgroundResource treats 0 as no background.
     */
    private int checkBgResId;
    private int checkTextColor;
    private int uncheckBgResId;
    private int uncheckTextColor;
    private boolean checked;

    public CheckView(Context context) {
        this(context, null);
    }

    public int getCheckBgResId() {
        return checkBgResId;
    }

    public int getCheckTextColor() {
        return checkTextColor;
    }

    public int getUncheckBgResId() {
        return uncheckBgResId;
    }

    public int getUncheckTextColor() {
        return uncheckTextColor;
    }

    /**
     * Stores the value without repainting. The view shows it only after the next setChecked call,
     * even if the state has not changed.
     */
    public void setCheckBgResId(int checkBgResId) {
        this.checkBgResId = checkBgResId;
    }

    public void setCheckTextColor(int checkTextColor) {
        this.checkTextColor = checkTextColor;
    }

    /**
     * Repaints both the background and the text colour from the stored pairs on every call.
     * Calling it with the current state is how changed resources get applied.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundResource(this.checked ? this.checkBgResId : this.uncheckBgResId);
        setTextColor(this.checked ? this.checkTextColor : this.uncheckTextColor);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setUncheckBgResId(int uncheckBgResId) {
        this.uncheckBgResId = uncheckBgResId;
    }

    public void setUncheckTextColor(int uncheckTextColor) {
        this.uncheckTextColor = uncheckTextColor;
    }


    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only the XML attributes are consulted. defStyleAttr is not passed here, so theme styles
        // supply none of these values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CheckView);

        this.checkBgResId = typedArray.getResourceId(StyleableRes.CheckView_check_bg, 0);
        this.uncheckBgResId = typedArray.getResourceId(StyleableRes.CheckView_uncheck_bg, 0);
        this.checkTextColor = typedArray.getColor(StyleableRes.CheckView_check_textColor, DrawableUtils.getColor(context, ColorRes2.white));
        this.uncheckTextColor = typedArray.getColor(StyleableRes.CheckView_uncheck_textColor, DrawableUtils.getColor(context, ColorRes2.white));
        this.checked = typedArray.getBoolean(StyleableRes.CheckView_isCheck, false);


        // Recycled only after every value has been read, because a TypedArray must not be read
        // once recycled.
        typedArray.recycle();

        // Applies the starting state in the same way setChecked does.
        setBackgroundResource(this.checked?this.checkBgResId : this.uncheckBgResId);
        setTextColor(this.checked? this.checkTextColor : this.uncheckTextColor);
    }
}
