/*
 * ViewPager whose height follows the shown page. resetHeight and updateHeight make the given
 * page (a view, or a fragment's view) the one the pager measures at its width on each layout pass
 * and takes the height of; the callers do this when the page changes. Until then, and while auto height is on (the default), a
 * wrap_content pager takes the tallest page's height.
 */
package cn.calsaza.uikit.ui.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public class AutoFitHeightViewPager extends ViewPager {

    private boolean autoHeight = true;
    private View currentPage;

    public AutoFitHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public AutoFitHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
        requestLayout();
    }

    /**
     * Fits the pager to the page at position, given as its view.
     */
    public void resetHeight(int position, View page) {
        if (page == null) {
            return;
        }
        // the page is measured again on every layout pass, so content that arrives later resizes the pager
        currentPage = page;
        requestLayout();
    }

    /**
     * Fits the pager to the page at position, given as its fragment; a fragment without a view yet
     * leaves the height as it is.
     */
    public void updateHeight(int position, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        resetHeight(position, fragment.getView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentPage != null) {
            currentPage.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentPage.getMeasuredHeight(), MeasureSpec.EXACTLY);
        } else if (autoHeight && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // the pages are added while ViewPager measures, so a first pass comes before theirs
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
