/*
 * Shows a titled horizontal strip of weekly hot businesses, with a loading image that is swapped
 * for the strip the first time data arrives. The owner supplies rows through showList and site
 * text through bindConfig. "More" taps go to the OnTapListener, and item taps send the item's URL
 * to the BusinessHomeFragment's openLoad. Both receivers are read when the tap happens, so a
 * receiver that was never set just means the tap is dropped.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.business.BusinessHomeFragment;
import cn.calsaza.uikit.ui.business.adapter.BusinessWeeklyHotAdapter;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.List;

/**
 * 商家首页 —— 每周热卖
 */
public class BusinessWeeklyHotLayout extends FrameLayout {

    private final Context context;

    private TextView titleView;
    private ImageView moreButton;

    private RecyclerView recyclerView;
    private BusinessWeeklyHotAdapter adapter;

    private ImageView loadingView;
    private BusinessHomeFragment possessFragment;

    private OnTapListener onClickMoreListener;

    public BusinessWeeklyHotLayout(@NonNull Context context) {
        this(context, null);
    }

    public BusinessWeeklyHotLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessWeeklyHotLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, LayoutRes2.layout_business_weekly_hot, this);
        titleView = view.findViewById(ViewIds.tv_title);
        moreButton = view.findViewById(ViewIds.iv_more);
        // Quick repeat taps are filtered by CommonUtil.isFastDoubleClick on the button itself,
        // before the listener is checked for null.
        moreButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(moreButton)) return;
            if (onClickMoreListener != null) {
                onClickMoreListener.onTap();
            }
        });
        recyclerView = view.findViewById(ViewIds.recycler_weekly_hot_business);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is built from two paints taken from the transparent colour resource. They
        // differ only in the last argument, 0 and 5.5f. The decoration is added before the adapter
        // is attached.
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 0));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 5.5f));
        builder.setShowLastDivider(true);
        VerticalDividerItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new BusinessWeeklyHotAdapter(context);
        recyclerView.setAdapter(adapter);
        // Forwards only the URL to openLoad. Without an owning fragment the tap has no effect.
        adapter.setOnItemClickListener((pos, view1, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });
        loadingView = view.findViewById(ViewIds.iv_in_loading);
    }

    /**
     * Does nothing for a null config. The title and the adapter's text both come from the one
     * config. The adapter exists from construction, so this may be called before any data.
     */
    public void bindConfig(TextSiteConfigResp config) {
        if (config == null) {
            return;
        }
        titleView.setText(config.getTextWeeklyHot());
        adapter.applyTextConfig(config);
    }

    /**
     * Every call replaces the whole list, because there is no append path. Only the first call
     * changes visibility, since hideLoading returns early once the loader is GONE.
     */
    public void showList(List<BusinessInfoResp> list) {
        adapter.setItems(list);
        hideLoading();
    }

    /**
     * Idempotent: the early return on GONE means repeated showList calls never toggle visibility
     * again.
     */
    private void hideLoading() {
        if (loadingView == null) return;

        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickMoreListener(OnTapListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public void setPossessFragment(BusinessHomeFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
