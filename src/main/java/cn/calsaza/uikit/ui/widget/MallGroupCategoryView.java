/*
 * A titled three-column grid of group-buy categories that hides itself when there is nothing to
 * show. initView inflates the layout, sets up the grid with transparent vertical and horizontal
 * dividers, and attaches the adapter. bindCategories then fills the grid and wires item taps to
 * the listener given by setOnClickCategoryListener. applyTextConfig passes the site captions on to
 * the adapter.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseScrollView;
import cn.calsaza.uikit.ui.mall.adapter.MallGroupCategoryAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

public class MallGroupCategoryView extends BaseScrollView {

    private TextView titleText;
    private RecyclerView categoryRecycler;
    private MallGroupCategoryAdapter categoryAdapter;
    /**
     * Read only when a category is tapped, so it may be set before or after bindCategories; while
     * it is null, taps do nothing.
     */
    private OnProgressListener<MallLowerCategoryResp> categoryListener;

    public MallGroupCategoryView(@NonNull Context context) {
        super(context);
    }

    public MallGroupCategoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallGroupCategoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Uses context2 from the base scroll view for inflating and for every helper below.
        View root = View.inflate(context2, LayoutRes2.view_mall_group_category, this);
        titleText = (TextView) findView(root, ViewIds.tv_title);

        categoryRecycler = (RecyclerView) findView(root, ViewIds.recycler_group_category);
        // A span count of 3 lays the categories out three per row; for example, seven categories
        // fill rows of 3, 3 and 1.
        categoryRecycler.setLayoutManager(new GridLayoutManager(context2, 3));

        // The vertical decoration puts transparent gaps between the three columns, including after
        // the last one.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> verticalBaseBuilder = new VerticalDividerItemDecoration.Builder(context2);
        verticalBaseBuilder.setPaint(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 6f));
        VerticalDividerItemDecoration.Builder verticalBuilder = (VerticalDividerItemDecoration.Builder) verticalBaseBuilder;
        verticalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 6f));
        verticalBuilder.setShowLastDivider(true);
        final VerticalDividerItemDecoration verticalDecoration = verticalBuilder.build();

        // The horizontal decoration puts gaps between rows and is given the vertical decoration,
        // so the vertical one must be built first.
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> horizontalBaseBuilder = new HorizontalDividerItemDecoration.Builder(context2);
        horizontalBaseBuilder.setPaint(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 8f));
        HorizontalDividerItemDecoration.Builder horizontalBuilder = (HorizontalDividerItemDecoration.Builder) horizontalBaseBuilder;
        horizontalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context2, ColorRes2.transparent, 8f));
        horizontalBuilder.setVerticalDecoration(verticalDecoration);
        horizontalBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration horizontalDecoration = horizontalBuilder.build();
        // Both decorations are added to the recycler; because both paints are transparent, they
        // only add spacing.
        categoryRecycler.addItemDecoration(verticalDecoration);
        categoryRecycler.addItemDecoration(horizontalDecoration);

        categoryAdapter = new MallGroupCategoryAdapter(context2);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * 应用自定义文案
     *
     * @param siteTextConfig 自定义文案
     */
    public void applyTextConfig(TextSiteConfigResp siteTextConfig) {
        // A null config leaves the adapter's captions unchanged.
        if (siteTextConfig == null) {
            return;
        }
        categoryAdapter.applySiteConfig(siteTextConfig);
    }

    /**
     * 绑定拼团类目数据
     *
     * @param title      标题
     * @param categories 类目数据
     */
    public void bindCategories(String title, List<MallLowerCategoryResp> categories) {
        // Null or empty data hides the whole view rather than showing an empty title. Otherwise
        // the view becomes visible again, so a later non-empty bind restores it.
        if (categories == null || categories.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        titleText.setText(title);
        categoryAdapter.setItems(categories);
        // The click listener is reset on every bind. It reports the position, a fixed 0 and the
        // tapped category to onProgress.
        categoryAdapter.setOnItemClickListener((position, row, resp) -> {
            if (categoryListener != null) {
                categoryListener.onProgress(position, 0, resp);
            }
        });
    }

    /**
     * 设置类目监听器
     *
     * @param listener 监听器
     */
    public void setOnClickCategoryListener(OnProgressListener<MallLowerCategoryResp> listener) {
        this.categoryListener = listener;
    }
}
