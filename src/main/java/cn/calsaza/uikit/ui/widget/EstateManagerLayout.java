/*
 * Shows estate managers as a horizontal row, with three header texts, a no-data text and a "view
 * more" button. The three-argument constructor stores the context and builds the views, and the
 * other constructors chain to it. Manager items and the view-more button both report through the
 * one OnManagerClickListener, which is looked up only when a click happens. Unlike the similar
 * list widgets, the view-more button is hidden whenever no URL is given. This way an empty URL
 * leaves no button that would do nothing when tapped.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.EstateManager;
import cn.calsaza.uikit.ui.house.adapter.EstateManagerAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class EstateManagerLayout extends LinearLayout {

    private final Context context;
    private RecyclerView recyclerView;
    private TextView viewMoreView;
    private TextView noDataView;
    private TextView buySellRentText;
    private TextView findManagerText;
    private TextView saveTimeText;

    private EstateManagerAdapter adapter;
    private OnManagerClickListener listener;

    public EstateManagerLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the horizontal list and its spacing, then looks up the texts. It runs from the
     * constructor, so the setters can rely on every field being set.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_house_manager, this);
        recyclerView = view.findViewById(ViewIds.recycler_estate_manager);
        // With nested scrolling off, the row does not take part in nested scrolling with an
        // enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(context, FullyLinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Both paints are transparent, so the decoration draws nothing visible and only leaves
        // gaps. Here the gaps are 10dp for setPaint and 12dp for setPaint2, each converted to
        // pixels by DensityUtil.
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 10.0F));
        linePaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        Paint paddingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paddingPaint.setStrokeWidth(DensityUtil.dp2px(context, 12.0F));
        paddingPaint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        FlexibleDividerDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(linePaint);
        ((VerticalDividerItemDecoration.Builder) builder).setPaint2(paddingPaint);
        ((VerticalDividerItemDecoration.Builder) builder).setShowLastDivider(true);
        // The builder is held as the base builder type, so it is cast back to the vertical builder
        // for the vertical-only settings and for build.
        VerticalDividerItemDecoration decoration = ((VerticalDividerItemDecoration.Builder) builder).build();
        recyclerView.addItemDecoration(decoration);
        adapter = new EstateManagerAdapter(context);
        recyclerView.setAdapter(adapter);
        viewMoreView = view.findViewById(ViewIds.tv_view_more);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        buySellRentText = view.findViewById(ViewIds.tv_buy_sell_rent_rental);
        findManagerText = view.findViewById(ViewIds.tv_text_find_manager);
        saveTimeText = view.findViewById(ViewIds.tv_text_save_time_and_convenient);
    }

    public void setManagerList(List<EstateManager> list) {
        // Null and empty lists both hide the row. The adapter is not cleared, so its old items are
        // still there if a later call shows the row again.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);
            adapter.setItems(list);
            // The third argument of the adapter callback is forwarded as the manager id string.
            // The listener field is checked at click time, so its order relative to
            // setOnClickManagerListener does not matter.
            adapter.setListener((position, typeButton, item1) -> {
                if (listener != null) {
                    listener.onClick(item1);
                }
            });
        }
    }

    public void setMoreUrl(String moreUrl) {
        // An empty URL hides the button but leaves any click listener from an earlier call
        // attached.
        if (TextUtils.isEmpty(moreUrl)) {
            viewMoreView.setVisibility(GONE);
        } else {
            viewMoreView.setVisibility(VISIBLE);
            viewMoreView.setOnClickListener(v -> {
                // Fast repeated taps on the button are ignored, as decided by CommonUtil.
                if (CommonUtil.isFastDoubleClick(viewMoreView)) return;
                if (listener != null) {
                    listener.onClick(moreUrl);
                }
            });
        }
    }

    public void setTexts(String text1, String text2, String text3, String buyText, String sellText,
                         String rentText, String onCopyText, String viewMoreText, String noDataText) {
        // The text1 to text3 parameters go to the buy-sell-rent, find-manager and save-time header
        // texts, in that order.
        buySellRentText.setText(text1);
        findManagerText.setText(text2);
        saveTimeText.setText(text3);
        viewMoreView.setText(viewMoreText);
        noDataView.setText(noDataText);
        // The adapter labels must be passed in buy, sell, rent, copy order.
        adapter.setLabels(buyText, sellText, rentText, onCopyText);
    }

    public void setOnClickManagerListener(OnManagerClickListener listener) {
        this.listener = listener;
    }

    public EstateManagerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EstateManagerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be stored before initView runs, because initView inflates and builds
        // the list decorations with it.
        this.context = context;
        initView();
    }

    public interface OnManagerClickListener {
        void onClick(String id);
    }
}
