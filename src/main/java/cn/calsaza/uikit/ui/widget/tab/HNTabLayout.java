/*
 * The app's tab strip: a material TabLayout (tabs, indicator, selection listeners and the link to a
 * ViewPager through setupWithViewPager) whose selected-tab indicator can be given a fixed width,
 * centred under the tab, and rounded ends.
 */
package cn.calsaza.uikit.ui.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class HNTabLayout extends TabLayout {

    private final FixedWidthIndicator indicator = new FixedWidthIndicator();

    public HNTabLayout(@NonNull Context context) {
        super(context);
    }

    public HNTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HNTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the selected-tab indicator this many px wide, centred under the tab.
     */
    public void setSelectedTabIndicatorWidth(int width) {
        indicator.width = width;
        indicator.setBounds(getTabSelectedIndicator().getBounds());
        indicator.height = getTabSelectedIndicator().getIntrinsicHeight();
        setSelectedTabIndicator(indicator);
    }

    /**
     * Rounds the indicator's corners with this radius in px.
     */
    public void setSelectedTabIndicatorRoundRadius(int radius) {
        indicator.radius = radius;
        indicator.setBounds(getTabSelectedIndicator().getBounds());
        indicator.height = getTabSelectedIndicator().getIntrinsicHeight();
        setSelectedTabIndicator(indicator);
    }

    /**
     * A bar of fixed width (the whole width when none is set) centred in the bounds TabLayout
     * gives the indicator, as tall as the indicator it replaces (its bounds, or its own height when
     * TabLayout sets none); TabLayout colours it with the indicator colour through setTint (through
     * a colour filter on API 21 only), which becomes the paint's colour.
     */
    private static class FixedWidthIndicator extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int width;
        int height = -1;
        float radius;

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            int barWidth = width > 0 ? Math.min(width, bounds.width()) : bounds.width();
            float left = bounds.centerX() - barWidth / 2f;
            canvas.drawRoundRect(left, bounds.top, left + barWidth, bounds.bottom, radius, radius, paint);
        }

        @Override
        public void setTint(int tintColor) {
            paint.setColor(tintColor);
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
