/*
 * Shows a titled vertical list of recommended businesses inside a nested scroll container, with a
 * loading image that gives way to the list when the first full list arrives. The owning screen
 * pushes rows through updateList and site text through bindConfig. The page number and load-more
 * flag are only stored here for that caller; no method in this class reads them. Taps on the
 * "more" icon go to the registered OnTapListener, and an item tap sends that item's URL to the
 * owning BusinessHomeFragment's openLoad.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnTapListener;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.business.BusinessHomeFragment;
import cn.calsaza.uikit.ui.business.adapter.BusinessRecommendAdapter;

import java.util.List;

/**
 * 商家首页 —— 推荐商家
 */
public class BusinessRecommendLayout extends NestedScrollView {

    private final Context context;

    private TextView titleView;
    private ImageView moreButton;

    private RecyclerView recyclerView;
    private BusinessRecommendAdapter adapter;
    private ImageView loadingView;

    private BusinessHomeFragment possessFragment;

    /**
     * Paging state owned by the caller: it starts at page 1 with no load-more in progress, and
     * resetPaging restores both values.
     */
    private int currentPage = 1;
    private boolean loadMore = false;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    private OnTapListener onClickMoreListener;

    public BusinessRecommendLayout(@NonNull Context context) {
        this(context, null);
    }

    public BusinessRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, LayoutRes2.layout_business_recommend, this);
        titleView = view.findViewById(ViewIds.tv_title);
        moreButton = view.findViewById(ViewIds.iv_more);
        // The listener field is read when the tap happens, so setOnClickMoreListener may be called
        // at any time. CommonUtil.isFastDoubleClick on this button drops quick repeat taps, and a
        // null listener makes the tap do nothing.
        moreButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(moreButton)) return;
            if (onClickMoreListener != null) {
                onClickMoreListener.onTap();
            }
        });
        recyclerView = view.findViewById(ViewIds.recycler_business_recommend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BusinessRecommendAdapter(context);
        recyclerView.setAdapter(adapter);
        // Only the URL is used. If setPossessFragment was never called, item taps are silently
        // ignored.
        adapter.setListener((position, view1, url) -> {
            if (possessFragment != null) {
                possessFragment.openLoad(url);
            }
        });
        loadingView = view.findViewById(ViewIds.iv_in_loading);
    }

    /**
     * Only the first call does anything: once the loading image is GONE the method returns early.
     * The list is made visible in the same step that hides the loader.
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

    /**
     * A refresh replaces the adapter's items and ends the loading state, while an append only adds
     * rows. If the first data ever arrives as an append, the loading image stays up. For example,
     * updateList(true, page1) followed by updateList(false, page2) shows page1's rows, then
     * page2's.
     */
    public void updateList(boolean isRefresh, List<BusinessInfoResp> store) {
        if (isRefresh) {
            adapter.setItems(store);
            hideLoading();
        } else {
            adapter.appendItems(store);
        }
    }

    /**
     * A null config leaves the title and the adapter's empty-list text unchanged. Otherwise both
     * come from the same config object.
     */
    public void bindConfig(TextSiteConfigResp config) {
        if (config == null) {
            return;
        }
        titleView.setText(config.getTextRecommendBusiness());
        adapter.updateNoDataText(config);
    }

    public void resetPaging() {
        currentPage = 1;
        loadMore = false;
    }

    public void setOnClickMoreListener(OnTapListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public void setPossessFragment(BusinessHomeFragment possessFragment) {
        this.possessFragment = possessFragment;
    }
}
