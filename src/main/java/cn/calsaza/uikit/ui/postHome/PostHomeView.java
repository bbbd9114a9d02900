/*
 * Builds the post list screen. createView inflates the layout, connects the refresh layout's
 * load-more callback, and sets up a RecyclerView backed by PostDetailAdapter whose clicks are
 * forwarded to a PostActionListener. Paging state is kept here as currentPage and hasMore, which
 * callers set after each response. onPostsLoaded then either replaces or appends the adapter's
 * data. createView must run before onPostsLoaded or updateSiteConfig, because both use the adapter
 * it creates.
 */
package cn.calsaza.uikit.ui.postHome;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.model.PostInfo;
import cn.calsaza.uikit.ui.postHome.adapter.PostDetailAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class PostHomeView extends BaseComponent {

    public interface PostActionListener {

        void onShareClick(PostInfo post);

        void onLinkClick(String url);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final Activity activity;
    private RecyclerView recyclerView;
    private PostDetailAdapter adapter;
    private PostActionListener listener;
    private LoadMoreListener loadMoreListener;
    private SmartRefreshLayout refreshLayout;

    /**
     * This class never advances the page counter. The caller reads it with getCurrentPage and
     * writes the next value back with setCurrentPage.
     */
    private int currentPage = 1;
    /**
     * Starts false, so a load-more gesture made before the first setHasMore(true) never reaches
     * loadMoreListener.
     */
    private boolean hasMore = false;

    PostHomeView(final Activity activity) {
        this.activity = activity;
    }

    private void stopLoadMore() {
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore();

        }
    }

    private void showNoMoreData() {
        if (null != refreshLayout) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void appendPosts(final List<PostInfo> posts) {
        // A null or empty page leaves the list unchanged, so a later page with no results keeps
        // the earlier posts visible.
        if (null == posts || posts.isEmpty()) {
            return;
        }

        adapter.addPosts(posts);
    }

    private void replacePosts(final List<PostInfo> posts) {
        // Unlike appendPosts, this passes a null or empty list straight through; the adapter then
        // clears its posts and shows its placeholder row.
        adapter.setPosts(posts);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public View createView() {
        final View itemRoot = View.inflate(activity, LayoutRes2.view_post, null);
        refreshLayout = itemRoot.findViewById(ViewIds.refreshLayout);
        // The callback only asks loadMoreListener for data. The spinner is stopped later by
        // onPostsLoaded or setHasMore.
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (isHasMore()) {
                if (null != loadMoreListener) {
                    loadMoreListener.onLoadMore();
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        recyclerView = itemRoot.findViewById(ViewIds.recycler_post);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The divider between posts is built from a paint in the f5f5f7 color resource, 8 dp wide
        // after conversion to pixels.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
        builder.setPaint(PaintFactory.createPaint(DrawableUtils.getColor(activity, ColorRes2.color_f5f5f7), DensityUtil.dpToPx(activity, 8.0F)));
        HorizontalDividerItemDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);

        adapter = new PostDetailAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PostDetailAdapter.OnPostClickListener() {
            @Override
            public void onPostClick(PostInfo post) {
                if (null != listener) {
                    listener.onShareClick(post);
                }
            }

            @Override
            public void onLinkClick(String url) {
                if (null != listener) {
                    listener.onLinkClick(url);
                }
            }
        });
        return itemRoot;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void onPostsLoaded(boolean reload, List<PostInfo> posts) {
        // Ends the load-more indicator first, whichever way the page is then applied.
        stopLoadMore();

        // For example, reload with 5 posts shows exactly those 5, while reload false with 5 posts
        // after 10 shows 15.
        if (reload) {
            replacePosts(posts);
        } else {
            appendPosts(posts);
        }
    }

    public void updateSiteConfig(TextSiteConfigResp resp) {
        // A null response keeps the templates the adapter read from string resources in its
        // constructor.
        if (null == resp) {
            return;
        }

        adapter.setTemplates(resp.getTextPersonReadNum(), resp.getTextImgNum(), resp.getTextNoData());
    }

    public void reset() {
        // Only the paging fields are reset here. The adapter's posts stay until the next
        // onPostsLoaded with reload set.
        currentPage = 1;
        hasMore = false;
    }

    void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;

        // true only ends the current load-more so another can start. false marks the footer as
        // having no more data, and from then on the load-more callback no longer calls
        // loadMoreListener.
        if (hasMore) {
            stopLoadMore();
        } else {
            showNoMoreData();
        }
    }

    void setPostActionListener(PostActionListener listener) {
        this.listener = listener;
    }

    void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
