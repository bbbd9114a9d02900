/*
 * A scrolling section that shows rank items in a vertical list, with a loading image in place
 * until the first refreshed batch arrives. The host supplies pages through loadItems. A refresh
 * replaces the list and swaps the loading image for the list, while any other call appends. The
 * paging state in currentPage and loadMore is only stored here: the caller reads it, advances it
 * with the setters and clears it with resetPaging. An item click passes the item's url to the
 * OnUrlListener registered through setOnClickTakeOutBusinessListener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.RankTuanItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnUrlListener;
import cn.calsaza.uikit.ui.home.adapter.HomeDRankTuanAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class HomeDRankTuanLayout extends NestedScrollView {
    private ImageView loadingView;
    private RecyclerView recyclerView;
    private HomeDRankTuanAdapter adapter;
    /**
     * Starts at page 1. Nothing in this class advances it, so the caller must call setCurrentPage
     * after each page it loads.
     */
    private int currentPage = 1;
    private boolean loadMore = false;

    private final Context context;

    public HomeDRankTuanLayout(Context context) {
        this(context, null);
    }

    public HomeDRankTuanLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDRankTuanLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    private void initView() {
        View rootView = inflate(context, LayoutRes2.layout_homed_rank_tuan, this);

        loadingView = rootView.findViewById(ViewIds.iv_in_loading);

        recyclerView = rootView.findViewById(ViewIds.recycler_rank_tuan);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Both paints are transparent, so the decoration adds empty spacing between items rather
        // than visible lines.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10f))
                .setShowLastDivider(true)
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new HomeDRankTuanAdapter(context);
        recyclerView.setAdapter(adapter);
        // The listener field is read when the click happens, so a listener registered after
        // construction still receives clicks.
        adapter.setOnItemClickListener((view, pos, url) -> {
            if (listener != null) {
                listener.onUrl(url);
            }
        });
    }

    private void showContent() {
        if (loadingView == null) {
            return;
        }
        // Once the loading image is GONE, this returns early, so only the first refresh changes
        // visibility and later refreshes just update the adapter.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void loadItems(boolean isRefresh, List<RankTuanItemResp> items) {
        if (isRefresh) {
            // A refresh replaces the whole list, for example when page 1 is reloaded after
            // resetPaging.
            adapter.setItems(items);

            // 显示内容
            showContent();
        } else {
            // Appending never calls showContent, so if the first data arrives with isRefresh false
            // the loading image stays visible.
            adapter.addItems(items);
        }
    }

    public void setSiteConfig(TextSiteConfigResp resp) {
        // A null config is ignored, and the adapter keeps whatever texts it already had.
        if (resp == null) {
            return;
        }
        adapter.updateTexts(resp);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Restores the first-page state. Call it before reloading page 1 so a stale page number or
     * loadMore flag is not reused.
     */
    public void resetPaging() {
        currentPage = 1;
        loadMore = false;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    private OnUrlListener listener;

    public void setOnClickTakeOutBusinessListener(OnUrlListener listener) {
        this.listener = listener;
    }
}
