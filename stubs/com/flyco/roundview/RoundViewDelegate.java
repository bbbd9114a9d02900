/*
 * Stand-in for FlycoRoundView (com.flyco.roundview), not served: paints a round view's background, a
 * rounded rectangle in the background colour with an optional stroke. The colour, corner radius and
 * stroke come from the layout (rv_backgroundColor, rv_cornerRadius, rv_isRadiusHalfHeight,
 * rv_strokeWidth, rv_strokeColor, where the app declares those attributes) and from setBackgroundColor.
 */
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RoundViewDelegate {

    private final View mView;
    private int mBackgroundColor = Color.TRANSPARENT;
    private float mCornerRadius;
    private boolean mRadiusHalfHeight;
    private int mStrokeWidth;
    private int mStrokeColor = Color.TRANSPARENT;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        mView = view;
        if (attrs != null) {
            mBackgroundColor = readAttr(context, attrs, "rv_backgroundColor", mBackgroundColor, 0);
            mCornerRadius = readAttr(context, attrs, "rv_cornerRadius", 0, 1);
            mRadiusHalfHeight = readAttr(context, attrs, "rv_isRadiusHalfHeight", 0, 2) != 0;
            mStrokeWidth = readAttr(context, attrs, "rv_strokeWidth", 0, 1);
            mStrokeColor = readAttr(context, attrs, "rv_strokeColor", mStrokeColor, 0);
        }
    }

    /** Reads one attribute of the app's by name; kind 0 colour, 1 dimension (px), 2 boolean (0/1). */
    private static int readAttr(Context context, AttributeSet attrs, String name, int fallback, int kind) {
        int attrId = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrId == 0) {
            return fallback;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            if (!a.hasValue(0)) {
                return fallback;
            }
            switch (kind) {
                case 0:
                    return a.getColor(0, fallback);
                case 1:
                    return a.getDimensionPixelSize(0, fallback);
                default:
                    return a.getBoolean(0, false) ? 1 : 0;
            }
        } finally {
            a.recycle();
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        setBgSelector();
    }

    /** Puts the background drawable on the view with the current colour, corners and stroke. */
    void setBgSelector() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mBackgroundColor);
        float radius = mRadiusHalfHeight ? mView.getHeight() / 2f : mCornerRadius;
        drawable.setCornerRadius(radius);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        mView.setBackground(drawable);
    }

    boolean isRadiusHalfHeight() {
        return mRadiusHalfHeight;
    }
}
