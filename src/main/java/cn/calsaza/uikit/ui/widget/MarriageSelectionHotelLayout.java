/*
 * The marriage home's "selected hotels" section: a header with the title and a "view more" link,
 * above the hotels (MarriageSelectionHotelAdapter, which shows a no-data row when there are none).
 * A hotel tap opens its page through the owning fragment; "view more" goes to the listener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.nativeui.server.resp.MarriageHotelResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.marriage.adapter.MarriageSelectionHotelAdapter;

import java.util.List;

/**
 * 婚宴酒店精选
 */
public class MarriageSelectionHotelLayout extends LinearLayout {

    private final TextView titleView;
    private final TextView moreView;
    private final MarriageSelectionHotelAdapter adapter;
    /**
     * Null until setPossessFragment is called; hotel taps are dropped while it is null.
     */
    private BaseFragment possessFragment;
    /**
     * With no listener, tapping "view more" does nothing.
     */
    private OnTapListener viewMoreListener;

    public MarriageSelectionHotelLayout(@NonNull Context context) {
        this(context, null);
    }

    public MarriageSelectionHotelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarriageSelectionHotelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = DensityUtil.dp2px(context, 15);
        // 15dp on the left, top and right, and no bottom padding.
        setPadding(padding, padding, padding, 0);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(StringResources.selection_hotel);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        // Zero width with weight 1 lets the title fill the row, pushing "view more" to the right
        // end.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        moreView = new TextView(context);
        // Default label, which updateSiteConfig may replace with a non-empty site text.
        moreView.setText(StringResources.view_more);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        moreView.setTextColor(Color.parseColor("#FF999999"));
        moreView.setOnClickListener(v -> {
            // The tap is dropped when CommonUtil.isFastDoubleClick(moreView) returns true.
            if (CommonUtil.isFastDoubleClick(moreView)) {
                return;
            }
            if (viewMoreListener != null) {
                viewMoreListener.onTap();
            }
        });
        header.addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recycler = new RecyclerView(context);
        // A plain top-to-bottom list, not reversed.
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The list stays out of nested scrolling, so scrolling is left to the enclosing container.
        recycler.setNestedScrollingEnabled(false);
        adapter = new MarriageSelectionHotelAdapter(context);
        // The adapter hands over the URL to open; it is forwarded only when a fragment is set and
        // is not checked here.
        adapter.setListener((position, action, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });
        recycler.setAdapter(adapter);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 10dp gap between the header and the list.
        listParams.topMargin = DensityUtil.dp2px(context, 10);
        addView(recycler, listParams);
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.possessFragment = fragment;
    }

    public void setOnClickViewMoreListener(OnTapListener listener) {
        this.viewMoreListener = listener;
    }

    /**
     * 设置酒店（null时显示暂无数据）
     */
    public void setHotels(List<MarriageHotelResp> hotels) {
        // The adapter holds the list; no copy is kept in this view.
        adapter.replaceHotels(hotels);
    }

    /**
     * 更新自定义文案
     */
    public void updateSiteConfig(TextSiteConfigResp siteConfig) {
        // A null config changes nothing.
        if (siteConfig == null) {
            return;
        }
        // A null or empty title text keeps the current title, whether it is the default or an
        // earlier site text.
        if (!TextUtils.isEmpty(siteConfig.getTextSelectionHotel())) {
            titleView.setText(siteConfig.getTextSelectionHotel());
        }
        // Same rule for the "view more" label: only non-empty text replaces it.
        if (!TextUtils.isEmpty(siteConfig.getTextViewMore())) {
            moreView.setText(siteConfig.getTextViewMore());
        }
        // The adapter's texts are updated even when neither header text changed.
        adapter.applyTextConfig(siteConfig);
    }
}
