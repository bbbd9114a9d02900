/*
 * A scrollable list of takeout businesses with a loading spinner and a "no more" hint. The caller
 * fills it through setData, replacing on refresh and appending otherwise, and tracks paging
 * through its getters and setters. Business clicks pass the company id to OnBusinessClickListener.
 * setAdjustHeight shrinks the height this view is measured with by a set amount.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.TakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.takeout.adapter.TakeOutBusinessAdapter;

import java.util.List;

public class TakeOutBusinessLayout extends NestedScrollView {
    private ImageView loadingView;
    private TextView noMoreView;
    private RecyclerView recyclerView;
    private TakeOutBusinessAdapter adapter;
    private final Context context;

    private int currentPage = 1;
    /**
     * Starts true, while resetPaging sets it to false. The class only stores the value for the
     * caller.
     */
    private boolean loadMore = true;

    /**
     * Pixels taken off the measured height. Zero or less leaves measuring unchanged.
     */
    private int adjustHeight;

    public TakeOutBusinessLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        View rootView = View.inflate(context, LayoutRes2.layout_takeout_business, this);

        loadingView = rootView.findViewById(ViewIds.iv_in_loading);

        noMoreView = rootView.findViewById(ViewIds.tv_load_nothing_hint);
        noMoreView.setVisibility(GONE);

        recyclerView = rootView.findViewById(ViewIds.recycler_business);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TakeOutBusinessAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setOnBusinessClickListener(companyId -> {
            if (listener != null) {
                listener.onBusinessClick(companyId);
            }
        });
    }

    /**
     * Refresh replaces the list and leaves the loading state. Other calls append and leave
     * visibility as it is.
     */
    public void setData(boolean update, List<TakeOutBusinessResp> businesses) {
        if (update) {
            adapter.setBusinesses(businesses);
            hideLoading();
        } else {
            adapter.addBusinesses(businesses);
        }
    }

    /**
     * It has no null check, so config must be non-null.
     */
    public void applyTexts(TextSiteConfigResp config) {
        adapter.applyTextConfig(config);
        noMoreView.setText(config.getTextNoMore());
    }

    /**
     * Hides the list and the "no more" hint while loading. The next refreshing setData reverses
     * this through hideLoading.
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        noMoreView.setVisibility(GONE);
    }

    /**
     * Once the spinner is gone this returns at once, so the list is shown only on the first call
     * after showLoading.
     */
    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
    }

    public void resetPaging() {
        currentPage = 1;
        loadMore = false;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public int getAdjustHeight() {
        return adjustHeight;
    }

    // 调整view的高度，测量时从高度中减去该值
    public void setAdjustHeight(int adjustHeight) {
        // An unchanged value returns early to avoid a needless layout pass.
        if (this.adjustHeight == adjustHeight) {
            return;
        }
        this.adjustHeight = adjustHeight;
        requestLayout();
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setNoMoreDataVisible(int visible) {
        if (noMoreView != null) {
            noMoreView.setVisibility(visible);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode is kept and only the size shrinks. For example, an EXACTLY 1000px spec with
        // adjustHeight 200 is measured as EXACTLY 800px.
        if (adjustHeight > 0) {
            final int defHeight = NestedScrollView.getDefaultSize(0, heightMeasureSpec);
            final int heightSpec = MeasureSpec.makeMeasureSpec(defHeight - adjustHeight, MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public TakeOutBusinessLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeOutBusinessLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private OnBusinessClickListener listener;

    public void setOnClickTakeOutBusinessListener(OnBusinessClickListener listener) {
        this.listener = listener;
    }

    public interface OnBusinessClickListener {
        void onBusinessClick(String companyId);
    }
}
