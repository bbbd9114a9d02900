/*
 * Scrollable list of hot activities, with a loading image shown until the first page arrives. The
 * caller loads the data and passes it to addData, which replaces the list for the first page and
 * appends for later pages. The first page also swaps the loading image for the list. currentPage
 * and loadMore are paging state that callers read and write; this class only stores them and
 * resets them in resetPaging. Item clicks open the clicked data through the fragment set with
 * setPossessFragment.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.HuoDongResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.ui.huodong.adapter.HDHotAdapter;

import java.util.List;

public class HDHotLayout extends NestedScrollView {
    private Context context;
    //分页参数
    private int currentPage = 1;
    /**
     * Stored for callers; within this class only isLoadMore reads it.
     */
    private boolean loadMore = false;
    private BaseFragment fragment;
    private ImageView loadingView;
    private RecyclerView recyclerView;
    private HDHotAdapter adapter;

    public HDHotLayout(@NonNull Context context) {
        this(context, null);
    }

    public HDHotLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDHotLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = View.inflate(context, LayoutRes2.layout_hd_hot, this);
        loadingView = root.findViewById(ViewIds.iv_in_loading);
        recyclerView = root.findViewById(ViewIds.recycler_hot_huodong);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new HDHotAdapter(context);
        recyclerView.setAdapter(adapter);
        // Clicks do nothing until a fragment is attached.
        adapter.setItemClickListener((position, action, data) -> {
            if (fragment != null) {
                fragment.openLoad(data);
            }
        });
    }

    private void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // If the loading image is already hidden, the list was shown earlier and nothing changes.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void addData(boolean isFirstPage, List<HuoDongResp> hdHotList) {
        // The first page replaces any earlier list and ends the loading state. Later pages are
        // appended and leave visibility alone.
        if (isFirstPage) {
            adapter.setHuodongs(hdHotList);
            hideLoading();
        } else {
            adapter.appendHuodongs(hdHotList);
        }
    }

    public void setTextConfig(TextSiteConfigResp textConfig) {
        if (textConfig == null) {
            return;
        }
        adapter.applyTextConfig(textConfig);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void resetPaging() {
        // Resets paging to page 1 with no further load in progress.
        currentPage = 1;
        loadMore = false;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setPossessFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
