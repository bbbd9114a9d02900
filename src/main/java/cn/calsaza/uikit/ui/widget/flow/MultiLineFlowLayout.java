/*
 * Arranges child views left to right and wraps to a new row when the next child plus its
 * horizontal margins would overrun the width inside the padding. onMeasure measures every child
 * and sums the row heights, stopping at maxLineCount rows and notifying flowLineChangeListener on
 * each wrap. onLayout then regroups the already measured children into rows in lineViews,
 * lineHeights and lineWidths, and places each row according to gravity. The add methods build
 * specific tag views and give them LinearLayout.LayoutParams that carry margins, which the margin
 * casts in measure and layout depend on. Most add methods clear the existing children first, and
 * the selection helpers assume every child is a MallListFilterParamTag.
 */
package cn.calsaza.uikit.ui.widget.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.core.text.TextUtilsCompat;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.GroupPublishNavInfoResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.StyleableRes;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.SelectionParam;
import cn.calsaza.uikit.ui.widget.MallGroupCategoryView;
import cn.calsaza.uikit.ui.widget.MallListHomeDeliveryTagView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * lineViews, lineHeights and lineWidths are parallel by row index and are rebuilt from scratch in
 * every onLayout. gravity takes -1, 0 or 1. Only onMeasure reads maxLineCount, so with the default
 * of 10000 rows measuring is effectively uncapped.
 */
public class MultiLineFlowLayout extends ViewGroup {
    /**
     * Called from onMeasure once per row break on every measure pass, so it can fire repeatedly
     * for content that has not changed.
     */
    private OnFlowLineChangeListener flowLineChangeListener;
    /**
     * Kept from the constructor so the add methods can create tag views.
     */
    private final Context context;
    /**
     * 存储每一行上的子View
     */
    private final List<List<View>> lineViews = new ArrayList<>();
    /**
     * 存储每一行的高度
     */
    private final List<Integer> lineHeights = new ArrayList<>();
    /**
     * 存储每一行的宽度
     */
    private final List<Integer> lineWidths = new ArrayList<>();
    /**
     * 当前行上的所有子View
     */
    private List<View> currentLine = new ArrayList<>();
    /**
     * 对齐方式
     * -1居左，0居中，1居右
     */
    private int gravity;
    // 最大行数
    private int maxLineCount = 10000;

    /**
     * 往流式布局中添加全场满减Tag
     * @param fullReductionTags FullReductionTag Array
     */
    public void addFullReductionTags(List<String> fullReductionTags) {
        // A null or empty list leaves the current children untouched; only a non-empty list
        // replaces them.
        if(fullReductionTags != null && !fullReductionTags.isEmpty()){
            removeAllViews();
            for (String fullReductionTag : fullReductionTags) {
                FullReductionTag reductionTag = new FullReductionTag(context);
                reductionTag.setFullReduction(fullReductionTag);
                ViewGroup.MarginLayoutParams recommendParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A right margin of 5dp spaces the tags within a row; with no vertical margins,
                // wrapped rows sit flush against each other.
                recommendParams.setMargins(0,
                        0,
                        DensityUtil.dp2px(context, 5),
                        0);
                // The copy keeps the margins just set, and the width and height assigned next are
                // what measureChild uses. LinearLayout.LayoutParams extends MarginLayoutParams, so
                // the casts in onMeasure and onLayout succeed.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recommendParams);
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                reductionTag.setLayoutParams(params);
                addView(reductionTag);
            }
        }
    }

    /**
     * 往流布局添加搜索标签
     * @param searchTags List[String] 搜索列表
     */
    public void addSearchTags(List<String> searchTags, OnProgressListener<String> clickListener) {
        if(searchTags != null && !searchTags.isEmpty()){
            removeAllViews();
            for (int i = 0; i < searchTags.size(); i++) {
                String searchTag = searchTags.get(i);
                // Empty strings are skipped, so they never produce blank tags.
                if(!TextUtils.isEmpty(searchTag)){
                    ResoldHistorySearchTag historySearch = new ResoldHistorySearchTag(context);
                    // Forwards the tag's own position, tag and extra unchanged; with a null
                    // listener, clicks do nothing.
                    historySearch.setOnClickTagListener((position, tag, extra) -> {
                        if(clickListener != null){
                            clickListener.onProgress(position, tag, extra);
                        }
                    });
                    historySearch.setSearchTag(searchTag);
                    ViewGroup.MarginLayoutParams recommendParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Right and bottom margins of 10dp give spacing both within a row and between
                    // rows.
                    recommendParams.setMargins(0,
                            0,
                            DensityUtil.dp2px(context, 10),
                            DensityUtil.dp2px(context, 10));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recommendParams);
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    historySearch.setLayoutParams(params);
                    addView(historySearch);
                }
            }
        }
    }

    /**
     * 往流布局添加热门城市标签
     * @param hotCityList List[SiteCityResp]
     */
    public void addHotCityTags(List<SiteCityResp> hotCityList) {
        // Clears the children unconditionally, so an empty list leaves the layout empty; null
        // entries are skipped.
        removeAllViews();
        for (SiteCityResp hotCityInfoResp : hotCityList) {
            if(hotCityInfoResp == null) continue;
            HotCityTag hotCityTag = new HotCityTag(context);
            hotCityTag.setHotCityTag(hotCityInfoResp);
            ViewGroup.MarginLayoutParams recommendParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 7dp margin is on the left rather than the right, so every row, including the
            // first, starts indented by 7dp; the 7.5dp bottom margin separates the rows.
            recommendParams.setMargins(DensityUtil.dp2px(context, 7), 0,
                    0, DensityUtil.dp2px(context, 7.5f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recommendParams);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            hotCityTag.setLayoutParams(params);
            addView(hotCityTag);
        }
    }

    /**
     * 往流布局中添加热搜标签
     * @param hotSearchRespList List[HotSearchResp]
     * @param clickListener 点击标签回调
     */
    public void addHotSearchTags(List<HotSearchResp> hotSearchRespList, OnProgressListener<String> clickListener) {
        if(hotSearchRespList != null && !hotSearchRespList.isEmpty()){
            removeAllViews();
            for (int i = 0; i < hotSearchRespList.size(); i++) {
                HotSearchResp searchTag = hotSearchRespList.get(i);
                if(searchTag != null){
                    ResoldHotSearchTag hotSearch = new ResoldHotSearchTag(context);
                    hotSearch.setOnClickTagListener((position, tag, extra) -> {
                        if(clickListener != null){ clickListener.onProgress(position, tag, extra); }
                    });
                    hotSearch.setSearchTag(searchTag);
                    ViewGroup.MarginLayoutParams recommendParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    recommendParams.setMargins(0,
                            0,
                            DensityUtil.dp2px(context, 10),
                            DensityUtil.dp2px(context, 10));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recommendParams);
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    hotSearch.setLayoutParams(params);
                    addView(hotSearch);
                }
            }
        }
    }

    /**
     * 往流式布局中添加团购商城二级分类标签
     *
     * 二级分类列表，设置了额外参数，不能与添加Tag公用
     * @param title 二级分类标题
     * @param categories 二级分类列表
     */
    public void addMallGroupCategory(String title, List<MallLowerCategoryResp> categories, OnProgressListener<MallLowerCategoryResp> clickListener) {
        // Appends without removing anything, so the category block joins whatever children are
        // already present.
        if (categories != null && !categories.isEmpty()) {
            MallGroupCategoryView categoryView = new MallGroupCategoryView(context);
            categoryView.applyTextConfig(LanguageStore.getSiteConfig(context));
            categoryView.setOnClickCategoryListener((position, category, extra) -> {
                if(clickListener != null){ clickListener.onProgress(position, category, extra); }
            });
            categoryView.bindCategories(title, categories);
            // A MATCH_PARENT width makes measureChild size the view to the full width inside the
            // padding, so it always occupies a row of its own; the 10dp top margin separates it
            // from the row above.
            ViewGroup.MarginLayoutParams recommendParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            recommendParams.setMargins(0, DensityUtil.dp2px(context, 10), 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recommendParams);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            categoryView.setLayoutParams(params);
            addView(categoryView);
        }
    }

    /**
     * 添加配送方式标签
     * @param label 标签名称
     * @param directions 标签附加文本
     * @param labelIcon 标签小图标
     */
    public void addDeliveryTag(String label,
                               String directions,
                               @DrawableRes int labelIcon) {
        // An empty label adds nothing, and this method never clears existing children.
        if(TextUtils.isEmpty(label)){ return; }
        MallListHomeDeliveryTagView deliveryTagView = new MallListHomeDeliveryTagView(context);
        deliveryTagView.bindTag(label, directions, labelIcon);
        ViewGroup.MarginLayoutParams tagParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(0, 0, DensityUtil.dp2px(context, 3), 0);
        // The MATCH_PARENT width from tagParams is overwritten below with WRAP_CONTENT; only the
        // 3dp right margin survives the copy.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tagParams);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        deliveryTagView.setLayoutParams(params);
        addView(deliveryTagView);
    }

    /**
     * 往流式布局中添加筛选条件标签
     * @param needRemove 是否先移除已有标签
     * @param imageParams 筛选条件列表
     * @param selectIndex 标签最小宽度
     * @param filterSelectId 已选中的ID
     * @param clickListener 标签监听
     */
    public void addFilterParamTags(boolean needRemove, List<SelectionParam> imageParams,
                                   int selectIndex, List<String> filterSelectId,
                                   OnProgressListener<SelectionParam> clickListener) {
        if (imageParams != null && !imageParams.isEmpty()) {
            // When needRemove is false the new tags are appended, so callers can add them in
            // batches. A null or empty list does nothing, even when needRemove is true.
            if(needRemove) removeAllViews();
            for (int imageIndex = 0; imageIndex < imageParams.size(); imageIndex++) {
                SelectionParam selectionParam = imageParams.get(imageIndex);
                if(selectionParam == null) continue;
                MallListFilterParamTag paramTag = new MallListFilterParamTag(context);
                // Passes on the tag's position and extra, but replaces the tag's own third
                // argument with the SelectionParam captured for this index.
                paramTag.setOnClickParamListener((position, extra, param) -> {
                    if(clickListener != null){ clickListener.onProgress(position, extra, selectionParam); }
                });
                paramTag.bindData(imageIndex, selectionParam);
                paramTag.setMinWidth(selectIndex);
                // A tag is selected only when filterSelectId contains its param's id; a null or
                // empty list leaves every tag unselected.
                if(filterSelectId == null ||
                        filterSelectId.isEmpty() ||
                        !filterSelectId.contains(selectionParam.getId())) {
                    paramTag.setSelectStatus(false);
                }else{ paramTag.setSelectStatus(true); }
                ViewGroup.MarginLayoutParams paramParams =
                        new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                paramParams.setMargins(0, 0,
                        DensityUtil.dp2px(context, 6),
                        DensityUtil.dp2px(context, 6));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(paramParams);
                params.height = LayoutParams.WRAP_CONTENT;
                params.width = LayoutParams.WRAP_CONTENT;
                paramTag.setLayoutParams(params);
                addView(paramTag);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Views added without layout params get MarginLayoutParams, which the margin casts in
        // onMeasure and onLayout require.
        return new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin-aware params built from their layout attributes.
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    public List<SelectionParam> getMallParamTagList() {
        // Returns null when there are no children. Otherwise it returns each child's
        // SelectionParam in child order, so a list index equals a child index. Every child must be
        // a MallListFilterParamTag; any other view type makes the cast throw.
        if(getChildCount() <= 0){ return null; }
        List<SelectionParam> filterTags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            MallListFilterParamTag childAt = (MallListFilterParamTag) getChildAt(i);
            filterTags.add(childAt.getSelectionParam());
        }
        return filterTags;
    }

    /**
     * 添加模块导航
     * @param navResps List[GroupPublishNavInfoResp]
     */
    public void addPublishNavs(List<GroupPublishNavInfoResp> navResps,
                               OnProgressListener<String> clickNavListener) {
        // A null or empty list returns before clearing, so the existing navs stay in place.
        if(navResps == null || navResps.isEmpty()){ return; }
        removeAllViews();
        for (int i = 0; i < navResps.size(); i++) {
            GroupPublishNavInfoResp navResp = navResps.get(i);
            if(navResp == null){ continue; }
            PublishModuleNavView navigationView = new PublishModuleNavView(context);
            navigationView.setOnClickNavListener((position, url, extra) ->{
                if(clickNavListener != null){ clickNavListener.onProgress(position, url, extra); }
            });
            navigationView.setModuleNavInfo(navResp);
            ViewGroup.MarginLayoutParams recommendParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each nav has a 20.5dp top margin, and its MATCH_PARENT width below puts every nav on
            // its own row.
            recommendParams.setMargins(0, DensityUtil.dp2px(context, 20.5f), 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recommendParams);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            navigationView.setLayoutParams(params);
            addView(navigationView);
        }
    }

    /**
     * 往流式布局中添加二手筛选条件标签
     * @param resoldTagList 筛选条件列表
     * @param selectIndex 标签最小宽度
     * @param filterSelectId 已选中的ID
     * @param onClickListener 标签监听
     */
    public void addResoldFilterTags(List<SelectionParam> resoldTagList, int selectIndex,
                                    List<String> filterSelectId,
                                    OnProgressListener<SelectionParam> onClickListener) {
        if (resoldTagList == null || resoldTagList.isEmpty()) {
            return;
        }
        removeAllViews();
        for (int index = 0; index < resoldTagList.size(); index++) {
            SelectionParam selectionParam = resoldTagList.get(index);
            if(selectionParam == null) continue;
            ResoldFilterParamTag filterParamTag = new ResoldFilterParamTag(context);
            filterParamTag.setOnClickParamListener((position, extra, param) -> {
                if(onClickListener != null){ onClickListener.onProgress(position, extra, selectionParam); }
            });
            // Only the name is displayed; the id is used solely for the selection check below.
            filterParamTag.bindParam(index, selectionParam.getName());
            filterParamTag.setMinWidth(selectIndex);
            if(filterSelectId == null ||
                    filterSelectId.isEmpty() ||
                    !filterSelectId.contains(selectionParam.getId())) {
                filterParamTag.setSelectStatus(false);
            }else{ filterParamTag.setSelectStatus(true); }
            ViewGroup.MarginLayoutParams paramParams =
                    new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            // Margins of 8dp on the right and 13dp at the bottom space the tags within and between
            // rows.
            paramParams.setMargins(0, 0,
                    DensityUtil.dp2px(context, 8),
                    DensityUtil.dp2px(context, 13));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(paramParams);
            params.height = LayoutParams.WRAP_CONTENT;
            params.width = LayoutParams.WRAP_CONTENT;
            filterParamTag.setLayoutParams(params);
            addView(filterParamTag);
        }
    }

    /**
     * 添加二手信息详情标签
     * @param resoldDetailTags List[String] 需要展示的标签
     */
    public void addResoldDetailTags(List<String> resoldDetailTags) {
        if(resoldDetailTags != null && !resoldDetailTags.isEmpty()){
            removeAllViews();
            for (int i = 0; i < resoldDetailTags.size(); i++) {
                String tagText = resoldDetailTags.get(i);
                // Empty strings are skipped, and a null or empty list keeps the current children.
                if(!TextUtils.isEmpty(tagText)){
                    ResoldDetailTag resoldDetailTag = new ResoldDetailTag(context);
                    resoldDetailTag.setResoldInfoTag(tagText);
                    ViewGroup.MarginLayoutParams recommendParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    recommendParams.setMargins(0, 0,
                            DensityUtil.dp2px(context, 8), 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recommendParams);
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    resoldDetailTag.setLayoutParams(params);
                    addView(resoldDetailTag);
                }
            }
        }
    }

    /**
     * Rebuilds the rows from the sizes stored by the last measure pass rather than measuring
     * again, so it depends on onMeasure having run. Unlike onMeasure, its wrap test does not
     * consult maxLineCount, so every child is placed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineViews.clear();
        lineHeights.clear();
        lineWidths.clear();
        // currentLine still references the last row list from the previous pass; lineViews was
        // cleared above, so emptying it lets it serve as this pass's first row.
        currentLine.clear();
        int width = getWidth();
        int lineHeight = 0;
        int lineWidth = 0;
        int cCount = getChildCount();
        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // GONE children take no space and never start a row.
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // 记录LineHeight
                lineHeights.add(lineHeight);
                // 记录当前行的Views
                lineViews.add(currentLine);
                // 记录当前行的宽度
                lineWidths.add(lineWidth);
                // 重置行的宽高
                lineHeight = lp.topMargin + childHeight + lp.bottomMargin;
                // A child that overflows still breaks the row even when the row is empty, so an
                // oversized first child leaves an empty row of height 0 ahead of it. Example: with
                // an inner width of 300 and a row width of 250, a 60px child with no margins gives
                // 310 > 300; it starts a new row, lineWidth is reset to 0 and then raised to 60.
                lineWidth = 0;
                // 重置当前行的View集合
                currentLine = new ArrayList<>();
            }
            // Row width includes the horizontal margins, the same amount the placement loop below
            // advances by for each child.
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            currentLine.add(child);
        }
        // 处理最后一行
        lineHeights.add(lineHeight);
        // The row still open after the loop is stored here; with no visible children this stores
        // one empty row of height 0.
        lineWidths.add(lineWidth);
        lineViews.add(currentLine);

        // 设置子View的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = lineViews.size();
        for (int i = 0; i < lineNum; i++) {
            // 当前行的所有的View
            currentLine = lineViews.get(i);
            lineHeight = lineHeights.get(i);
            int currentLineWidth = lineWidths.get(i);
            int cCount1 = currentLine.size();
            // With -1, each row starts at the left padding. With 0 and no padding, a row 600 wide
            // in a width of 1000 starts at (1000 - 600) / 2 = 200. With 1 and no padding, it
            // starts at 1000 - 600 = 400.
            switch (gravity) {
                // gravity=-1，居左
                case -1:
                    left = getPaddingLeft();
                    break;
                // 表示左右居中，只需调整left的值即可
                case 0:
                    left = (width - currentLineWidth) / 2 + getPaddingLeft();
                    break;
                // gravity=1，居右
                case 1:
                    // Reversing puts the row's first-added child rightmost. It changes the list
                    // stored in lineViews, which the next onLayout rebuilds.
                    left = width - currentLineWidth - getPaddingRight();
                    // 居右时倒序排列当前行
                    Collections.reverse(currentLine);
                    break;
            }
            for (int j = 0; j < cCount1; j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Children are top-aligned within their row, offset only by their own top margin;
                // shorter children are not centred vertically.
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();

                child.layout(cl, ct, cr, cb);
                // Advancing by the width plus both margins matches what was added to lineWidth, so
                // the centred and right-aligned starts computed from lineWidths match the span
                // actually used.
                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            // Rows stack by their tallest child, including that child's vertical margins.
            top += lineHeight;
        }

    }

    public MultiLineFlowLayout(Context context) {
        this(context, null);
    }

    public MultiLineFlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MultiLineFlowLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;

        // The single-argument constructor passes a null attribute set, so gravity falls back to
        // -1.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes.SearchFlowLayout);
        gravity = typedArray.getInt(StyleableRes.SearchFlowLayout_gravity, -1);
        // Under a right-to-left locale, -1 and 1 swap; the centre value 0 stays.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            gravity = gravity == -1 ? 1 : gravity == 1 ? -1 : gravity;
        }

        // The styled attributes are recycled right after gravity is read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();

        int lineCount = 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // measure
            if (child.getVisibility() == View.GONE) {
                // When the last child is GONE, the end-of-loop check below is skipped, so the open
                // row is closed here instead, while under maxLineCount as below.
                if (i == cCount - 1 && lineCount < maxLineCount) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }

            // measureChild uses the parent spec minus the padding; margins are added afterwards
            // into childWidth and childHeight.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = child.getLayoutParams();

            MarginLayoutParams mlp = (MarginLayoutParams) lp;

            int childWidth = child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            int childHeight = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;

            // 达到最大行数后不再换行
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight() && lineCount < maxLineCount) {
                // Rows break only while lineCount < maxLineCount. After that, later children only
                // widen the current row, and the last-child check skips adding its height, so the
                // height covers exactly maxLineCount rows. Example: three rows of 40px with a cap
                // of 2 give two breaks (lineCount 2), row three is never added, and the height is
                // 80. A cap of 0 yields a height of 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineHeight = childHeight;
                lineWidth = childWidth;
                lineCount++;
                if(flowLineChangeListener != null){
                    flowLineChangeListener.onLineChanged();
                }
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 如果是最后一个元素
            if (i == cCount - 1 && lineCount < maxLineCount) {
                // Closes the final row when the cap has not been reached.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }

        // With EXACTLY the spec size is used; AT_MOST and UNSPECIFIED both take the content size
        // plus padding.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());

    }

    /**
     * 设置子标签选择状态
     * @param index 设置子标签的index
     */
    public void setChildSelectStatus(int index, boolean status) {
        // An out-of-range index makes getChildAt return null, so nothing changes; a child at a
        // valid index must be a MallListFilterParamTag.
        MallListFilterParamTag childAt = (MallListFilterParamTag) getChildAt(index);
        if(childAt != null){ childAt.setSelectStatus(status); }
    }

    /**
     * 根据筛选条件设置对应子标签的选择状态
     * @param cacheParam SelectionParam 要设置的筛选条件
     * @param status 是否选中
     */
    public void setSelectStatusByParam(SelectionParam cacheParam, boolean status) {
        // indexOf matches using SelectionParam's equals; when nothing matches, the index is -1,
        // getChildAt returns null, and no tag changes.
        List<SelectionParam> paramTagList = getMallParamTagList();
        if(paramTagList == null){ return; }
        MallListFilterParamTag childAt = (MallListFilterParamTag) getChildAt(paramTagList.indexOf(cacheParam));
        if(childAt != null){ childAt.setSelectStatus(status); }
    }

    public void setMaxLineCount(int lineCount){
        // Nothing is re-measured here; the new cap applies at the next measure pass.
        this.maxLineCount = lineCount;
    }

    /**
     * 设置流布局行改变监听
     * @param listener OnFlowLineChangeListener
     */
    public void setOnFlowLineChangeListener(OnFlowLineChangeListener listener){
        this.flowLineChangeListener = listener;
    }

    /**
     * Invoked during measurement, once for each row break.
     */
    public interface OnFlowLineChangeListener{
        void onLineChanged();
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Because p is typed as LayoutParams, this picks the MarginLayoutParams constructor that
        // copies only width and height, so any margins on the source are not carried over.
        return new MarginLayoutParams(p);
    }


}
