/*
 * Lays out a horizontal row of child views so that the child at the selected index sits centered
 * in this view's width and the children after it sit edge to edge to its right. The first layout
 * pass records the child widths into childWidths, and that pass is the only one that positions
 * children. A public Scroller moves the whole row smoothly: callers start it, and computeScroll
 * applies each step until the scroll finishes.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class SVCaptureScroller extends ViewGroup {

    /**
     * Read only during the first layout, so it must be set before that pass to have any effect.
     */
    private int selectedIndex = 0;

    private final SparseIntArray childWidths = new SparseIntArray();

    public final Scroller scroller;

    public SVCaptureScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has ended. Until then, invalidate
        // triggers another draw and with it another computeScroll call.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            scrollTo(x, y);
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int paramLeft, int paramTop, int paramRight, int paramBottom) {

        final int childCount = this.getChildCount();
        // Once the map holds any widths, all positioning is skipped, so later layout passes leave
        // the children where the first pass put them.
        if (childWidths.size() == 0) {

            //记录所有子视图的宽度
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                childWidths.put(i, childView.getMeasuredWidth());
            }

            int left = 0, right = 0;
            for (int i = 0; i < childCount; i++) {

                View childView = getChildAt(i);
                if (i == selectedIndex) {
                    //选中项一定居中
                    int selectedItemWidth = childWidths.get(selectedIndex);
                    // Example: a view width of 1080 and a selected width of 200 give left 440 and
                    // right 640.
                    left = (getWidth() - selectedItemWidth) / 2;
                    right = left + selectedItemWidth;
                } else if (i < selectedIndex) {
                    //选中项左边项的右侧紧贴右侧子视图
                    int nextChildLeft = (getWidth() - childWidths.get(selectedIndex)) / 2;
                    for (int j = i + 1; j < selectedIndex; j++) {
                        nextChildLeft -= childWidths.get(j);
                    }
                    right = nextChildLeft;
                    left = right - childWidths.get(i);
                } else {
                    //选中项右边的项，左侧紧贴左侧子视图
                    View prevChild = getChildAt(i - 1);
                    int prevChildRight = prevChild.getRight();
                    // Each child after the selected one starts at the right edge of the child
                    // before it. With the example above, a 150-wide next child spans 640 to 790.
                    left = prevChildRight;
                    right = left + childWidths.get(i);
                }

                childView.layout(left, 0, right, paramBottom - paramTop);
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(wMode, hMode);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
