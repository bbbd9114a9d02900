/*
 * View that only carries tab attributes read from XML: a text, an icon and a layout resource id.
 * The values are read once in the constructor and kept in package-visible final fields.
 */
package cn.calsaza.uikit.ui.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.calsaza.resource.StyleableRes;

public final class HNTabItem extends View {
    final CharSequence text;
    final Drawable icon;
    final int layoutRes;

    public HNTabItem(Context context) {
        this(context, null);
    }

    public HNTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.TabItem);
        text = a.getText(StyleableRes.TabItem_android_text);
        icon = a.getDrawable(StyleableRes.TabItem_android_icon);
        // Falls back to 0 when no layout is given.
        layoutRes = a.getResourceId(StyleableRes.TabItem_android_layout, 0);
        // The TypedArray is recycled once all three values have been copied out.
        a.recycle();
    }
}
