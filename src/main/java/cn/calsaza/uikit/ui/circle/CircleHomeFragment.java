/*
 * Runs the community home screen: a title bar, a pager of five feed tabs under a custom-styled
 * TabLayout, floating filter strips above the pages, and a publish button that shrinks in a timed
 * animation. onCreateView binds every view and builds the pages in a fixed order, index 0 to 4,
 * and each index-based switch in the page listener and the top button depends on that order. The
 * pager callbacks share currentTabIndex, the tabItems refresh flags and the visibility setters,
 * and each child tab receives this fragment through setHomeFragment. Config fetched with
 * CircleClient supplies the title and the module URL that the rank entry opens.
 */
package cn.calsaza.uikit.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.resp.CircleConfigResp;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.ui.circle.adapter.DynamicTypeAdapter;
import cn.calsaza.uikit.ui.circle.adapter.NearbySexAdapter;
import cn.calsaza.uikit.ui.push.PushImageActivity;
import cn.calsaza.uikit.ui.widget.ShadowLayout;
import cn.calsaza.uikit.ui.widget.bar.CircleTitleBar;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;
import cn.calsaza.nativeui.helper.TabLayoutUtil;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区首页
 */
public class CircleHomeFragment extends BaseFragment {

    private Context context;
    private String[] functionNames;
    /**
     * Index of the page selected last, kept in step by onPageSelected. The top button and the
     * deferred page refresh use it to pick the tab to act on.
     */
    private int currentTabIndex = 0;
    private int viewType;                                  //首页显示的类型
    /**
     * Filled only by a successful config load. Until then it stays null and the rank entry does
     * nothing.
     */
    String moduleUrl;

    String accountId, accountName;

    /**
     * Bound to the main looper in onCreate and set to null in onDestroy. The hint runnables check
     * it for null, so a post that arrives after destroy sends no message.
     */
    private CircleHomeHandler handler;
    private CircleClient apiClient;

    //顶部
    private CircleTitleBar titleBar;
    private ShadowLayout shadowTitleBar;
    private ViewGroup floatFuncLayout;          //浮动容器
    private ViewGroup rankTabLayout;
    private TabLayout floatTabLayout;
    private ShadowLayout floatFuncShadow;
    //推荐标签
    private RecyclerView  recommendTypeRecycler;
    /**
     * Kept as a field so that selectRecommendType can mark a type from outside. The topic and
     * nearby adapters are kept only as locals in bindViews.
     */
    private DynamicTypeAdapter recommendTypeAdapter;
    //话题标签
    private RecyclerView topicTypeRecycler;
    //附近
    private RecyclerView nearbyTypeRecycler;
    /**
     * Overlay for choosing sex on the nearby tab. A tap on the overlay itself dismisses it, and a
     * choice in its grid dismisses it too.
     */
    private ViewGroup nearbySexLayout;

    //中间
    private ViewPager circlePager;
    private NoTitleFragmentPagerAdapter pagerAdapter;

    //底部
    private TextView  publishDynamicView;
    /**
     * The top button scrolls the current tab to its start. Each page change hides it, and only the
     * visibility setter shows it again.
     */
    private ImageView fabTop;



    /**
     * The five tab pages, created once in setupTabs. The setters, the top button and the filter
     * strip clicks guard each reference with a null check before they call it.
     */
    private CircleHomeTabFragment homeTabFragment;
    private CircleFollowTabFragment followTabFragment;
    private CircleShortVideoTabFragment shortVideoTabFragment;
    private CircleNearbyTabFragment nearbyTabFragment;
    private CircleTopicTabFragment topicTabFragment;

    /**
     * Optional listener that receives true when the topic page (index 4) is selected and false for
     * every other page.
     */
    private TopicTabListener topicTabListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        functionNames = getResources().getStringArray(ArrayRes.circle_functions);
        accountName = LocationPrefs.getLatitudeText(context);
        accountId = LocationPrefs.getLongitudeText(context);
        apiClient = new CircleClient(context);
        // A handler on the main looper means the shrink steps always change the publish view on
        // the main thread, whatever thread posts the hint runnables.
        handler = new CircleHomeHandler(Looper.getMainLooper(), this);

        Bundle args = getArguments();
        // Falls back to type 3 when the fragment has no arguments or the key is missing. Type 3
        // shows the title bar and hides its back button.
        viewType = args != null ? args.getInt(KEY_VIEW_TYPE,3) : 3;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_circle_home, container, false);
        // bindViews has to run before onRefreshData, because the config callback writes to
        // titleBar.
        bindViews(view);
        onRefreshView();
        onRefreshData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            if(handler != null) {
                // Removes pending hint messages so that no shrink step can touch the views after
                // destroy.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    /**
     * Adds the five pages to tabItems in pager order. Only the first page starts with needRefresh
     * false, so pages 1 to 4 load their content the first time the pager settles on them. Each
     * page gets its home reference before it enters the adapter, so it has the reference when it
     * is created.
     */
    private void setupTabs() {
        homeTabFragment = CircleHomeTabFragment.newInstance();
        homeTabFragment.setHomeFragment(this);//加入到pagerAdapter之前初始化
        tabItems.add(new FragmentRequest(homeTabFragment, false));

        followTabFragment = CircleFollowTabFragment.newInstance();
        followTabFragment.setHomeFragment(this);
        tabItems.add(new FragmentRequest(followTabFragment, true));

        shortVideoTabFragment = CircleShortVideoTabFragment.newInstance();
        shortVideoTabFragment.setHomeFragment(this);
        tabItems.add(new FragmentRequest(shortVideoTabFragment, true));

        nearbyTabFragment = CircleNearbyTabFragment.newInstance();
        nearbyTabFragment.setHomeFragment(this);
        tabItems.add(new FragmentRequest(nearbyTabFragment, true));

        topicTabFragment = CircleTopicTabFragment.newInstance();
        topicTabFragment.setHomeFragment(this);
        tabItems.add(new FragmentRequest(topicTabFragment, true));

        // pagerAdapter must already exist here. bindViews creates it just before it calls this
        // method.
        pagerAdapter.setItems(tabItems);

        //初始化TabLayout
        floatTabLayout.setupWithViewPager(circlePager);
        // setupWithViewPager creates one tab per adapter page. After that, custom views can be put
        // on the tabs.
        setupTabViews(floatTabLayout, functionNames.length);
        //设置margin
        TabLayoutUtil.setTabMarginEnd(context, floatTabLayout, 15);
    }

    /**
     * Its order matches the pager's page indices, and onPageScrollStateChanged reads it by index 1
     * to 4 to find pages that still need loading.
     */
    private List<FragmentRequest> tabItems = new ArrayList<>();

    /**
     * Argument key that newInstance writes and onCreate reads the view type from.
     */
    private static final String KEY_VIEW_TYPE = "BaseHomeFragment.viewType";

    /**
     * The viewType given here decides in bindViews whether the title bar shows its back button: 1
     * and 3 hide it, 2 keeps it.
     */
    public static CircleHomeFragment newInstance(int viewType) {
        CircleHomeFragment fragment = new CircleHomeFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_VIEW_TYPE, viewType);
        fragment.setArguments(args);

        return fragment;
    }

    private void bindViews(View view) {
        //适应状态栏高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Moves the whole layout down by the status bar height. The cast needs the inflated root
        // to have margin layout params taken from its container.
        layoutParams.topMargin = getStatusBarHeight();
        view.setLayoutParams(layoutParams);

        //顶部
        titleBar = view.findViewById(ViewIds.circle_title_bar);
        switch (viewType){
            case 1:
            {
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBackButton();//隐藏返回按钮
            }
                break;
            case 2:
            {

                titleBar.setVisibility(View.VISIBLE);
            }
                break;

            case 3:
            {

                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBackButton();//隐藏返回按钮
            }
                break;

            // Any other view type leaves the title bar's visibility as the layout sets it.
            default: {
            }
                break;
        }

        titleBar.setOnClickTitleBarListener(new CircleTitleBar.OnClickTitleBarListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null){
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onPublishClick() {
                // Publishing needs a signed-in user, so a null user goes to sign-in and nothing
                // starts.
                if (RealmHelper.getUser() == null) {
                    goToSignIn();
                    return;
                }
                startActivity(new Intent(getContext(), PushImageActivity.class));
            }
        });
        shadowTitleBar = view.findViewById(ViewIds.shadow_title_bar);
        floatFuncLayout = view.findViewById(ViewIds.layout_float_func);
        rankTabLayout = view.findViewById(ViewIds.layout_rank_tab);
        // The fast double-click guard stops a quick second tap from opening the charts page twice.
        rankTabLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(rankTabLayout)) {
                return;
            }
            openChartsPage();
        });
        TextView rankTvTab = view.findViewById(ViewIds.tv_rank_tab);
        // The last entry of functionNames labels the rank entry. setupTabViews also reads
        // functionNames by tab index.
        rankTvTab.setText(functionNames[functionNames.length - 1]);
        floatFuncShadow = view.findViewById(ViewIds.shadow_float_func);
        floatTabLayout = view.findViewById(ViewIds.float_tabLayout);
        // Restyles only tabs that have a custom view, so every tab depends on setupTabViews having
        // attached one.
        floatTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TabItemHolder tabItem = new TabItemHolder(customView);
                tabItem.setSelectedStyle(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TabItemHolder tabItem = new TabItemHolder(customView);
                tabItem.setSelectedStyle(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        recommendTypeRecycler = view.findViewById(ViewIds.recycler_float_recommend_type);
        recommendTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> dividerBuilder = new VerticalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 20));
        dividerBuilder.setShowLastDivider(false);
        // One transparent divider decoration is built here and shared by the recommend, topic and
        // nearby strips. The last item gets no trailing divider.
        VerticalDividerItemDecoration verticalDividerItemDecoration = ((VerticalDividerItemDecoration.Builder) dividerBuilder).build();
        recommendTypeRecycler.addItemDecoration(verticalDividerItemDecoration);
        recommendTypeAdapter = new DynamicTypeAdapter(context, 2,
                context.getResources().getStringArray(ArrayRes.dynamic_recommend_type));
        recommendTypeRecycler.setAdapter(recommendTypeAdapter);
        // A recommend type pick is passed to the home page as both its selected type and its
        // recommend type, and then the strip is hidden.
        recommendTypeAdapter.setClickListener((position, type, data) -> {
            if (homeTabFragment != null) {
                homeTabFragment.selectType(position);
                homeTabFragment.switchType(position);
                setRecommendTypeVisible(false);
            }
        });
        topicTypeRecycler = view.findViewById(ViewIds.recycler_float_topic_type);
        topicTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        topicTypeRecycler.addItemDecoration(verticalDividerItemDecoration);
        DynamicTypeAdapter topicTypeAdapter = new DynamicTypeAdapter(context, 2,
                getResources().getStringArray(ArrayRes.topic_type));
        topicTypeRecycler.setAdapter(topicTypeAdapter);
        topicTypeAdapter.setClickListener((position, type, data) -> {
            if (topicTabFragment != null) {
                topicTabFragment.openRelatedDialog(position);
            }
        });
        nearbyTypeRecycler = view.findViewById(ViewIds.recycler_float_nearby_type);
        nearbyTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        nearbyTypeRecycler.addItemDecoration(verticalDividerItemDecoration);
        DynamicTypeAdapter nearbyTypeAdapter = new DynamicTypeAdapter(context, 3,
                getResources().getStringArray(ArrayRes.nearby_type));
        nearbyTypeRecycler.setAdapter(nearbyTypeAdapter);
        // Any other type switches the nearby page to that position. Both branches do nothing while
        // nearbyTabFragment is null.
        nearbyTypeAdapter.setClickListener((position, type, data) -> {
            // 1001：选择性别
            if (1001 == type) {
                if (nearbyTabFragment != null) {
                    nearbySexLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (nearbyTabFragment != null) {
                    nearbyTabFragment.selectTab(position);
                }
            }
        });
        nearbySexLayout = view.findViewById(ViewIds.layout_nearby_sex_type);
        // A tap anywhere on the overlay closes it without changing the sex filter.
        nearbySexLayout.setOnClickListener(v -> nearbySexLayout.setVisibility(View.GONE));
        RecyclerView recyclerNearbySex = view.findViewById(ViewIds.recycler_nearby_sex);
        recyclerNearbySex.setLayoutManager(new GridLayoutManager(context, 3));
        NearbySexAdapter nearbySexAdapter = new NearbySexAdapter(context, 2);
        recyclerNearbySex.setAdapter(nearbySexAdapter);
        // A pick sets the nearby page's sex filter and hides both the overlay and the nearby type
        // strip.
        nearbySexAdapter.setClickListener((position, type, sexType) -> {
            nearbyTabFragment.setSex(sexType);
            nearbySexLayout.setVisibility(View.GONE);
            nearbyTypeRecycler.setVisibility(View.GONE);
        });

        circlePager = view.findViewById(ViewIds.pager_circle);
        // A limit of 4 on either side of the current page keeps all five pages alive, so no page
        // loses its view when the user swipes away.
        circlePager.setOffscreenPageLimit(4);
        circlePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle state. Deferred pages load only after a swipe has fully
                // settled, and they load at most once, because each flag is cleared before its
                // load call.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // For example, the first swipe onto page 1 finds its flag true, clears it and
                    // calls loadConfig on that page. Later visits skip the call.
                    if (currentTabIndex == 1
                            && tabItems.get(1).isNeedRefresh()) {
                        tabItems.get(1).setNeedRefresh(false);
                        followTabFragment.loadConfig(followTabFragment.getView());
                    }
                    if (currentTabIndex == 2
                            && tabItems.get(2).isNeedRefresh()) {
                        tabItems.get(2).setNeedRefresh(false);
                        shortVideoTabFragment.setUp(shortVideoTabFragment.getView());
                    }
                    if (currentTabIndex == 3
                            && tabItems.get(3).isNeedRefresh()) {
                        tabItems.get(3).setNeedRefresh(false);
                        nearbyTabFragment.loadConfig(nearbyTabFragment.getView());
                    }
                    if (currentTabIndex == 4
                            && tabItems.get(4).isNeedRefresh()) {
                        tabItems.get(4).setNeedRefresh(false);
                        topicTabFragment.setUp(topicTabFragment.getView());
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The listener is told whether the topic page is shown before any other state
                // changes.
                if (topicTabListener != null) {
                    topicTabListener.onTopicTabSelected(position == 4);
                }

                currentTabIndex = position;
                // Page 0 has no floating function bar, so it gets no top padding. Pages 1 to 4 get
                // 39 dp so that the bar shown by setFloatFuncVisible does not cover their content.
                int topPadding = position == 0 ? 0 : DensityUtil.dpToPx(context, 39);
                circlePager.setPaddingRelative(0, topPadding, 0, 0);
                setCurrentTab(position);
                // Each page change first hides every filter strip, the sex overlay and the top
                // button. Then it shows the floating bar on every page except 0.
                setFloatFuncVisible(position != 0);
                setRecommendTypeVisible(false);
                setNearbyTypeVisible(false);
                setNearbySexVisible(false);
                setTopicTypeVisible(false);
                setFabTopVisible(false);
                // Scrolls the new page back to its start. The follow and nearby pages use
                // scrollToTopSpace, and the topic page scrolls to its topic section.
                switch (position) {
                    case 0: {
                        if (homeTabFragment != null) {
                            homeTabFragment.scrollToTop();
                        }
                    }
                    break;

                    case 1: {
                        if (followTabFragment != null) {
                            followTabFragment.scrollToTopSpace();
                        }
                    }
                    break;

                    case 2: {
                        if (shortVideoTabFragment != null) {
                            shortVideoTabFragment.scrollToTop();
                        }
                    }
                    break;

                    case 3: {
                        if (nearbyTabFragment != null) {
                            nearbyTabFragment.scrollToTopSpace();
                        }
                    }
                    break;

                    case 4: {
                        if (topicTabFragment != null) {
                            topicTabFragment.scrollToTopicSection();
                        }
                    }
                    break;
                }
            }
        });
        // The child fragment manager ties the pages' lifecycle to this fragment and keeps them out
        // of the activity's fragments.
        pagerAdapter = new NoTitleFragmentPagerAdapter(getChildFragmentManager());
        circlePager.setAdapter(pagerAdapter);

        setupTabs();//初始化



        //底部
        publishDynamicView = view.findViewById(ViewIds.tv_publish_dynamic);
        // Uses the same double-tap and sign-in checks as the title bar's publish action, and then
        // opens PushImageActivity.
        publishDynamicView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(publishDynamicView)) {
                return;
            }
            if (RealmHelper.getUser() == null) {
                goToSignIn();
                return;
            }
            startActivity(new Intent(getContext(), PushImageActivity.class));
        });
        fabTop = view.findViewById(ViewIds.fab_top);
        // Acts on the page in currentTabIndex with the same per-page scroll as onPageSelected. An
        // index outside 0 to 4 does nothing.
        fabTop.setOnClickListener(v -> {
            switch (currentTabIndex) {
                case 0: {
                    if (homeTabFragment != null) {
                        homeTabFragment.scrollToTop();
                    }
                }
                break;

                case 1: {
                    if (followTabFragment != null) {
                        followTabFragment.scrollToTopSpace();
                    }
                }
                break;

                case 2: {
                    if (shortVideoTabFragment != null) {
                        shortVideoTabFragment.scrollToTop();
                    }
                }
                break;

                case 3: {
                    if (nearbyTabFragment != null) {
                        nearbyTabFragment.scrollToTopSpace();
                    }
                }
                break;

                case 4: {
                    if (topicTabFragment != null) {
                        topicTabFragment.scrollToTopicSection();
                    }
                }
                break;
            }
        });
    }

    /**
     * The callback may run after the view is gone. On success it writes the title and moduleUrl,
     * and on failure it leaves both as they were.
     */
    private void loadConfig() {
        apiClient.getCircleConfig(new ResultCallback<CircleConfigResp, ApiError>() {
            @Override
            public void onSuccess(CircleConfigResp result) {
                if (result != null) {
                    moduleUrl = result.getModuleUrl();
                    titleBar.setTitle(result.getTitle());
                }
            }

            @Override
            public void onFail(ApiError e) {
            }
        });
    }

    /**
     * Gives each tab a custom view with its name taken from functionNames by index, and bolds only
     * tab 0, the page shown first. A null tab at an index is skipped, so no view is attached to
     * it.
     */
    private void setupTabViews(TabLayout tlFunctions, int tabCount) {
        for (int i = 0; i < tabCount; i++) {
            View tabContent = View.inflate(context, LayoutRes2.recycler_item_circle_slide_func, null);
            TabLayout.Tab tab = tlFunctions.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabContent);
            }
            // 设置默认
            TabItemHolder tabItem = new TabItemHolder(tabContent);
            String tabName = functionNames[i];
            tabItem.nameView.setText(tabName);
            // Tab 0 starts selected to match the pager's first page. After this, the tab selection
            // listener keeps the styles in step.
            tabItem.setSelectedStyle(i == 0);
        }
    }

    /**
     * Opens the charts page under the loaded module URL: a moduleUrl of "m" opens "m/charts.html".
     * It does nothing while the config is not loaded or holds an empty URL.
     */
    void openChartsPage() {
        if (!TextUtils.isEmpty(moduleUrl)) {
            openLoad(moduleUrl + "/charts.html");
        }
    }

    /**
     * Like the other visibility setters, it returns early when the view is already in the target
     * state. A hide request on an INVISIBLE view still sets it to GONE.
     */
    void setFloatFuncVisible(boolean isVisible) {
        if (floatFuncLayout == null) {
            return;
        }
        if (isVisible && floatFuncLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isVisible && View.GONE == floatFuncLayout.getVisibility()) {
            return;
        }
        floatFuncLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        floatFuncShadow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The title bar shadow shows only while the floating bar is hidden, so exactly one of the
        // two shadows is visible.
        shadowTitleBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    void setNearbySexVisible(boolean isVisible) {
        if (nearbySexLayout == null) {
            return;
        }
        if (isVisible && nearbySexLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isVisible && View.GONE == nearbySexLayout.getVisibility()) {
            return;
        }
        nearbySexLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    void setNearbyTypeVisible(boolean isVisible) {
        if (nearbyTypeRecycler == null) {
            return;
        }
        if (isVisible && nearbyTypeRecycler.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isVisible && View.GONE == nearbyTypeRecycler.getVisibility()) {
            return;
        }
        nearbyTypeRecycler.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    void setRecommendTypeVisible(boolean isVisible) {
        if (recommendTypeRecycler == null) {
            return;
        }
        if (isVisible && recommendTypeRecycler.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isVisible && View.GONE == recommendTypeRecycler.getVisibility()) {
            return;
        }
        recommendTypeRecycler.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    void setTopicTypeVisible(boolean isVisible) {
        if (topicTypeRecycler == null) {
            return;
        }
        if (isVisible && topicTypeRecycler.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isVisible && View.GONE == topicTypeRecycler.getVisibility()) {
            return;
        }
        topicTypeRecycler.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    void setFabTopVisible(boolean isVisible) {
        if (fabTop == null) {
            return;
        }
        if (isVisible && fabTop.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isVisible && View.GONE == fabTop.getVisibility()) {
            return;
        }
        fabTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Jumps to the page at index. A page change triggers onPageSelected, which resets the floating
     * bar, the strips and the top button.
     */
    void setCurrentTab(int index) {
        if (circlePager != null) {
            circlePager.setCurrentItem(index);
        }
    }

    /**
     * Lets other code mark a recommend type in the strip. It does nothing before bindViews has
     * created the adapter.
     */
    void selectRecommendType(int typePosition) {
        if (recommendTypeAdapter != null) {
            recommendTypeAdapter.selectType(typePosition);
        }
    }

    /**
     * A throwaway wrapper over one tab's custom view. A new one is built for each style change, so
     * the view holds the style and the holder holds nothing.
     */
    static class TabItemHolder {

        private final TextView nameView;
        private final View indicatorView;
        private final View msgPointView;

        TabItemHolder(@NonNull View view) {
            nameView = view.findViewById(ViewIds.tv_func_name);
            indicatorView = view.findViewById(ViewIds.view_indicator);
            msgPointView = view.findViewById(ViewIds.view_msg_point);
            // A new holder resets the tab to its unselected style and hides the message dot. Every
            // call site restyles the tab right after creating the holder.
            setSelectedStyle(false);
            setMsgPointVisible(false);
        }

        void setMsgPointVisible(boolean isVisible) {
            int hintOldShow = msgPointView.getVisibility();
            if (isVisible) {
                if (hintOldShow == View.VISIBLE) {
                    return;
                }
                msgPointView.setVisibility(View.VISIBLE);
            } else {
                if (hintOldShow == View.GONE) {
                    return;
                }
                msgPointView.setVisibility(View.GONE);
            }
        }

        /**
         * Compares the typeface instance to see whether the style is already applied. For example,
         * a selected tab is bold at 18 sp with its indicator shown, and an unselected tab is
         * regular at 14 sp with the indicator gone.
         */
        void setSelectedStyle(boolean isSelected) {
            Typeface oldFace = nameView.getTypeface();
            if (isSelected) {
                if (oldFace == Typeface.DEFAULT_BOLD) {
                    return;
                }
                nameView.setTypeface(Typeface.DEFAULT_BOLD);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                if (oldFace == Typeface.DEFAULT) {
                    return;
                }
                nameView.setTypeface(Typeface.DEFAULT);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                indicatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When delivered, the reload event runs onRefreshView and replaces the API client. It does not
     * fetch the config again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload eventOnForcePageReload){
        onRefreshView();

        apiClient = new CircleClient(context);
    }

    /**
     * Holds the fragment through WeakHandler and receives it in handleMessage. Message 1001 starts
     * the publish button hint, and message 1002 runs one shrink step.
     */
    static class CircleHomeHandler extends WeakHandler<CircleHomeFragment> {
        CircleHomeHandler(Looper looper, CircleHomeFragment ref) {
            super(looper, ref);
        }

        @Override
        protected void handleMessage(CircleHomeFragment circleHomeFragment, Message msg) {
            switch (msg.what) {
                case 1001:// 开始提示动画
                {
                    // Starts the first shrink step at once. Each later step is started by the step
                    // before it.
                    TaskScheduler.getThreadPool().postDelayed(circleHomeFragment.hintStepRunnable, 0, TimeUnit.MILLISECONDS);
                }
                break;

                case 1002: // 逐步收缩发布按钮
                {
                    ViewGroup.LayoutParams layoutParams = circleHomeFragment.publishDynamicView.getLayoutParams();
                    // Each step makes the button narrower by 12.6 dp: step 1 gives 105 − 12.6 =
                    // 92.4 dp and step 5 gives 42 dp, the same as the fixed height. The side
                    // padding goes from 15 dp down to 11 dp.
                    layoutParams.width = DensityUtil.dpToPx(circleHomeFragment.context, 105 - 12.6f * circleHomeFragment.hintStep);
                    layoutParams.height = DensityUtil.dpToPx(circleHomeFragment.context, 42);
                    circleHomeFragment.publishDynamicView.setLayoutParams(layoutParams);
                    circleHomeFragment.publishDynamicView.setPaddingRelative(DensityUtil.dpToPx(circleHomeFragment.context, 16 - circleHomeFragment.hintStep), 0,
                            DensityUtil.dpToPx(circleHomeFragment.context, 16 - circleHomeFragment.hintStep), 0);
                    // At the last step the button is as wide as it is tall, so its label is
                    // cleared.
                    if (circleHomeFragment.hintStep == 5) {
                        circleHomeFragment.publishDynamicView.setText("");
                    }
                    // The counter goes past 5 here, so the next run of hintStepRunnable sends
                    // nothing and the animation stops after five steps.
                    circleHomeFragment.hintStep++;
                    TaskScheduler.getThreadPool().postDelayed(circleHomeFragment.hintStepRunnable, 0, TimeUnit.MILLISECONDS);
                }
                break;

                default: {
                }
                break;
            }
        }
    }

    /**
     * Shrink step counter, from 1 to 5. Only the 1002 handler case increments it, and it is never
     * reset.
     */
    private int hintStep = 1;
    /**
     * onViewCreated posts this 5000 ms after the view exists. Because it goes through the handler,
     * it sends nothing after onDestroy.
     */
    private Runnable showHintRunnable = new Runnable() {
        @Override
        public void run() {
            if(handler != null){
                handler.sendEmptyMessage(1001);
            }
        }
    };
    /**
     * Sends one shrink step per run while hintStep is at most 5 and the handler is still alive.
     */
    private Runnable hintStepRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (CircleHomeFragment.this) {
                if(handler != null) {
                    if (hintStep <= 5) {
                        handler.sendEmptyMessage(1002);
                    }
                }
            }
        }
    };

    /**
     * Implemented by the host. onPageSelected calls it with true only for page index 4.
     */
    public interface TopicTabListener {
        void onTopicTabSelected(boolean isShow);
    }

    public void setTopicTabListener(TopicTabListener topicTabListener) {
        this.topicTabListener = topicTabListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Holds the publish button hint back for five seconds after the view exists.
        TaskScheduler.getThreadPool().postDelayed(showHintRunnable, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * 跳转话题
     */
    public void showTopicTab() {
        // Switches only when the adapter holds a fifth page at index 4, and does nothing before
        // bindViews or while fewer pages are set.
        if (pagerAdapter != null && circlePager != null
                && pagerAdapter.getCount() >= 5) {
            circlePager.setCurrentItem(4);
        }
    }

    /**
     * 跳转动态
     */
    public void showHomeTab() {
        // Switches to page 0 once the views are bound and the adapter holds at least one page.
        if (pagerAdapter != null && circlePager != null
                && pagerAdapter.getCount() >= 1) {
            circlePager.setCurrentItem(0);
        }
    }

    /**
     * Left empty here. It is still called from onCreateView and from the reload event, so any code
     * added here runs in both places.
     */
    @Override
    protected void onRefreshView() {

    }

    /**
     * Data refresh only reloads the community config for the title and the module URL. The tab
     * pages load their own content.
     */
    @Override
    protected void onRefreshData() {
        loadConfig();
    }
}
