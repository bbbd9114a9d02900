/*
 * Shows a paged list of resold info items for one business user, optionally narrowed to one
 * business type, with paging driven by a SmartRefreshLayout that the host hands in. newInstance
 * stores the user id and type as arguments, which onCreate reads back. Content setup runs from
 * onViewCreated only when no type was given; otherwise the package-private setupContent has to be
 * called from elsewhere. Every request goes through requestData, whose callbacks feed onPageLoaded
 * or onLoadFailed, and those update currentPage, hasMore, the adapter and the no-more hint.
 */
package cn.calsaza.uikit.ui.resold;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.R;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageResoldInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldBusinessTypeResp;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.resold.adapter.ResoldBusinessInfoAdapter;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.LoadingView;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class ResoldBusinessTabFragment extends BaseTabFragment {

    /**
     * Argument key for the business user id; onCreate reads it back.
     */
    private static final String KEY_BUSINESS_USER_ID = "ResoldBusinessTabFragment.businessUserID";

    /**
     * Argument key for the Parcelable business type, which may be null.
     */
    private static final String KEY_BUSINESS_TYPE = "ResoldBusinessTabFragment.businessType";

    private Context context;

    private ConsecutiveScrollView scrollView;

    private SmartRefreshLayout refreshLayout;

    private LoadingView loadingView;

    private TextView noMoreHint;

    private RecyclerView recyclerView;

    private ResoldBusinessInfoAdapter adapter;

    private BaseActivity activity;

    private ResoldInfoClient client;

    /**
     * Page number the next request asks for. It starts at 1, and after a page with more pages
     * behind it, it is set to one past the page just received.
     */
    private int currentPage = 1;

    /**
     * Tells loadMore whether another request may be sent.
     */
    private boolean hasMore = true;

    private String businessUserId;

    private ResoldBusinessTypeResp businessType;

    private void resetPaging() {
        currentPage = 1;
        // Clearing hasMore makes a loadMore call that comes before the first page arrives show the
        // no-more state instead of sending a second request.
        hasMore = false;
    }

    private void onLoadFailed() {
        hasMore = true;
        if (refreshLayout != null) {
            // Ends the load-more animation as failed. currentPage is left as it was and hasMore
            // is set, so the next loadMore asks for the same page again.
            refreshLayout.finishLoadMore(false);
        }
        // On page 1 a failure replaces the list contents with null and hides the loading view; on
        // later pages null is appended.
        if (currentPage == 1) {
            updateList(true, null);
        } else {
            updateList(false, null);
        }
    }

    private void onPageLoaded(PageResoldInfoResp page) {
        if (page == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        PageInfoResp pageInfoResp = page.getPageInfo();
        // The page number comes from the server when page info is present. Example: currentPage 2
        // with totalPage 5 gives hasMore true, while 5 of 5 gives false. Missing page info keeps
        // the old number and forces hasMore to false.
        currentPage = pageInfoResp == null ? currentPage : pageInfoResp.getCurrentPage();
        hasMore = pageInfoResp != null && currentPage < pageInfoResp.getTotalPage();

        // Page 1 replaces the items; any later page is appended.
        if (currentPage == 1) {
            updateList(true, page.getInfoList());
        } else {
            updateList(false, page.getInfoList());
        }

        if (hasMore) {
            // Moves to the next page number. After the 2-of-5 page above, the next request asks
            // for page 3.
            currentPage += 1;
            refreshLayout.finishLoadMore(true);
            noMoreHint.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            noMoreHint.setVisibility(View.VISIBLE);
        }

    }

    private void hideLoading() {
        // The early return means the swap from loading view to list happens only once, on the
        // first reset.
        if (loadingView == null || (View.GONE == loadingView.getVisibility())) {
            return;
        }

        loadingView.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void updateList(boolean reset, List<ResoldInfoItemResp> infoList) {
        if (reset) {
            hideLoading();
            adapter.setItems(infoList);
        } else {
            adapter.appendItems(infoList);
        }
    }

    /**
     * Clears the refresh layout's no-more state before paging restarts from page 1.
     */
    private void resetAndReload() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
            noMoreHint.setVisibility(View.GONE);
        }
        resetPaging();
        requestData();
    }

    /**
     * Called by the host when the user pulls for more. It either requests currentPage or shows the
     * end-of-list state again.
     */
    public void loadMore() {
        if (hasMore) {
            if (noMoreHint != null) {
                noMoreHint.setVisibility(View.GONE);
            }
            requestData();
            return;
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (noMoreHint != null) {
            noMoreHint.setVisibility(View.VISIBLE);
        }
    }

    private void requestData() {
        //未指定业务类型时只按会员查询，否则按会员和业务类型查询
        if (businessType == null) {
            client.listUserResoldInfo(currentPage, businessUserId, new ResultCallback<PageResoldInfoResp, ApiError>() {
                @Override
                public void onFail(ApiError error) {
                    onLoadFailed();
                }

                @Override
                public void onSuccess(PageResoldInfoResp pageResoldInfo) {
                    ResoldBusinessTabFragment.this.onPageLoaded(pageResoldInfo);
                }
            });
        } else {
            client.listResoldInfoByType(currentPage, businessUserId, businessType.getId(), new ResultCallback<PageResoldInfoResp, ApiError>() {
                @Override
                public void onFail(ApiError error) {
                    onLoadFailed();
                }

                @Override
                public void onSuccess(PageResoldInfoResp pageResoldInfo) {
                    ResoldBusinessTabFragment.this.onPageLoaded(pageResoldInfo);
                }
            });
        }
    }

    /**
     * A null type makes the fragment list all of the user's items and set itself up in
     * onViewCreated.
     */
    public static ResoldBusinessTabFragment newInstance(String businessUserId, ResoldBusinessTypeResp type) {
        Bundle args = new Bundle();
        args.putString(KEY_BUSINESS_USER_ID, businessUserId);
        args.putParcelable(KEY_BUSINESS_TYPE, type);
        ResoldBusinessTabFragment fragment = new ResoldBusinessTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View rootView) {
        scrollView = rootView.findViewById(R.id.consecutive_scroll_view);

        scrollView.setOnVerticalScrollChangeListener((v, scrollX, scrollY, oldScrollY) -> {
            //停止滚动时需要立即调用 resumeRequests() 恢复请求
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(this).resumeRequests();
            } else {
                //滚动时暂停全部的加载请求
                Glide.with(this).pauseRequests();
            }
        });

        loadingView = rootView.findViewById(R.id.view_loading);

        noMoreHint = rootView.findViewById(R.id.tv_load_nothing_hint);
        noMoreHint.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(R.id.recycler_resold);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(context);
        // Both paints are built from the transparent color with 11.0F.
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 11.0F));
        builder.setPaint2(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 11.0F));
        builder.setShowLastDivider(true);
        HorizontalDividerItemDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);

        adapter = new ResoldBusinessInfoAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener((position, which, data) -> {
            if (which == 1) {// 点击拨打电话
                // The dialog receives the item id, the fixed strings "info" and "detail", the
                // phone number and the member name.
                PrivacyPhoneDialogFragment.launch(activity, data.getId(), "info", "detail", data.getPhone(), data.getMemberName());
            } else {// 查看详情
                // Detail pages open only after setActivity has supplied a host activity.
                if (activity != null) {
                    ResoldInfoActivity.startWithItem(activity, data, false);
                }
            }
        });


    }

    /**
     * The order matters: applySiteConfig uses the adapter, hint and loading view that initViews
     * creates, and onVisible then loads page 1.
     */
    void setupContent(View root) {
        initViews(root);
        applySiteConfig();
        onVisible();
    }


    /*
     * 以下为对外提供的功能方法
     * */

    void setActivity(BaseActivity activity) {
        // Needed for the phone dialog and for opening details from item clicks.
        this.activity = activity;
    }

    void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        // onPageLoaded calls this layout without a null check, so it must be set before a page
        // arrives.
        this.refreshLayout = refreshLayout;
    }

    /**
     * Lets the host decide whether to keep load-more enabled.
     */
    boolean hasMorePages() {
        return hasMore;
    }

    /*
     * 以下为重写父类的方法
     * */

    @Override
    protected void onVisible() {
        // Every call discards the current paging and loads page 1 again.
        resetAndReload();
    }

    @Override
    protected void applySiteConfig() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // Without a stored site config, the layout's default texts stay in place.
        if (siteConfig == null) {
            return;
        }
        adapter.applySiteConfig(siteConfig);
        noMoreHint.setText(siteConfig.getTextNoMore());
        loadingView.setLoadingText(siteConfig);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base class's automatic loading; this fragment starts its first load
        // through setupContent instead.
        super.setLazyLoad(false);
        // Kept for the whole lifetime; the client, view inflation, site config lookups and Glide
        // cache clearing all use it.
        context = getContext();
        client = new ResoldInfoClient(context);
        Bundle args = getArguments();
        businessUserId = args == null ? null : args.getString(KEY_BUSINESS_USER_ID, null);
        businessType = args == null ? null : args.getParcelable(KEY_BUSINESS_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the stored context instead of the supplied inflater.
        return LayoutInflater.from(context).inflate(R.layout.fragment_resold_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment created with a type skips setup here and waits for setupContent to be called
        // from elsewhere.
        if (businessType == null) {
            setupContent(view);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image cache when the system runs low on memory.
        Glide.get(context).clearMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache again when the fragment is destroyed.
        Glide.get(context).clearMemory();
    }
}
