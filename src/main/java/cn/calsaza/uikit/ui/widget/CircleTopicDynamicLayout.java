/*
 * Shows a vertical list of circle topic dynamics, with a loading image that is hidden once the
 * first full list is set. The constructor builds the list, its divider and the adapter, then
 * passes localized no-data text from the stored site config to the adapter. Item taps are
 * forwarded as a dynamic id to an optional OnClickTopicDynamicListener. Paging state (currentPage,
 * loadMore) is only stored here, for the caller to read, set and reset around each updateList
 * call.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.ui.circle.adapter.CircleTopicDynamicAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.List;

public class CircleTopicDynamicLayout extends HomeNestedScrollView {

    private CircleTopicDynamicAdapter adapter;

    private ImageView loadingView;
    private RecyclerView recyclerView;

    private OnClickTopicDynamicListener onClickListener;

    private int currentPage = 1; // 当前加载页码
    private boolean loadMore = false; // 正在加载更多

    // 上下文
    private Context context;

    public void setOnClickTopicDynamicListener(OnClickTopicDynamicListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CircleTopicDynamicLayout(@NonNull Context context) {
        this(context, null);
    }

    public CircleTopicDynamicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTopicDynamicLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
        // loadSiteConfig calls into adapter, which initView creates, so this order must be kept.
        loadSiteConfig();
    }

    private void initView() {
        View rootView = inflate(context, LayoutRes2.layout_circle_topic_dynamic, this);

        loadingView = rootView.findViewById(ViewIds.iv_in_loading);
        recyclerView = rootView.findViewById(ViewIds.recycler_topic);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 列表分割线
        HorizontalDividerItemDecoration.Builder dividerBuilder
                = new HorizontalDividerItemDecoration.Builder(context);
        // One divider paint in the default background color, with 12 passed to PaintFactory, and
        // v(false) where the nearby-people list passes true.
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context,
                ColorRes2.colorDefaultBackground, 12));
        dividerBuilder.setShowLastDivider(false);
        HorizontalDividerItemDecoration itemDecoration = dividerBuilder.build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CircleTopicDynamicAdapter(context);
        recyclerView.setAdapter(adapter);

        // Only the dynamic id is passed on; position and type are dropped. The listener field is
        // read at tap time, so it may be set after construction.
        adapter.setClickListener((position, type, dynamicId) -> {
            if (onClickListener != null) {
                onClickListener.onTopicDynamicClick(dynamicId);
            }
        });
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 隐藏加载Loading
     */
    public void hideLoading() {
        // Works only once: after the loading image is GONE, further calls return early without
        // touching the list.
        if (loadingView == null) {
            return;
        }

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

    /**
     * 更新列表
     *
     * @param replace true：替换列表；false：追加到列表
     * @param resp    更新数据
     */
    public void updateList(boolean replace, List<CircleDynamicInfoResp> resp) {
        if (replace) {
            // On replace the items are set before the loading image is hidden, so the list appears
            // already filled; appended pages leave the loading state alone.
            adapter.setItems(resp);

            hideLoading();
        } else {
            adapter.appendItems(resp);
        }
    }

    /**
     * 加载站点配置相关信息
     */
    public void loadSiteConfig() {
        // Can be called again after construction. A null site config returns without changing the
        // adapter's no-data text.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }

        adapter.updateNoDataText(siteConfig);
    }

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

    public interface OnClickTopicDynamicListener {
        void onTopicDynamicClick(String dynamicId);
    }

}
