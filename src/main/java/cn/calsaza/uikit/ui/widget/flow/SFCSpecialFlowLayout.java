/*
 * A single-row strip of text tags that drops whatever does not fit. setSpecials rebuilds the
 * children as SFCSpecialTag views with a right margin. onMeasure sums their widths and marks every
 * child past the first overflow GONE, and onLayout places the remaining visible children side by
 * side. Because measuring changes visibility, hidden tags stay hidden on later passes until
 * setSpecials replaces them.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.calsaza.function.util.DensityUtil;

import java.util.List;

@SuppressWarnings("unused")
public class SFCSpecialFlowLayout extends ViewGroup {
    private final Context context;

    public SFCSpecialFlowLayout(Context context) {
        this(context, null);
    }

    public SFCSpecialFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCSpecialFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    public void setSpecials(List<String> specials) {
        // Old tags are removed first, so each call replaces the whole row.
        removeAllViews();

        for (String data : specials) {
            // Null entries are skipped. Empty strings still add a tag, which SFCSpecialTag hides
            // and both layout passes then skip.
            if (data == null) {
                continue;
            }

            SFCSpecialTag specialTag = new SFCSpecialTag(context);
            specialTag.setSpecial(data);

            MarginLayoutParams mlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mlp.setMargins(0, 0, DensityUtil.dp2px(context, 5), 0);

            // LinearLayout.LayoutParams extends MarginLayoutParams and copies the 5dp right margin
            // from mlp, so the casts in onMeasure and onLayout succeed.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mlp);
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            specialTag.setLayoutParams(layoutParams);
            addView(specialTag);
        }
    }

    // 实现onMeasure的计算高度，宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 总高度及宽度
        int fixedHeight = 0;
        int fixedWidth = 0;

        // 一行的宽度及高度
        int fixedLineWidth = 0;
        int fixedLineHeight = 0;
        // 可见子控件的宽度
        int visibleLineWidth = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE)
                continue;

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
            int childHeight = childView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;
            // The running width includes margins. Example: with 100px available after padding and
            // three 40px tags, 40 and 80 fit, but 120 exceeds 100, so the third tag is hidden.
            fixedLineWidth += childWidth;

            if (fixedLineWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // Height takes the tallest child, hidden ones included, so a taller tag that
                // overflows still sets the row height.
                fixedLineHeight = Math.max(fixedLineHeight, childHeight);
                //隐藏剩余子控件
                childView.setVisibility(GONE);
                // Pinning the running width to the full size means every later child also exceeds
                // the limit and is hidden, because the width only grows.
                fixedLineWidth = sizeWidth;
            } else {
                fixedLineHeight = Math.max(fixedLineHeight, childHeight);
                visibleLineWidth = fixedLineWidth;
            }
        }

        // wrap_content
        if (modeWidth != MeasureSpec.EXACTLY) {
            // Under wrap_content the width is the summed width of the visible tags plus padding.
            fixedWidth = visibleLineWidth + getPaddingLeft() + getPaddingRight();
        } else {
            fixedWidth = sizeWidth;
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            fixedHeight = fixedLineHeight + getPaddingTop() + getPaddingBottom();
        } else {
            fixedHeight = sizeHeight;
        }
        // 设置自己的尺寸
        setMeasuredDimension(fixedWidth, fixedHeight);
    }

    // 实现onLayout的放置子view的放置
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;
        MarginLayoutParams cParams = null;

        // 所有子View排成一行，width不断累加
        int lineWidth = getPaddingLeft();
        int lineHeight = getPaddingTop();

        // No wrapping happens here. onMeasure has already hidden the overflow, so each visible
        // child goes directly right of the previous one, at the top padding.
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE)
                continue;
            cWidth = childView.getMeasuredWidth();
            cHeight = childView.getMeasuredHeight();
            cParams = (MarginLayoutParams) childView.getLayoutParams();

            // 布局位置
            int cl = 0, ct = 0, cr = 0, cb = 0;

            // 计算子view位置
            cl = lineWidth + cParams.leftMargin;
            ct = lineHeight + cParams.topMargin;
            cr = cl + cWidth;
            cb = ct + cHeight;

            // 放置子控件
            childView.layout(cl, ct, cr, cb);
            // 扩展行宽
            lineWidth += cParams.leftMargin + cWidth + cParams.rightMargin;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin-aware params, since both layout passes cast to
        // MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
