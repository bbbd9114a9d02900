/*
 * A section that shows a title, a "next" link text and a horizontal list of HouseActivity items,
 * with a no-data text shown instead of the list when there are no items. setHeaderData fills the
 * texts and passes the price unit and head title to the adapter. setActivities switches between
 * the list and the no-data text. setNextLink shows or hides the link text. Item taps and link taps
 * both deliver a url to the single OnActivityClickListener.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.HouseActivity;
import cn.calsaza.uikit.ui.house.adapter.HouseActivityAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class HouseActivityLayout extends LinearLayout {
    private TextView titleView;
    private TextView nextView;
    private TextView noDataView;

    private RecyclerView activityList;
    private HouseActivityAdapter adapter;

    private final Context context;

    public HouseActivityLayout(Context context) {
        this(context, null);
    }

    public HouseActivityLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseActivityLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_house_activity, this);

        titleView = rootView.findViewById(ViewIds.tv_text_activity);
        nextView = rootView.findViewById(ViewIds.tv_next);
        noDataView = rootView.findViewById(ViewIds.tv_no_data);

        activityList = rootView.findViewById(ViewIds.recycler_activity);
        // Nested scrolling is disabled so the horizontal list does not join the parent's nested
        // scroll.
        activityList.setNestedScrollingEnabled(false);
        activityList.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The 12 dp width is converted to pixels. The paint is transparent, so the decoration only
        // spaces items apart.
        paint.setStrokeWidth(DensityUtil.dp2px(context, 12f));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        // The same paint object serves both divider paints, so both gaps are 12 dp.
        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(paint)
                .setPaint2(paint)
                .setShowLastDivider(true)
                .build();
        activityList.addItemDecoration(itemDecoration);

        adapter = new HouseActivityAdapter(context);
        activityList.setAdapter(adapter);
    }

    public void setActivities(List<HouseActivity> items) {
        if (items == null || items.isEmpty()) {
            // The adapter keeps its previous items here; they are only hidden behind the no-data
            // text.
            activityList.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
        } else {
            activityList.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);

            adapter.setItems(items);
            // The item click handler is attached only when a non-empty list arrives. It reads
            // clickListener at tap time, so registering the listener later still works.
            adapter.setListener((view, pos, url) -> {
                if (clickListener != null) {
                    clickListener.onClick(url);
                }
            });
        }
    }

    public void setNextLink(String nextLink) {
        // A null or empty link hides the text. A handler set by an earlier call stays attached to
        // the hidden view.
        if (TextUtils.isEmpty(nextLink)) {
            nextView.setVisibility(GONE);
        } else {
            nextView.setVisibility(VISIBLE);
            nextView.setOnClickListener(v -> {
                // Taps that CommonUtil.isFastDoubleClick reports for this view are ignored, so
                // rapid taps do not deliver the link twice.
                if (CommonUtil.isFastDoubleClick(nextView)) {
                    return;
                }

                if (clickListener != null) {
                    // Delivers the link captured from this call. A later setNextLink replaces the
                    // handler with one that holds the new link.
                    clickListener.onClick(nextLink);
                }
            });
        }
    }

    /**
     * Argument order matters: title, next text and no-data text fill the three header views, and
     * the last two go to the adapter as its price unit and head title labels.
     */
    public void setHeaderData(String title, String nextTitle, String noDataTitle, String priceUnit, String headTitle) {
        titleView.setText(title);
        nextView.setText(nextTitle);
        noDataView.setText(noDataTitle);

        adapter.setLabels(priceUnit, headTitle);
    }

    private OnActivityClickListener clickListener;

    public void setOnClickActivityListener(OnActivityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnActivityClickListener {
        void onClick(String url);
    }
}
