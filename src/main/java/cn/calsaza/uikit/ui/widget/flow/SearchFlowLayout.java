/*
 * A wrapping tag layout that flows SearchTag children into rows aligned left, centre or right.
 * onMeasure walks the visible children to find the widest row and the total height of the counted
 * rows, and stops starting new rows once maxLineCount breaks are reached. onLayout repeats the row
 * split itself, stores rows, heights and widths in three parallel lists, then places each row
 * according to gravity. setKeywords rebuilds the children and routes each tag's click to the
 * single listener on this layout.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.text.TextUtilsCompat;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.uikit.model.SearchKeywords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 搜索流式标签
 */
public class SearchFlowLayout extends ViewGroup {
    private final Context context;
    /**
     * Rebuilt on every layout pass; entry i of lines, lineHeights and lineWidths describes the
     * same row.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private final List<Integer> lineWidths = new ArrayList<>();
    /**
     * Scratch list reused across passes: it collects the row being filled, and in the placement
     * loop it points at each stored row in turn.
     */
    private List<View> currentLine = new ArrayList<>();
    /**
     * Caps how many row breaks onMeasure counts; the default is large enough to act as no limit.
     */
    private int maxLineCount = 10000;
    /**
     * As used by the switch in onLayout: -1 is left, 0 is centre and 1 is right.
     */
    private int gravity;
    private OnSearchTagClickListener clickListener;

    public SearchFlowLayout(Context context) {
        this(context, null);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.SearchFlowLayout);
        // 获取属性值
        gravity = typedArray.getInt(StyleableRes.SearchFlowLayout_gravity, -1);

        // 是否是RTL语言
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            // 对齐显示取相反方向
            gravity = gravity == -1 ? 1 : gravity == 1 ? -1 : gravity;
        }

        // 回收内存
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清空之前的记录
        this.lines.clear();
        this.lineHeights.clear();
        this.lineWidths.clear();
        currentLine.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        // 罗列出所有的行，然后再显示
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Breaks before the child that would overflow. If the very first visible child is
            // already too wide, an empty row of height zero is stored first, so it takes no
            // vertical space.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 内容超过宽度则换行
                lineHeights.add(lineHeight);
                lines.add(currentLine);
                lineWidths.add(lineWidth);

                // The new row starts at this child's height, which the max below then keeps.
                lineHeight = lp.topMargin + childHeight + lp.bottomMargin;
                currentLine = new ArrayList<>();
                lineWidth = 0;
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);
        }

        // 处理最后一行
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        // 设置子View位置
        int curL = getPaddingLeft();
        int curT = getPaddingTop();

        int lineCount = lines.size();
        for (int i = 0; i < lineCount; i++) {
            currentLine = lines.get(i);
            int lineH = lineHeights.get(i);
            int lineW = lineWidths.get(i);

            switch (gravity) {
                case -1: // 左对齐
                    curL = getPaddingLeft();
                    break;
                case 0: // 居中
                    // 根据总体宽度以及前边累计的宽度设置起始位置
                    curL = (width - lineW) / 2 + getPaddingLeft();
                    break;
                case 1: // 右对齐
                    // 根据总体宽度以及前边累计的宽度设置起始位置
                    curL = width - lineW - getPaddingRight();
                    // 右对齐时对子View倒序排列
                    Collections.reverse(currentLine);
                    break;
                default: // 其他值保持当前起始位置
                    break;
            }

            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int cl = curL + lp.leftMargin;
                int ct = curT + lp.topMargin;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();

                child.layout(cl, ct, cr, cb);

                curL += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            // Rows stack by their stored heights, which include vertical margins.
            curT += lineH;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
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

        int lineCount = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                // When the last child is GONE, the row in progress is closed out here, because the
                // normal close below is never reached.
                if (i == cCount - 1 && lineCount < maxLineCount) {
                    fixedWidth = Math.max(fixedLineWidth, fixedWidth);
                    fixedHeight += fixedLineHeight;
                }
                continue;
            }

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams margin = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = childView.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;
            int childHeight = childView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;

            // Once lineCount reaches maxLineCount this test fails, so later children add to the
            // current row's width instead of starting a new row.
            if ((fixedLineWidth + childWidth) > sizeWidth - getPaddingLeft() - getPaddingRight() && lineCount < maxLineCount) {
                // 计算宽度比较和高度累加
                fixedWidth = Math.max(fixedWidth, fixedLineWidth);
                fixedHeight += fixedLineHeight;
                // 换行
                fixedLineHeight = childHeight;
                fixedLineWidth = childWidth;

                lineCount++;
            } else {
                // 计算高度
                fixedLineHeight = Math.max(fixedLineHeight, childHeight);
                // 累计一行
                fixedLineWidth += childWidth;
            }

            // The final row is counted only while under the cap. Example with maxLineCount 1: the
            // first break adds row one's height and sets lineCount to 1, later children pile into
            // the else branch, and the last row is never added, so the height covers one row.
            // onLayout does not read maxLineCount and still places every row.
            if (i == cCount - 1 && lineCount < maxLineCount) {
                fixedWidth = Math.max(fixedWidth, fixedLineWidth);
                fixedHeight += fixedLineHeight;
            }
        }

        // wrap_content
        if (modeWidth != MeasureSpec.EXACTLY) {
            // Under wrap_content the width is the widest row plus padding.
            fixedWidth = fixedWidth + getPaddingLeft() + getPaddingRight();
        } else {
            fixedWidth = sizeWidth;
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            fixedHeight = fixedHeight + getPaddingTop() + getPaddingBottom();
        } else {
            // 父容器指定的高度
            fixedHeight = sizeHeight;
        }
        // 设置自己的尺寸
        setMeasuredDimension(fixedWidth, fixedHeight);
    }

    public void clearTags() {
        this.removeAllViews();
    }

    public void setKeywords(List<SearchKeywords> keywords, boolean isReverse) {
        // Reverses the caller's list in place, so the list stays reversed after the call.
        if (isReverse) {
            Collections.reverse(keywords);
        }
        removeAllViews();

        for (SearchKeywords data : keywords) {
            if (data == null) {
                continue;
            }

            SearchTag keywordTag = new SearchTag(context);
            keywordTag.setSearchTag(data);
            // Each tag's click is forwarded with its SearchKeywords. The layout's listener is read
            // when the click happens, so it can be set after setKeywords.
            keywordTag.setOnClickSearchTagListener(tag -> {
                if (clickListener != null) {
                    clickListener.onTagClick(tag);
                }
            });

            MarginLayoutParams mlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 10dp right and 9dp bottom margins set the gaps between tags and between rows.
            mlp.setMargins(0, 0, DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 9));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mlp);
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            keywordTag.setLayoutParams(layoutParams);
            addView(keywordTag);
        }
    }

    public void setMaxLineCount(int maxLine) {
        maxLineCount = maxLine;
    }

    public void setOnClickSearchTagListener(OnSearchTagClickListener listener) {
        clickListener = listener;
    }

    public interface OnSearchTagClickListener {
        /**
         * Receives the SearchKeywords bound to the tapped tag.
         */
        void onTagClick(SearchKeywords keywords);
    }
}
