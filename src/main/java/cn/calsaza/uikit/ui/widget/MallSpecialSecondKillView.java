/*
 * The mall home's special flash-sale card: a header with the title and a "more" link showing the
 * number of sale items, above up to three items (MallSpecialSecondKillAdapter) in a row. The host's
 * one-second tick calls updateCountdown to redraw the items' time lines; item taps open the item
 * page through the owning fragment, "more" goes to the listener.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.nativeui.server.resp.MallSpecialSecondKillResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.mall.adapter.MallSpecialSecondKillAdapter;

import java.util.List;

/**
 * 特价秒杀
 */
public class MallSpecialSecondKillView extends LinearLayout {

    private TextView titleView;
    private TextView moreView;
    private MallSpecialSecondKillAdapter adapter;
    /**
     * Stays null until setPossessFragment is called; until then item taps are ignored.
     */
    private BaseFragment possessFragment;
    private OnTapListener moreListener;
    /**
     * The bare "more" label is kept apart from the shown text so the count can be appended again
     * whenever the label or the count changes.
     */
    private String moreText;
    /**
     * Total number of sale items; showMoreText appends it only when it is above 0.
     */
    private int count;

    public MallSpecialSecondKillView(@NonNull Context context) {
        this(context, null);
    }

    public MallSpecialSecondKillView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallSpecialSecondKillView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // 12dp of padding on all four sides.
        int padding = DensityUtil.dp2px(context, 12);
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(StringResources.special_second_kill);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        // Zero width with weight 1 lets the title take all spare width, which pushes the "more"
        // link to the right end.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        moreView = new TextView(context);
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        moreView.setTextColor(Color.parseColor("#FF999999"));
        // Default label until updateSiteConfig brings a non-empty replacement.
        moreText = context.getString(StringResources.view_more);
        moreView.setText(moreText);
        moreView.setOnClickListener(v -> {
            // The tap is dropped when CommonUtil.isFastDoubleClick(moreView) returns true.
            if (CommonUtil.isFastDoubleClick(moreView)) {
                return;
            }
            // With no listener set, the tap does nothing.
            if (moreListener != null) {
                moreListener.onTap();
            }
        });
        header.addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recycler = new RecyclerView(context);
        // Three spans give three items side by side in each row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        adapter = new MallSpecialSecondKillAdapter(context);
        // The no-data row (view type -1) spans the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field, which is assigned just above, before any layout pass
                // can call this lookup.
                return adapter.getItemViewType(position) == -1 ? 3 : 1;
            }
        });
        recycler.setLayoutManager(layoutManager);
        // The grid does not take part in nested scrolling, which leaves scrolling to the enclosing
        // container.
        recycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener((position, action, item) -> {
            // A tap opens the item's URL only when both the fragment and the tapped item are
            // present.
            if (possessFragment != null && item != null) {
                possessFragment.openLoad(item.getUrl());
            }
        });
        recycler.setAdapter(adapter);
        LayoutParams recyclerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 10dp gap between the header and the grid.
        recyclerParams.topMargin = DensityUtil.dp2px(context, 10);
        addView(recycler, recyclerParams);
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.possessFragment = fragment;
    }

    public void setOnClickMoreListener(OnTapListener listener) {
        this.moreListener = listener;
    }

    /**
     * 设置秒杀数据
     *
     * @param count 秒杀商品总数
     * @param list  展示的秒杀商品
     */
    public void setSecondKillData(int count, List<MallSpecialSecondKillResp> list) {
        // The count is stored before showMoreText runs, because that method reads it.
        this.count = count;
        showMoreText();
        adapter.setItems(list);
    }

    /**
     * 刷新倒计时
     */
    public void updateCountdown() {
        // No timer is kept here; the caller must call this on every tick for the time lines to
        // change.
        adapter.refreshCountDown();
    }

    /**
     * 更新自定义文案
     */
    public void updateSiteConfig(TextSiteConfigResp siteConfig) {
        // A null config leaves the label and the adapter's texts as they are.
        if (siteConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(siteConfig.getTextViewMore())) {
            // An empty or null text keeps the previous label; showMoreText then puts the current
            // count back on the new one.
            moreText = siteConfig.getTextViewMore();
            showMoreText();
        }
        // The adapter gets the config even when the "more" text was empty.
        adapter.applySiteConfig(siteConfig);
    }

    private void showMoreText() {
        // For example, count 12 with the label "View more" shows "View more(12)", while a count of
        // 0 or below shows the bare label.
        moreView.setText(count > 0 ? moreText + "(" + count + ")" : moreText);
    }
}
