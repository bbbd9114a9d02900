/*
 * Shows one tab of paged marriage listings in a RecyclerView, picking the server request by the
 * tab's marriage type and feeding the results into a MarriageSetAdapter. The type is read from the
 * arguments in onCreate. The views are bound only in initView, which the ALL tab calls itself and
 * every other tab must have called for it. Each request ends in onLoadSuccess or onLoadFail. These
 * replace the list on page 1 or append on later pages, and update the shared currentPage and
 * hasMore and the SmartRefreshLayout footer, so setRefreshLayout must be called before any result
 * arrives. onLoadMore asks for the next page only while hasMore holds.
 */
package cn.calsaza.uikit.ui.marriage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ServerApiClient;
import cn.calsaza.nativeui.server.resp.MarriageSetResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageMarriageSetResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.marriage.adapter.MarriageSetAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class MarriageSetTabFragment extends BaseTabFragment {

    /**
     * Bundle key that newInstance writes and onCreate reads back as the marriage type.
     */
    private static final String PARAM_MARRIAGE_TYPE = "MarriageSetTabFragment.marriageType";

    static final int MARRIAGE_TYPE_ALL = 0;
    static final int MARRIAGE_TYPE_WEDDING = 7;
    static final int MARRIAGE_TYPE_PHOTOGRAPHER = 4;
    static final int MARRIAGE_TYPE_STOCK = 8;
    static final int MARRIAGE_TYPE_INFO = 9;
    static final int MARRIAGE_TYPE_CATEGORY = 1;
    static final int MARRIAGE_TYPE_HOTEL = 2;
    static final int MARRIAGE_TYPE_OTHER1 = 3;
    static final int MARRIAGE_TYPE_OTHER2 = 5;
    static final int MARRIAGE_TYPE_OTHER3 = 6;


    /**
     * Public ordering of the type constants. Nothing in this class reads it, so the holder of the
     * tabs decides how it is used.
     */
    public static final int[] TAB_ORDER = new int[] {MARRIAGE_TYPE_ALL, MARRIAGE_TYPE_WEDDING, MARRIAGE_TYPE_PHOTOGRAPHER, MARRIAGE_TYPE_STOCK, MARRIAGE_TYPE_CATEGORY,
                                              MARRIAGE_TYPE_HOTEL, MARRIAGE_TYPE_INFO, MARRIAGE_TYPE_OTHER1,
                                              MARRIAGE_TYPE_OTHER2, MARRIAGE_TYPE_OTHER3};


    /**
     * Fixed once in onCreate. It selects the request branch in requestPage and is passed to the
     * adapter in bindViews.
     */
    private int marriageType = MARRIAGE_TYPE_ALL;

    private Context context;
    private ServerApiClient client;
    private MarriageSetAdapter adapter;
    private BaseFragment parentFragment;
    private SmartRefreshLayout refreshLayout;

    private ImageView loadingView;
    private TextView emptyHint;
    private RecyclerView recyclerView;

    /**
     * 当前页数
     */
    private int currentPage = 1;

    /**
     * 是否有下一页
     */
    private boolean hasMore = false;

    /**
     * 加载第一页
     */
    private void resetAndLoad() {
        // Clears the footer's no-more state so load-more works again after a reset. The hint is
        // only touched when a refresh layout has been set.
        if(null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
            //隐藏没有加载者的提示
            emptyHint.setVisibility(View.GONE);
        }
        // Paging must be reset before the request, so page 1 is fetched and its result takes the
        // replace path in onLoadSuccess.
        resetPaging();
        requestPage();
    }

    /**
     * Page 1 with no known further pages. hasMore stays false until a successful response proves
     * more pages exist.
     */
    private void resetPaging() {
        currentPage = 1;
        hasMore = false;
    }

    /**
     * A failed load still closes the footer's loading state. On page 1 the replace path runs,
     * which also swaps the loading image for the list.
     */
    private void onLoadFail() {
        refreshLayout.finishLoadMore(false);
        if(currentPage == 1) {
            updateList(true, null);
        }else {
            updateList(false, null);
        }
    }

    private void onLoadSuccess(PageMarriageSetResp response) {
        // A null response leaves the paging state and the footer as they are.
        if(null == response) return ;

        PageInfoResp pageInfo = response.getPageInfo();
        // The page number comes from the server when it is given, so a reply for another page
        // moves currentPage to match it.
        currentPage = null == pageInfo ? currentPage : pageInfo.getCurrentPage();
        // For example, page 2 of 3 gives hasMore true and page 3 of 3 gives false. Without page
        // info it is always false.
        hasMore = null != pageInfo && currentPage < pageInfo.getTotalPage();
        if(currentPage == 1) {
            updateList(true, response.getMarriageSetList());
        }else {
            updateList(false, response.getMarriageSetList());
        }

        // currentPage now points at the next page to fetch, so page 2 of 3 leaves it at 3 for
        // onLoadMore.
        if(hasMore) {
            currentPage++;
            refreshLayout.finishLoadMore(true);
            //隐藏没有加载者的提示
            emptyHint.setVisibility(View.GONE);
        }else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            emptyHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only once per loading cycle: when the loading image is already hidden, nothing changes
     * until showLoading shows it again.
     */
    private void showContent() {
        if(null == loadingView) return ;
        if(View.GONE == loadingView.getVisibility()) return ;

        loadingView.setVisibility(View.GONE);
        if(null != recyclerView) recyclerView.setVisibility(View.VISIBLE);
    }

    private void bindViews(View rootView) {
        // Starts in the loading state, with the image shown and the hint and list hidden, until
        // the first replace calls showContent.
        loadingView = rootView.findViewById(ViewIds.iv_in_loading);
        loadingView.setVisibility(View.VISIBLE);

        emptyHint = rootView.findViewById(ViewIds.tv_load_nothing_hint);
        emptyHint.setVisibility(View.GONE);

        recyclerView = rootView.findViewById(ViewIds.recycler_marriage_set);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A transparent 8.5-size paint, so the rows are spaced apart without a visible line.
        FlexibleDividerDecoration decoration = new HorizontalDividerItemDecoration
                .Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 8.5f))
                .build();
        recyclerView.addItemDecoration(decoration);
        adapter = new MarriageSetAdapter(context, marriageType);
        recyclerView.setAdapter(adapter);
        // The position and key are ignored; only the url goes to the parent's openLoad. Clicks do
        // nothing until setParentFragment is called.
        adapter.setOnItemClickListener((position, key, url) -> {
            if(null != parentFragment) {
                parentFragment.openLoad(url);
            }
        });
    }

    /**
     * Only a new list calls showContent, because the first page is what ends the loading state;
     * appends keep the current visibility.
     */
    private void updateList(boolean newList, List<MarriageSetResp> list) {
        if(newList) {
            showContent();
            adapter.replaceItems(list);
        }else {
            adapter.addItems(list);
        }
    }

    private void requestPage() {
        // Routes by type: WEDDING, STOCK and INFO each call their own client method with the page
        // only. Every other type, including unknown values, calls fetchPageMarriageSetPaged with
        // the type itself. All branches report back to the same onLoadFail and onLoadSuccess.
        switch (marriageType) {
            case MARRIAGE_TYPE_CATEGORY:
                client.fetchPageMarriageSetPaged(marriageType, currentPage, new ResultCallback<PageMarriageSetResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        onLoadFail();
                    }

                    @Override
                    public void onSuccess(PageMarriageSetResp result) {
                        onLoadSuccess(result);
                    }
                });
                break;
            case MARRIAGE_TYPE_HOTEL:
            case MARRIAGE_TYPE_OTHER1:
            case MARRIAGE_TYPE_OTHER2:
            case MARRIAGE_TYPE_OTHER3:
                client.fetchPageMarriageSetPaged(marriageType, currentPage, new ResultCallback<PageMarriageSetResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        onLoadFail();
                    }

                    @Override
                    public void onSuccess(PageMarriageSetResp result) {
                        onLoadSuccess(result);
                    }
                });
                break;
            case MARRIAGE_TYPE_WEDDING:
                client.fetchPageMarriageSetInfo(currentPage, new ResultCallback<PageMarriageSetResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        onLoadFail();
                    }

                    @Override
                    public void onSuccess(PageMarriageSetResp result) {
                        onLoadSuccess(result);
                    }
                });
                break;
            case MARRIAGE_TYPE_STOCK:
                client.fetchPageMarriageSet(currentPage, new ResultCallback<PageMarriageSetResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        onLoadFail();
                    }

                    @Override
                    public void onSuccess(PageMarriageSetResp result) {
                        onLoadSuccess(result);
                    }
                });
                break;
            case MARRIAGE_TYPE_INFO:
                client.fetchPageMarriageSetDetail(currentPage, new ResultCallback<PageMarriageSetResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        onLoadFail();
                    }

                    @Override
                    public void onSuccess(PageMarriageSetResp result) {
                        onLoadSuccess(result);
                    }
                });
                break;
            // PHOTOGRAPHER and ALL fall through to the default branch on purpose.
            case MARRIAGE_TYPE_PHOTOGRAPHER:
            case MARRIAGE_TYPE_ALL:

            default:
                client.fetchPageMarriageSetPaged(marriageType, currentPage, new ResultCallback<PageMarriageSetResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        onLoadFail();
                    }

                    @Override
                    public void onSuccess(PageMarriageSetResp result) {
                        onLoadSuccess(result);
                    }
                });
                break;
        }
    }

    /**
     * Passes the type through arguments, so it is read again when the system recreates the
     * fragment.
     */
    public static MarriageSetTabFragment newInstance(int marriageType) {
        Bundle args = new Bundle();
        args.putInt(PARAM_MARRIAGE_TYPE, marriageType);
        MarriageSetTabFragment fragment = new MarriageSetTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 重新加载
     */
    public void reload() {
        resetPaging();
        // loadData replaces the client and runs resetAndLoad, which resets paging a second time
        // and clears the footer's no-more state before it fetches page 1.
        loadData();
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Restores the state bindViews sets up, so the next page-1 result shows the list again
        // through showContent.
        if(null != loadingView) loadingView.setVisibility(View.VISIBLE);
        if(null != emptyHint) emptyHint.setVisibility(View.GONE);
        if(null != recyclerView) recyclerView.setVisibility(View.GONE);
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * onLoadFail, onLoadSuccess and the no-more branch of onLoadMore call this layout without a
     * null check, so it must be set before loading starts.
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected void loadData() {
        // A new client is made on every load, including each reload.
        client = new ServerApiClient(context);
        resetAndLoad();
    }

    @Override
    protected void applySiteConfig() {
        // Also needs bindViews to have run, since the adapter and emptyHint are used without null
        // checks.
        if(null == getActivity()) return ;
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if(null == siteConfig) return;
        adapter.applyTextConfig(siteConfig);
        emptyHint.setText(siteConfig.getTextNoMore());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes false to the base class's setLazyLoad before the arguments are read.
        super.setLazyLoad(false);
        context = getContext();
        Bundle args = getArguments();
        // A missing bundle or key gives the ALL type.
        marriageType = null == args ? MARRIAGE_TYPE_ALL : args.getInt(PARAM_MARRIAGE_TYPE, MARRIAGE_TYPE_ALL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context saved in onCreate instead of the inflater passed in.
        return LayoutInflater.from(context).inflate(LayoutRes2.fragment_marriage_set_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the ALL tab binds and loads itself here. Other types stay unbound, with a null
        // adapter and views, until initView is called from outside.
        if(marriageType == MARRIAGE_TYPE_ALL) {
            initView(view);
        }
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * Order matters: bindViews creates the adapter and views that applySiteConfig writes to, and
     * loadData creates the client that requestPage uses.
     */
    public void initView(View view) {
        bindViews(view);
        applySiteConfig();
        loadData();
    }

    /**
     * currentPage was already moved forward in onLoadSuccess, so this asks for the following page.
     * With no more pages it only re-marks the footer and shows the hint.
     */
    public void onLoadMore() {
        if(hasMore) {
            if(null != emptyHint) emptyHint.setVisibility(View.GONE);
            requestPage();
        }else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            if(null != emptyHint) emptyHint.setVisibility(View.VISIBLE);
        }
    }
}
