/*
 * A vertical list of enterprise entries with a title, a show-more label and a no-data message.
 * Construction inflates the layout and attaches a recycler with a fixed adapter. showEnterprises
 * then fills the list or switches to the no-data message, and setTexts fills the labels. Item
 * clicks reach the host only as a URL passed to the EnterpriseClickListener. That listener is
 * looked up at click time, so it may be set before or after data arrives.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.ZPHEnterpriseResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.recruit.adapter.ZPHRecommendEnterpriseAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.FullyLinearLayoutManager;

import java.util.List;

public class RecruitHomeZPHLayout extends LinearLayout {
    private final Context context;
    private TextView titleView;
    private TextView showMoreView;
    private TextView noDataView;
    private RecyclerView recycler;
    private ZPHRecommendEnterpriseAdapter adapter;
    private EnterpriseClickListener clickListener;

    public RecruitHomeZPHLayout(Context context) {
        this(context, null);
    }

    public RecruitHomeZPHLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecruitHomeZPHLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_newest_recommend_enterprise, this);
        noDataView = view.findViewById(ViewIds.tv_no_data);
        showMoreView = view.findViewById(ViewIds.tv_show_more);
        titleView = view.findViewById(ViewIds.tv_text_newest_enterprise);
        recycler = view.findViewById(ViewIds.recycler_newest_recommend_enterprise);
        // Nested scrolling is off, so the list does not take part in nested scrolling with an
        // enclosing scroll container.
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new FullyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The divider is painted transparent, so it only adds a 10 dp gap, converted to pixels by
        // dp2px, between rows.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 10f));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(paint)
                .build();
        recycler.addItemDecoration(dividerItemDecoration);
        adapter = new ZPHRecommendEnterpriseAdapter(context);
        recycler.setAdapter(adapter);
    }

    /**
     * A null or empty list hides the recycler and shows noDataView without clearing the adapter. A
     * non-empty list restores visibility, hands the list to the adapter and registers the click
     * listener again. That listener forwards only the URL and ignores position and type.
     */
    public void showEnterprises(List<ZPHEnterpriseResp> list) {
        if(list == null || list.isEmpty()) {
            recycler.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
            return;
        }
        recycler.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        adapter.setItems(list);
        adapter.setOnItemClickListener((position, type, url) -> {
            if(clickListener == null) return;
            clickListener.onClickEnterprise(url);
        });
    }

    /**
     * Only title, showMore and noDesc are applied, to the title, show-more and no-data views
     * respectively.
     */
    public void setTexts(String title, String hot, String showMore, String noDesc) {
        titleView.setText(title);
        showMoreView.setText(showMore);
        noDataView.setText(noDesc);
    }

    public void setOnClickEnterpriseListener(EnterpriseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface EnterpriseClickListener {
        void onClickEnterprise(String url);
    }
}
