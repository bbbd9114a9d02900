/*
 * Shows a titled vertical list of estate intermediaries. A no-data text takes the list's place
 * when there are no items, and two "more" buttons share one URL. The constructors all lead to the
 * three-argument form, which stores the context and builds the child views. After that, callers
 * may supply the texts, the list and the more URL in any order. Every click, on a list item or on
 * a more button, ends in the one OnIntermediaryClickListener, so a caller tells the two kinds
 * apart only by the string it receives.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.EstateIntermediary;
import cn.calsaza.uikit.ui.house.adapter.EstateIntermediaryAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class EstateIntermediaryLayout extends LinearLayout {

    private final Context context;
    private TextView titleText;
    private TextView nextView;
    private RecyclerView recyclerView;
    private TextView noDataView;
    private TextView viewMoreView;

    private EstateIntermediaryAdapter adapter;

    private OnIntermediaryClickListener listener;

    public EstateIntermediaryLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view and sets up the list. It runs from the constructor, so
     * every public setter can rely on these fields being non-null.
     */
    private void initView() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so view is this layout itself.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_estate_intermediary, this);
        titleText = view.findViewById(ViewIds.tv_text_intermediary);
        nextView = view.findViewById(ViewIds.tv_next);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        viewMoreView = view.findViewById(ViewIds.tv_view_more);
        recyclerView = view.findViewById(ViewIds.recycler_intermediary);
        // Nested scrolling is turned off, so the list takes no part in nested scrolling with an
        // enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(context, FullyLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are separated by the shape_default_divider drawable. The builder is held as the
        // base builder type, so it is cast back to the horizontal builder to build.
        FlexibleDividerDecoration.Builder builder1 = new HorizontalDividerItemDecoration.Builder(context);
        builder1.setDrawableRes(DrawableRes2.shape_default_divider);
        HorizontalDividerItemDecoration decoration1 = ((HorizontalDividerItemDecoration.Builder) builder1).build();
        recyclerView.addItemDecoration(decoration1);
        adapter = new EstateIntermediaryAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setIntermediaryList(List<EstateIntermediary> list) {
        // Null and empty lists are handled alike. The adapter keeps whatever items it had before,
        // and only the visibility of the list and the no-data text switches.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);
            adapter.setItems(list);
            // The item callback's third argument is forwarded as the id string. The listener field
            // is read on each click rather than captured here, so a listener set later still
            // receives item clicks.
            adapter.setListener((position, typeButton, item1) -> {
                if (listener != null) {
                    listener.onClick(item1);
                }
            });
        }
    }

    public void setMoreUrl(String moreUrl) {
        // An empty or null URL attaches nothing, so listeners from an earlier non-empty call stay
        // in place.
        if (!TextUtils.isEmpty(moreUrl)) {
            nextView.setOnClickListener(v -> {
                // Repeated taps that CommonUtil judges too fast are dropped, tracked per view.
                if (CommonUtil.isFastDoubleClick(nextView)) return;
                if (listener != null) {
                    listener.onClick(moreUrl);
                }
            });
            viewMoreView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(viewMoreView)) return;
                if (listener != null) {
                    listener.onClick(moreUrl);
                }
            });
        }
    }

    public void setTexts(String text, String nextText, String noDataText, String enterText, String rentText,
                         String saleText, String onCopyText, String viewMoreText) {
        titleText.setText(text);
        nextView.setText(nextText);
        noDataView.setText(noDataText);
        viewMoreView.setText(viewMoreText);
        // The four adapter labels must be passed in enter, rent, sale, copy order.
        adapter.setLabels(enterText, rentText, saleText, onCopyText);
    }

    public void setOnClickEstateIntrmediaryListener(OnIntermediaryClickListener listener) {
        this.listener = listener;
    }

    public EstateIntermediaryLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context field has to be assigned before initView, which inflates and builds the list
     * with it.
     */
    public EstateIntermediaryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public interface OnIntermediaryClickListener {
        void onClick(String id);
    }
}
