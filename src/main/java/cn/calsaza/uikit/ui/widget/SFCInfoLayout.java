/*
 * Scrollable container for a paged list of SFCInfoResp entries, with a loading placeholder and a
 * no-more footer. initView inflates the layout, sizes the placeholder and the list from
 * BaseActivity.screenHeight, and forwards adapter events by code to an OnClickSFCInfoListener. The
 * host drives paging through currentPage and loadMore, which this class only stores. The host then
 * calls updateList: refresh true replaces the data and swaps the placeholder for the list, and
 * false appends rows.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.SFCInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.shunfengche.adapter.SFCInfoAdapter;

import java.util.List;

public class SFCInfoLayout extends NestedScrollView {

    private final Context context;
    /**
     * Page counter owned by the caller; resetPaging sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * Flag the caller sets while a further page is loading, read back through isLoadMore.
     */
    private boolean loadMore = false;
    private ViewGroup loadingLayout;
    private RecyclerView recyclerView;
    private TextView noMoreText;
    private SFCInfoAdapter adapter;
    private OnClickSFCInfoListener listener;
    /**
     * Passed to the adapter's setDriverMode; stays false until setPassenger is called.
     */
    private boolean passenger;

    /**
     * Callbacks for the three adapter event codes handled in initView.
     */
    public interface OnClickSFCInfoListener {
        void onItemClick(SFCInfoResp info);
        void onAddressClick(String address);
        void onSearchClick(String keyword);
    }

    public SFCInfoLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        View view = View.inflate(context, LayoutRes2.layout_sfc_info, this);
        loadingLayout = view.findViewById(ViewIds.layout_loading);

        ViewGroup.LayoutParams params = loadingLayout.getLayoutParams();
        // Screen height minus 200 dp; for example, a 2000 px screen at density 3 gives 2000 - 600
        // = 1400 px.
        params.height = (BaseActivity.screenHeight) - DensityUtil.dp2px(context, 200.0F);
        loadingLayout.setLayoutParams(params);

        noMoreText = view.findViewById(ViewIds.tv_no_more_data);
        recyclerView = view.findViewById(ViewIds.recyler_sfc_info);
        // Uses the same height as the placeholder, so the list fills the same space when it
        // replaces it.
        recyclerView.setMinimumHeight(BaseActivity.screenHeight - DensityUtil.dp2px(context, 200.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new SFCInfoAdapter(context);
        // passenger is still false at this point, because initView runs from the constructor
        // before any setter.
        adapter.setDriverMode(passenger);
        recyclerView.setAdapter(adapter);
        // Code 101 carries an SFCInfoResp, and codes 102 and 103 carry strings. The casts rely on
        // the adapter sending those types, and any other code is ignored.
        adapter.setListener((source, code, data) -> {
            switch (code) {
                case 101: {
                    if (listener != null) {
                        listener.onItemClick((SFCInfoResp) data);
                    }
                    break;
                }
                case 103: {
                    if (listener != null) {
                        listener.onAddressClick((String) data);
                    }
                    break;
                }
                case 102: {
                    if (listener != null) {
                        listener.onSearchClick((String) data);
                    }
                    break;
                }
            }
        });
    }

    /**
     * The early returns make later refreshes a no-op here; the list is made visible only at the
     * moment the placeholder is hidden.
     */
    private void hideLoading() {
        if (loadingLayout == null) return;
        if (View.GONE == loadingLayout.getVisibility()) return;
        loadingLayout.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /**
     * refresh true replaces the adapter data and hides the placeholder; false appends rows and
     * leaves the visibility unchanged.
     */
    public void updateList(boolean refresh, List<SFCInfoResp> infos) {
        if (refresh) {
            adapter.setInfos(infos);
            hideLoading();
        } else {
            adapter.appendInfos(infos);
        }
    }

    public void bindSiteConfig(TextSiteConfigResp config) {
        // A null config leaves the adapter texts and the footer text unchanged.
        if (config == null) return;
        adapter.applySiteConfig(config);
        noMoreText.setText(config.getTextNoMore());
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Call before reloading from the first page so that paging starts over.
     */
    public void resetPaging() {
        currentPage = 1;
        loadMore = false;
    }

    /**
     * Changes visibility only when it differs from the requested state; a footer that is INVISIBLE
     * is left alone by both branches.
     */
    public void setNoMoreVisible(boolean visible) {
        if (visible && noMoreText.getVisibility() == View.GONE) {
            noMoreText.setVisibility(View.VISIBLE);
        }
        if (!visible && noMoreText.getVisibility() == View.VISIBLE) {
            noMoreText.setVisibility(View.GONE);
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setOnClickSFCInfoListener(OnClickSFCInfoListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter already exists from the constructor, so this is valid any time after
     * construction.
     */
    public void setPassenger(boolean passenger) {
        this.passenger = passenger;
        this.adapter.setDriverMode(passenger);
    }

    public SFCInfoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SFCInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which inflates the layout with it.
        this.context = context;
        initView();
    }
}
