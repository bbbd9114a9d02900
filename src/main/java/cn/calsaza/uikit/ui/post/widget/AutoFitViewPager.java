/*
 * A ViewPager whose height follows the page currently shown, and whose swiping can be switched
 * off. onMeasure first lets the pager measure itself. It then measures the current child with the
 * same specs and takes that child's height through measureHeight. The page-change listener
 * requests a new layout on every selection, so the height is recomputed for each new page. The
 * slideEnabled flag gates both touch interception and touch handling.
 */
package cn.calsaza.uikit.ui.post.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * <h1>ViewPager的高度自适应</h1>
 */
public class AutoFitViewPager extends ViewPager {

    // 是否可以滑动
    private boolean slideEnabled = true;
    public AutoFitViewPager(Context context) {
        this(context, null);
    }

    public AutoFitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Without this the pager keeps the previous page's height until something else
                // triggers a layout.
                requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the page child laid out nearest the current item's position, since the pager
        // keeps only a few pages attached and their child order does not follow the page order.
        View view = findCurrentPage();

        if (view != null) {
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
        // The width stays as the pager measured it; only the height is replaced.
        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, view));
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private View findCurrentPage() {
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int target = getPaddingLeft() + getCurrentItem() * (clientWidth + getPageMargin());
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int distance = Math.abs(child.getLeft() - target);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    /**
     * 会发在onMeasure中给AutoFitViewPager的高度赋值
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY means the parent fixed the height, so the page's height is ignored.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Under AT_MOST or UNSPECIFIED the page's height is used, capped only under AT_MOST: a
            // spec of 800 with a 1200 child gives 800. With no child the result is 0.
            result = view != null ? view.getMeasuredHeight() : 0;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is off the pager never intercepts, so touches reach the page's children
        // instead of starting a swipe.
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs on every touch event, before the slide check.
        this.performClick();
        return slideEnabled && super.onTouchEvent(ev);
    }


    /**
     * 设置是否可以滑动
     */
    public void setIsPageNoSlide(boolean slideEnabled) {
        // Passing true enables swiping; false makes both touch methods return false.
        this.slideEnabled = slideEnabled;
    }
}
