/*
 * Drives a nearby feed with a horizontal business strip on top and, below it, either a paged
 * dynamics list or a paged nearby-people list, all under one SmartRefreshLayout. Once the view
 * exists, the owner sets the home fragment and calls loadConfig, which fetches the circle config,
 * builds the views and then loads the businesses and the first dynamics page. mTabIndex decides
 * which list pull-to-refresh and load-more act on. Each list layout keeps its own current page and
 * load-more flag, and the success handlers advance them. Every request answers through a
 * ResultCallback that updates the adapter, the layouts and the refresh footer.
 */
package cn.calsaza.uikit.ui.circle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.CircleBusinessResp;
import cn.calsaza.nativeui.server.resp.CircleConfigResp;
import cn.calsaza.nativeui.server.resp.PageCircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.PageCircleNearbyPeopleResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.circle.adapter.NearbyBusinessAdapter;
import cn.calsaza.uikit.ui.widget.CircleDynamicsLayout;
import cn.calsaza.uikit.ui.widget.CircleNearbyPeopleLayout;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleNearbyTabFragment extends BaseTabFragment {
    /**
     * Gender filter for the people list; loadNearbyPeople sends ALL as an empty string, MALE as
     * "1" and FEMALE as "0".
     */
    public enum NearbySex {
        MALE, FEMALE, ALL
    }

    private Space mTopSpace;
    /**
     * Set by the scroll listener whenever the vertical offset passes 410dp, and mirrored into the
     * home fragment's back-to-top button.
     */
    private boolean mIsScrolledPastHeader = false;
    private ImageView mLoadingImage;
    private ConsecutiveScrollView mScrollView;
    private ConsecutiveScrollerLayout mNearbyPeopleScrollView;
    private CheckBox mCbDynamic;
    private CheckBox mCbPeopleUp;
    private CheckBox mCbPeopleDown;
    private CircleHomeFragment mHomeFragment;
    /**
     * 0 means the dynamics list is showing and 1 the people list; only showDynamicsTab and
     * showPeopleTab change it.
     */
    private int mTabIndex = 0;
    private Context mContext;
    private int mScreenWidth;
    /**
     * Used for every circle request; created in onViewCreated and replaced on a reload event, so
     * layouts holding the old instance must be handed the new one.
     */
    private CircleClient mCircleClientFactory;
    /**
     * Makes showPeopleTab request people only on the first switch; later switches keep the list
     * already loaded.
     */
    private boolean mIsPeopleDataLoaded = false;
    private CircleDynamicsLayout mLayoutNearbyDynamic;
    private CircleNearbyPeopleLayout mLayoutNearbyPeople;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerDailyBusiness;
    private NearbyBusinessAdapter mAdapter;
    /**
     * Used when the config request fails; loadConfig overwrites it on success before initViews
     * passes it to initAdapter.
     */
    private int mHotValue = 100000;
    private NearbySex mSex = NearbySex.ALL;
    private NativeApiClient mConfigClient;
    private TextView mTvMoreBusiness;
    /**
     * 商城域名
     */
    private String mMallDomain;

    /**
     * The page counter is not advanced here, so the next load-more asks for the same page again;
     * true is passed only when the failed request was for page 1.
     */
    private void handleDynamicsFailure(CircleDynamicsLayout layout) {
        mRefreshLayout.finishLoadMore(false);
        if (layout.getCurrentPage() == 1) {
            layout.updateDynamics(true, null);
        } else {
            layout.updateDynamics(false, null);
        }
    }

    /**
     * The server's page info wins over the local page, and more pages exist only when page info is
     * present and current < total. Example: page 2 of 3 appends the list and leaves the counter at
     * 3 for the next request; page 2 of 2 marks the footer as having no more data.
     */
    private void handleDynamicsSuccess(PageCircleDynamicInfoResp resp, CircleDynamicsLayout layout) {
        if (resp == null) {
            mRefreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfoResp = resp.getPageInfo();
        layout.setCurrentPage(pageInfoResp == null ? layout.getCurrentPage() : pageInfoResp.getCurrentPage());
        layout.setLoadMore(pageInfoResp != null && layout.getCurrentPage() < pageInfoResp.getTotalPage());
        if (layout.getCurrentPage() == 1) {
            layout.updateDynamics(true, resp.getDynamicList());
        } else {
            layout.updateDynamics(false, resp.getDynamicList());
        }

        // Incrementing after rendering keeps currentPage pointing at the next page to request, not
        // the one just shown.
        if (layout.isLoadMore()) {
            layout.setCurrentPage(layout.getCurrentPage() + 1);
            mRefreshLayout.finishLoadMore(true);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Same rule as handleDynamicsFailure for the people list: the page is kept so load-more
     * retries it.
     */
    private void handlePeopleFailure() {
        mRefreshLayout.finishLoadMore(false);
        if (mLayoutNearbyPeople.getCurrentPage() == 1) {
            mLayoutNearbyPeople.updateList(true, null);
        } else {
            mLayoutNearbyPeople.updateList(false, null);
        }
    }

    /**
     * Mirrors handleDynamicsSuccess for the people layout. Missing page info keeps the local page
     * and turns load-more off, and the counter moves on only while more pages remain.
     */
    private void handlePeopleSuccess(PageCircleNearbyPeopleResp resp) {
        if (resp == null) {
            mRefreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfoResp = resp.getPageInfo();
        mLayoutNearbyPeople.setCurrentPage(pageInfoResp == null ? mLayoutNearbyPeople.getCurrentPage() : pageInfoResp.getCurrentPage());
        mLayoutNearbyPeople.setLoadMore(pageInfoResp != null && mLayoutNearbyPeople.getCurrentPage() < pageInfoResp.getTotalPage());
        if (mLayoutNearbyPeople.getCurrentPage() == 1) {
            mLayoutNearbyPeople.updateList(true, resp.getNearbyPeopleList());
        } else {
            mLayoutNearbyPeople.updateList(false, resp.getNearbyPeopleList());
        }

        if (mLayoutNearbyPeople.isLoadMore()) {
            mLayoutNearbyPeople.setCurrentPage(mLayoutNearbyPeople.getCurrentPage() + 1);
            mRefreshLayout.finishLoadMore(true);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Swaps the loading image for the business list once; after the image is gone, later calls
     * return at once. Both success and failure call it, so the placeholder never stays on screen.
     */
    private void showBusinessList() {
        if (mLoadingImage == null) return;
        if (View.GONE == mLoadingImage.getVisibility()) {
            return;
        }
        mLoadingImage.setVisibility(View.GONE);
        if (mRecyclerDailyBusiness != null) {
            mRecyclerDailyBusiness.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs mContext, mScreenWidth, mCircleClientFactory and mHotValue set first; loadConfig calls
     * it from both of its callbacks.
     */
    private void initViews(@NonNull View rootView) {
        mTopSpace = rootView.findViewById(ViewIds.view_top);
        mLoadingImage = rootView.findViewById(ViewIds.iv_in_loading);
        // The header threshold in pixels; at a density of 3 this is 1230px.
        int headerThreshold = DensityUtil.dpToPx(mContext, 410.0F);
        mScrollView = rootView.findViewById(ViewIds.consecutive_scroll_view);
        mScrollView.setOnVerticalScrollChangeListener((v, scrollX, scrollY, oldS) -> {
            mIsScrolledPastHeader = scrollY > headerThreshold;
            if (mHomeFragment == null) return;
            mHomeFragment.setFabTopVisible(mIsScrolledPastHeader);
        });

        mNearbyPeopleScrollView = rootView.findViewById(ViewIds.consecutive_scroll_view_nearby);

        mRefreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the visible list's flag says no more pages, the footer is closed with no
                // request made.
                if (mTabIndex == 0) {
                    if (mLayoutNearbyDynamic.isLoadMore()) {
                        loadDynamics(mLayoutNearbyDynamic);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if (mTabIndex == 1) {
                    if (mLayoutNearbyPeople.isLoadMore()) {
                        loadNearbyPeople(mSex);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The business strip reloads for either tab. finishRefresh runs right away rather
                // than when the responses arrive, and the list itself is reset again inside
                // refreshDynamics or refreshPeople.
                loadBusinesses();
                if (mTabIndex == 0) {
                    mLayoutNearbyDynamic.resetPaging();
                    refreshDynamics(mLayoutNearbyDynamic);
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishRefresh();
                } else if (mTabIndex == 1) {
                    mLayoutNearbyPeople.resetPaging();
                    refreshPeople();
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishRefresh();
                }
            }
        });

        mRecyclerDailyBusiness = rootView.findViewById(ViewIds.recycler_nearby_business);
        // Item size follows screen width: 44% wide and 36.3% high, so a 1080px screen gives items
        // of 475 by 392 px after truncation.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRecyclerDailyBusiness.setLayoutManager(layoutManager);
        // Transparent dividers act only as gaps between cards, and one is also drawn after the
        // last card.
        FlexibleDividerDecoration decoration = new VerticalDividerItemDecoration
                .Builder(mContext)
                .setPaint(PaintFactory.createPaintWithColorRes(mContext, ColorRes2.transparent, 6.0F))
                .setPaint2(PaintFactory.createPaintWithColorRes(mContext, ColorRes2.transparent, 15.0F))
                .setShowLastDivider(true)
                .build();
        mRecyclerDailyBusiness.addItemDecoration(decoration);
        mAdapter = new NearbyBusinessAdapter(mContext,
                (int) (mScreenWidth * .44), (int) (mScreenWidth * .363));
        mRecyclerDailyBusiness.setAdapter(mAdapter);
        mAdapter.setClickListener((i, p, url) -> openLoad(url));

        mTvMoreBusiness = rootView.findViewById(ViewIds.tv_more_business);
        mTvMoreBusiness.setOnClickListener(v -> {
            // A fast repeated tap is ignored so the page opens only once.
            if (CommonUtil.isFastDoubleClick(mTvMoreBusiness)) return;
            if (TextUtils.isEmpty(mMallDomain)) { // 商城域名未获取成功，则显示客户端域名
                openLoad(UrlConfig.getInstance().getBaseUrl() + "/business/list.html");
            } else {
                openLoad(mMallDomain + "/list.html");
            }
        });

        mCbDynamic = rootView.findViewById(ViewIds.cb_nearby_dynamic);
        mCbDynamic.setOnClickListener(v -> showDynamicsTab());
        // showDynamicsTab and showPeopleTab set the checked state in code, and this listener keeps
        // the label color matched to it.
        mCbDynamic.setOnCheckedChangeListener((b, c) -> {
            if (c) {
                mCbDynamic.setTextColor(Color.parseColor("#FF000000"));
            } else {
                mCbDynamic.setTextColor(Color.parseColor("#FFB3B3B3"));
            }
        });

        mCbPeopleUp = rootView.findViewById(ViewIds.cb_nearby_people);
        mCbPeopleUp.setOnClickListener(v -> showPeopleTab());
        mCbPeopleUp.setOnCheckedChangeListener((b, c) -> {
            if (c) {
                mCbPeopleUp.setTextColor(Color.parseColor("#FF000000"));
            } else {
                mCbPeopleUp.setTextColor(Color.parseColor("#FFB3B3B3"));
            }
        });

        // A second people switch; showPeopleTab checks both people boxes together so they always
        // agree.
        mCbPeopleDown = rootView.findViewById(ViewIds.cb_nearby_people_down);
        mCbPeopleDown.setOnClickListener(v -> {
            // Scrolls to a fixed 300dp offset before switching, then asks the home fragment to
            // show the gender selector.
            mScrollView.scrollTo(0, DensityUtil.dpToPx(mContext, 300.0F));
            showPeopleTab();
            if (mHomeFragment == null) return;
            mHomeFragment.setNearbySexVisible(true);
        });

        mLayoutNearbyDynamic = rootView.findViewById(ViewIds.layout_nearby_dynamics);
        mLayoutNearbyDynamic.setPossessFragment(this);
        mLayoutNearbyDynamic.setCircleClientFactory(mCircleClientFactory);
        if (getActivity() != null) {
            // The width comes from the static BaseActivity.screenWidth and is passed only while
            // the fragment is attached to an activity.
            mLayoutNearbyDynamic.setWindowWidth(BaseActivity.screenWidth);
        }
        mLayoutNearbyDynamic.initAdapter(3, mHotValue);
        // Scroll offset in pixels that the list must pass before the home fragment shows the
        // nearby type bar.
        int slideHeight = DensityUtil.dpToPx(mContext, 20.0F);
        mLayoutNearbyDynamic.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                if (mHomeFragment == null) return;
                // Shown only when the offset t is past 20dp and smaller than oldt; otherwise hidden.
                mHomeFragment.setNearbyTypeVisible(t > slideHeight && t < oldt);
            }

            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {

            }
        });

        mLayoutNearbyPeople = rootView.findViewById(ViewIds.layout_nearby_people);
        mLayoutNearbyPeople.setPossessFragment(this);
        mLayoutNearbyPeople.setCircleClientFactory(mCircleClientFactory);
        // Same visibility rule as the dynamics list, so either list drives the same bar.
        mLayoutNearbyPeople.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                if (mHomeFragment == null) return;
                mHomeFragment.setNearbyTypeVisible(t > slideHeight && t < oldt);
            }

            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {

            }
        });

    }

    /**
     * Requests whatever page the layout currently holds, which the handlers advance. mHomeFragment
     * is read directly, so setHomeFragment must have run first.
     */
    private void loadDynamics(final CircleDynamicsLayout layout) {
        mCircleClientFactory
                .getNearbyDynamics(layout.getCurrentPage(), mHomeFragment.accountId, mHomeFragment.accountName,
                        new ResultCallback<PageCircleDynamicInfoResp, ApiError>() {
                            @Override
                            public void onFail(ApiError error) {
                                handleDynamicsFailure(layout);
                            }

                            @Override
                            public void onSuccess(PageCircleDynamicInfoResp resp) {
                                handleDynamicsSuccess(resp, layout);
                            }
                        });
    }

    private void loadNearbyPeople(final NearbySex sex) {
        // Comparing ordinals here works the same as comparing the enum values directly.
        String sexParam =
                sex.ordinal() == NearbySex.ALL.ordinal() ? "" :
                        sex.ordinal() == NearbySex.MALE.ordinal() ? "1" : "0";
        mCircleClientFactory
                .getNearbyPeople(mLayoutNearbyPeople.getCurrentPage(), sexParam, mHomeFragment.accountId, mHomeFragment.accountName,
                        new ResultCallback<PageCircleNearbyPeopleResp, ApiError>() {
                            @Override
                            public void onFail(ApiError error) {
                                handlePeopleFailure();
                            }

                            @Override
                            public void onSuccess(PageCircleNearbyPeopleResp resp) {
                                handlePeopleSuccess(resp);
                            }
                        });
    }

    /**
     * Arguments are an empty bundle; all setup happens later through setHomeFragment and
     * loadConfig.
     */
    public static CircleNearbyTabFragment newInstance() {
        Bundle args = new Bundle();
        CircleNearbyTabFragment fragment = new CircleNearbyTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On failure the adapter is given null and the placeholder is still removed, so the strip does
     * not stay in its loading state.
     */
    private void loadBusinesses() {
        mCircleClientFactory
                .getBusinessList(mHomeFragment.accountId, mHomeFragment.accountName,
                        new ResultCallback<List<CircleBusinessResp>, ApiError>() {
                            @Override
                            public void onFail(ApiError error) {
                                mAdapter.setItems(null);
                                showBusinessList();
                            }

                            @Override
                            public void onSuccess(List<CircleBusinessResp> resp) {
                                mAdapter.setItems(resp);
                                showBusinessList();
                            }
                        });
    }

    /**
     * Clears the footer's no-more-data state first, so load-more works again after the list had
     * been used up; null parts are skipped.
     */
    private void refreshDynamics(CircleDynamicsLayout layout) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(false);
        }
        if (layout != null) {
            layout.resetPaging();
        }
        if (layout != null) {
            loadDynamics(layout);
        }
    }

    /**
     * Uses the current mSex, so a gender change made through setSex applies from this request on.
     */
    private void refreshPeople() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(false);
        }
        if (mLayoutNearbyPeople != null) {
            mLayoutNearbyPeople.resetPaging();
        }
        loadNearbyPeople(mSex);
    }

    private void scrollToTop() {
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * Only toggles the visible list and the checkboxes; no data is reloaded when switching back to
     * dynamics.
     */
    private void showDynamicsTab() {
        if (mCbDynamic != null) {
            mCbDynamic.setChecked(true);
        }
        if (mCbPeopleUp != null) {
            mCbPeopleUp.setChecked(false);
        }
        if (mCbPeopleDown != null) {
            mCbPeopleDown.setChecked(false);
        }
        mLayoutNearbyDynamic.setVisibility(View.VISIBLE);
        mLayoutNearbyPeople.setVisibility(View.GONE);
        mTabIndex = 0;
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(false);
        }
    }

    /**
     * The people list is fetched only on the first switch, tracked by mIsPeopleDataLoaded.
     */
    private void showPeopleTab() {
        if (mCbPeopleUp != null) {
            mCbPeopleUp.setChecked(true);
        }
        if (mCbPeopleDown != null) {
            mCbPeopleDown.setChecked(true);
        }
        if (mCbDynamic != null) {
            mCbDynamic.setChecked(false);
        }
        mLayoutNearbyDynamic.setVisibility(View.GONE);
        if (!mIsPeopleDataLoaded) {
            mIsPeopleDataLoaded = true;
            refreshPeople();
        }
        mLayoutNearbyPeople.setVisibility(View.VISIBLE);
        mTabIndex = 1;
    }

    /**
     * Views are built only after the config answers either way, so the hot value is settled before
     * initAdapter reads it. Then the view hook runs, followed by the first data load.
     */
    void loadConfig(View rootView) {
        mCircleClientFactory.getCircleConfig(new ResultCallback<CircleConfigResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                initViews(rootView);
                onRefreshView();
                onRefreshData();
            }

            @Override
            public void onSuccess(CircleConfigResp resp) {
                if (resp != null) {
                    mHotValue = resp.getHotValue();
                }
                initViews(rootView);
                onRefreshView();
                onRefreshData();
            }
        });
    }

    /**
     * Scrolls so that mTopSpace is brought into view in the outer scroll view.
     */
    void scrollToTopSpace() {
        if (mScrollView != null) {
            mScrollView.scrollToChild(mTopSpace);
        }
    }

    void setHomeFragment(CircleHomeFragment fragment) {
        this.mHomeFragment = fragment;
    }
    /**
     * Needs initViews done, since the people scroll view is used directly. The filter is stored,
     * the list returns to the top and the first page reloads with the new filter.
     */
    void setSex(NearbySex sex) {
        mSex = sex;
        mNearbyPeopleScrollView.scrollTo(0, 0);
        showPeopleTab();
        refreshPeople();
    }
    /**
     * Tab 0 shows dynamics, tab 1 only scrolls the outer view to the top, and any other value
     * shows the people list.
     */
    void selectTab(int tab) {
        if (tab == 0) {
            showDynamicsTab();
        } else if (1 == tab) {
            scrollToTop();
        } else {
            showPeopleTab();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base class refresh; refreshing here goes through mRefreshLayout instead.
        super.setRefreshEnabled(false);
        mContext = getActivity();
        // The width is read once, and initViews uses it to size the business cards.
        mScreenWidth = BaseActivity.screenWidth;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , Bundle savedInstanceState) {
        // Only inflates the layout; wiring the views waits for loadConfig.
        return inflater.inflate(LayoutRes2.fragment_circle_nearby_tab, container, false);
    }

    @Override
    protected void onRefreshData() {
        showDynamicsTab();
        loadBusinesses();
        refreshDynamics(mLayoutNearbyDynamic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
        mConfigClient = new NativeApiClient(mContext);
        mCircleClientFactory = new CircleClient(mContext);
        if (mLayoutNearbyDynamic != null) {
            mLayoutNearbyDynamic.setCircleClientFactory(mCircleClientFactory);
        }
        if (mLayoutNearbyPeople != null) {
            mLayoutNearbyPeople.setCircleClientFactory(mCircleClientFactory);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCircleClientFactory = new CircleClient(mContext);
        mConfigClient = new NativeApiClient(mContext);
        mConfigClient.getChannelDomain("business", new ResultCallback<String,
                ApiError>() {
            @Override
            public void onFail(ApiError error) {
                mMallDomain = "";
            }

            @Override
            public void onSuccess(String domain) {
                mMallDomain = domain;
            }
        });
    }

    @Override
    protected void onRefreshView() {

    }
}
