/*
 * A recruit-home section of enterprises (hot, public institutions, recommended): a header with the
 * section title and a "view more" link to the module's company list, the enterprises
 * (NewestRecommendEnterpriseAdapter), and a no-data text shown instead of the list when none came.
 * Taps on an enterprise or on "view more" hand the page URL to the listener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.uikit.model.NewestEnterprise;
import cn.calsaza.uikit.ui.recruit.adapter.NewestRecommendEnterpriseAdapter;

import java.util.List;

/**
 * 推荐企业
 */
public class NewestRecommendEnterpriseLayout extends LinearLayout {

    private TextView titleView;
    private TextView moreView;
    private TextView noDataView;
    private RecyclerView recycler;
    private NewestRecommendEnterpriseAdapter adapter;
    private OnClickEnterpriseListener enterpriseListener;
    /**
     * The module's base URL. While it is null or empty, "view more" does nothing.
     */
    private String moreUrl;

    public NewestRecommendEnterpriseLayout(@NonNull Context context) {
        this(context, null);
    }

    public NewestRecommendEnterpriseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewestRecommendEnterpriseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(context, 15);
        // There is no bottom padding, so the last row or the no-data text meets the next section
        // directly.
        setPadding(padding, padding, padding, 0);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        // A zero width with weight 1 lets the title take all the leftover width, which pushes the
        // "view more" link to the right edge.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        moreView = new TextView(context);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        moreView.setTextColor(Color.parseColor("#FF999999"));
        moreView.setOnClickListener(v -> {
            // Repeated taps that come too fast are ignored.
            if (CommonUtil.isFastDoubleClick(moreView)) {
                return;
            }
            if (enterpriseListener != null && !TextUtils.isEmpty(moreUrl)) {
                // The company list path is added to the base URL, so a base of X opens
                // X/company.html.
                enterpriseListener.onClickEnterprise(moreUrl + "/company.html");
            }
        });
        header.addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off, so scrolling is left to the enclosing page.
        recycler.setNestedScrollingEnabled(false);
        adapter = new NewestRecommendEnterpriseAdapter(context);
        // Only the URL is forwarded, and the position and action are dropped. The listener is read
        // at tap time, so it may be set after construction.
        adapter.setClickListener((position, action, url) -> {
            if (enterpriseListener != null) {
                enterpriseListener.onClickEnterprise(url);
            }
        });
        recycler.setAdapter(adapter);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listParams.topMargin = DensityUtil.dp2px(context, 10);
        addView(recycler, listParams);

        noDataView = new TextView(context);
        noDataView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        noDataView.setTextColor(Color.parseColor("#FF999999"));
        noDataView.setGravity(Gravity.CENTER);
        int gap = DensityUtil.dp2px(context, 20);
        noDataView.setPadding(0, gap, 0, gap);
        // This stays hidden until setEnterprises receives an empty or null list.
        noDataView.setVisibility(View.GONE);
        addView(noDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文案
     *
     * @param title          标题
     * @param positionFormat 在招职位数格式
     * @param viewMore       查看更多
     * @param noData         暂无数据
     */
    public void setTexts(String title, String positionFormat, String viewMore, String noData) {
        titleView.setText(title);
        // The format string goes to the adapter, which uses it for each enterprise's open-position
        // count.
        adapter.setJobCountFormat(positionFormat);
        moreView.setText(viewMore);
        noDataView.setText(noData);
    }

    /**
     * 设置模块链接（“查看更多”打开其企业列表）
     */
    public void setMoreUrl(String url) {
        this.moreUrl = url;
    }

    /**
     * 设置企业列表（null或空时显示暂无数据）
     */
    public void setEnterprises(List<NewestEnterprise> enterprises) {
        // A null list and an empty list are treated the same way.
        boolean empty = enterprises == null || enterprises.isEmpty();
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // On an empty list the adapter is left as it was, and its old rows are only hidden. The
        // next non-empty call replaces them.
        if (!empty) {
            adapter.setEnterprises(enterprises);
        }
    }

    public void setOnClickEnterpriseListener(OnClickEnterpriseListener listener) {
        this.enterpriseListener = listener;
    }

    /**
     * 企业点击监听
     */
    public interface OnClickEnterpriseListener {
        void onClickEnterprise(String url);
    }
}
