/*
 * Shows a titled vertical list of estate market news, with a no-data text and two "more" buttons
 * that open the same URL. Construction stores the context and inflates the layout, and every
 * constructor chains to the three-argument one. News item clicks and more-button clicks both end
 * in OnMarketNewsClickListener. That listener is read only when a click happens. setTexts also
 * passes a view-count format string to the adapter, which renders each item's view count with it.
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
import cn.calsaza.uikit.model.EstateMarketNews;
import cn.calsaza.uikit.ui.house.adapter.EstateMarketNewsAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class EstateMarketNewsLayout extends LinearLayout {

    private final Context context;
    private TextView titleText;
    private TextView nextView;
    private RecyclerView recyclerView;
    private TextView noDataView;
    private TextView viewMoreView;

    private EstateMarketNewsAdapter adapter;

    private OnMarketNewsClickListener listener;

    public EstateMarketNewsLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout and sets up the list. It is called from the constructor, so the setters
     * can rely on non-null views and adapter.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_estate_market_news, this);
        titleText = view.findViewById(ViewIds.tv_text_estate_market_news);
        nextView = view.findViewById(ViewIds.tv_next);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        viewMoreView = view.findViewById(ViewIds.tv_view_more);
        recyclerView = view.findViewById(ViewIds.recycler_estate_market_news);
        // Nested scrolling is off, so the list does not take part in nested scrolling with an
        // enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(context, FullyLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // News rows are separated by the shape_default_divider drawable. The base-typed builder is
        // cast back to the horizontal builder to build.
        FlexibleDividerDecoration.Builder builder1 = new HorizontalDividerItemDecoration.Builder(context);
        builder1.setDrawableRes(DrawableRes2.shape_default_divider);
        HorizontalDividerItemDecoration decoration1 = ((HorizontalDividerItemDecoration.Builder) builder1).build();
        recyclerView.addItemDecoration(decoration1);
        adapter = new EstateMarketNewsAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setNewsList(List<EstateMarketNews> list) {
        // Null and empty lists both show the no-data text. The adapter keeps any items from an
        // earlier call.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);
            adapter.setItems(list);
            // Forwards the callback's third argument as the news id. Because the listener field is
            // read per click, a listener set after the list still receives the clicks.
            adapter.setListener((position, typeButton, item1) -> {
                if (listener != null) {
                    listener.onClick(item1);
                }
            });
        }
    }

    public void setMoreUrl(String moreUrl) {
        // An empty or null URL leaves both buttons untouched, including any listeners set by an
        // earlier call.
        if (!TextUtils.isEmpty(moreUrl)) {
            nextView.setOnClickListener(v -> {
                // Taps that CommonUtil considers a fast double click are dropped.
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

    public void setTexts(String text, String next, String viewNum,
                         String noDataText, String viewMoreText) {
        titleText.setText(text);
        nextView.setText(next);
        noDataView.setText(noDataText);
        viewMoreView.setText(viewMoreText);
        // viewNum is handed to the adapter as the format for each item's view count.
        adapter.setViewNumFormat(viewNum);
    }

    public void setOnClickEstateNewsListener(OnMarketNewsClickListener listener) {
        this.listener = listener;
    }

    public EstateMarketNewsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EstateMarketNewsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is assigned before initView, which needs it for inflating and for the list
        // setup.
        this.context = context;
        initView();
    }

    public interface OnMarketNewsClickListener {
        void onClick(String id);
    }
}
