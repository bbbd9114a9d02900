/*
 * Shows a two-column staggered list of travel videos under a title, with a loading image until the
 * first refresh arrives. The constructor runs initViews once to inflate the layout and wire the
 * adapter. After that, updateVideos either replaces or appends items, and bindConfig sets the
 * title text from the site config. currentPage and loadMore are only stored and read back here, so
 * the caller drives paging through the getters, the setters and resetPaging. Item clicks are
 * forwarded to the fragment given by setPossessFragment.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelVideoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.travel.adapter.TravelVideoAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class TravelVideoLayout extends HomeNestedScrollView {
    /**
     * Page counter that starts at 1. Nothing in this class advances it; only setCurrentPage
     * changes it, and resetPaging puts it back to 1.
     */
    private int currentPage = 1;
    private boolean loadMore = false;
    private Context context6;
    private TravelVideoAdapter adapter;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private TextView titleText;
    private ImageView loadingImage;
    private BaseFragment fragment;

    public TravelVideoLayout(@NonNull Context context) {
        this(context, null);
    }

    public TravelVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initViews runs, because initViews reads context6 for inflation and for the
        // adapter.
        this.context6 = context;
        initViews();
    }

    private void initViews() {
        View view = inflate(context6, LayoutRes2.layout_travel_video, this);
        titleText = view.findViewById(ViewIds.tv_tour_video);
        loadingImage = view.findViewById(ViewIds.iv_in_loading);

        // Two columns stacked vertically, so items of different heights pack into both columns
        // instead of lining up in rows.
        layoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        recyclerView = view.findViewById(ViewIds.recycler_travel_video);
        recyclerView.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(context6);
        // Both paints use the transparent colour, so whatever the divider decoration draws between
        // items stays invisible.
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context6, ColorRes2.transparent, 10f));
        dividerBuilder.setDividerPaint(PaintFactory.createPaintWithColorRes(context6, ColorRes2.transparent, 10f));
        dividerBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration dividerDecoration = dividerBuilder.build();

        recyclerView.addItemDecoration(dividerDecoration);

        adapter = new TravelVideoAdapter(context6);
        recyclerView.setAdapter(adapter);

        // Only webUrl is used and position and itemId are ignored. A click that arrives before
        // setPossessFragment is silently dropped.
        adapter.setItemClickListener((position, itemId, webUrl) -> {
            if (fragment != null) fragment.openLoad(webUrl);
        });
    }

    private void showContent() {
        if (null == loadingImage) return;
        // Once the loading image is gone this returns at once, so only the first call swaps the
        // loader for the list.
        if (View.GONE == loadingImage.getVisibility()) return;
        loadingImage.setVisibility(View.GONE);
        if (null != recyclerView) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void updateVideos(boolean isRefresh, List<TravelVideoResp> videoList) {
        // A refresh replaces the adapter's items and reveals the list. A later page only appends
        // and leaves visibility as it is.
        if (isRefresh) {
            adapter.setItems(videoList);
            showContent();
        } else {
            adapter.appendItems(videoList);
        }
    }

    public void bindConfig(TextSiteConfigResp textConfig) {
        // A null config leaves the current title and adapter texts unchanged.
        if (null == textConfig) return;
        titleText.setText(textConfig.getTextTourVideo());
        adapter.applySiteConfig(textConfig);
    }

    public void resetPaging() {
        this.currentPage = 1;
        this.loadMore = false;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
