/*
 * Shows one business's detail page: a title bar with a pop-up module menu, a detail view, a tabbed
 * pager of post lists, and floating chat and homepage buttons. onCreate builds the API clients,
 * reads the business id from the intent and wires every view in initView, then loadData fetches
 * the menu modules and the business info in parallel. A successful business-info response adds the
 * first post tab, then posts addTypeTabs to append one tab per type. The tabs list and
 * pagerAdapter are appended together, so currentTabIndex indexes both. Scroll callbacks fade the
 * header background and slide the chat button in and out.
 */
package cn.calsaza.uikit.ui.resold;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.ResoldBusinessInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldBusinessTypeResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.ui.chat.KumanChatActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ResoldBusinessDetailView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.MarriageFooter;
import cn.calsaza.uikit.ui.widget.pager.ConsecutivePager;
import cn.calsaza.uikit.ui.widget.pager.TitleFragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResoldBusinessActivity extends BaseActivity {

    /**
     * Index of the selected pager page, set in onPageSelected. The load-more and idle-scroll
     * handlers use it to pick the active fragment from tabs, so tabs must stay in the same order
     * as the adapter items.
     */
    private int currentTabIndex = 0;
    private List<FragmentRequest> tabs = new ArrayList<>();

    private Context context;

    private MenuPanelView menuPanel;
    private ModuleTitleBar titleBar;

    private String businessId;
    private NativeApiClient moreModuleClient;
    private ResoldInfoClient resoldClient;
    private ResoldBusinessDetailView detailView;

    private ConsecutiveScrollView scrollView;
    /**
     * Scroll distance in pixels over which the header fades; set in onCreate from 120dp.
     */
    private int fadeDistance;
    /**
     * Last scroll value passed to updateHeaderAlpha; a repeated value skips the alpha update.
     */
    private int scrollY;
    private View topBgView;
    private ConsecutivePager pager;
    private TabLayout tabLayout;
    private TitleFragmentPagerAdapter pagerAdapter;
    /**
     * Set only from a successful business-info response; while empty, the chat and homepage
     * buttons do nothing.
     */
    private String memberUserId;
    /**
     * True while the scroll view's top offset is above zero; the chat button is only shown in that
     * state.
     */
    private boolean scrolledDown;
    private TextView chatView;
    /**
     * These two flags are true while the chat button's slide animations run, so updateChatButton
     * does not start a second one.
     */
    boolean hideAnimating = false;
    boolean showAnimating = false;
    private TextView homepageView;

    private SmartRefreshLayout refreshLayout;
    private MarriageFooter footer;
    /**
     * URL of the menu module whose code is "info"; it is the base of the share link.
     */
    private String infoUrl;

    /**
     * The view is made visible before the animator starts, so the slide-in can be seen;
     * showAnimating covers the time from start to end.
     */
    private void animateIn(final View view) {
        view.setVisibility(View.VISIBLE);
        Animator animator = AnimatorInflater.loadAnimator(view.getContext(), AnimatorRes.animator_bottom_in);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                showAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setTarget(view);
        animator.start();
    }

    /**
     * The view stays visible during the slide-out and becomes GONE only in onAnimationEnd, so the
     * animation is not cut short.
     */
    private void animateOut(final View view) {
        Animator animator = AnimatorInflater.loadAnimator(view.getContext(), AnimatorRes.animator_bottom_out);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                hideAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideAnimating = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setTarget(view);
        animator.start();
    }


    /**
     * The fade ratio is (fadeDistance - y) / (fadeDistance - y/2), floored at 0. With fadeDistance
     * 360: y=0 gives 1, y=180 gives 180/270 ≈ 0.67, y=360 gives 0, and y≥720 returns early. That
     * early return keeps the divisor from reaching zero or going negative.
     */
    private void updateHeaderAlpha(int scrollY) {
        float remain = fadeDistance - (scrollY * 0.5f);
        if (remain <= 0) {
            topBgView.setAlpha(0f);
            return;
        }
        float offset = fadeDistance - scrollY;
        float alpha = Math.max(0f, offset / remain);
        topBgView.setAlpha(alpha);
    }

    /**
     * The two requests run independently, and their callbacks may arrive in either order.
     */
    private void reloadData() {
        loadMoreModules();
        loadBusinessInfo(businessId);
    }

    /**
     * Gives every adapter page a freshly inflated custom tab view, rebuilding tabs that were
     * styled on an earlier call. Only index 0 starts in the selected style. Tab titles come from
     * the adapter through setupWithViewPager.
     */
    private void setupTabs(TabLayout mTabLayout, PagerAdapter adapter, List<ResoldBusinessTypeResp> typeList) {
        // 设置Tab的布局
        View tabView = null;
        int count = adapter.getCount();
        TabLayout.Tab tab = null;
        for (int i = 0; i < count; i++) {
            tabView = View.inflate(context, LayoutRes2.view_resold_business_tab_holder, null);
            tab = mTabLayout.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(tabView);
                ResoldTabItemHolder holder = new ResoldTabItemHolder(tabView);
                holder.applySelectedStyle(i == 0);
                holder.setName(tab.getText());
                // Tab 0 is the newest-post tab, so tab i takes its count from typeList entry i-1.
                // Example: with two types, tab 1 shows type 0's count and tab 2 shows type 1's. A
                // null list leaves every count unset.
                if (i > 0 && typeList != null && !typeList.isEmpty()) {
                    holder.setCount(typeList.get(i - 1).getCount());
                }
            }
        }
        // The selection style is switched by wrapping the tab's existing custom view in a new
        // holder, so no holder has to be stored per tab.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                ResoldTabItemHolder holder = new ResoldTabItemHolder(tab.getCustomView());
                holder.applySelectedStyle(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                ResoldTabItemHolder holder = new ResoldTabItemHolder(tab.getCustomView());
                holder.applySelectedStyle(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        // The title bar's top margin is set to the status bar height so it sits below the status
        // bar.
        titleBar = findTypedView(ViewIds.module_title_bar);
        ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).topMargin = getStatusBarHeight();
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                ResoldBusinessActivity.super.onBackPressed();
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }

            @Override
            public void onPostCircleClick() {

            }
        });

        // 设置菜单面板
        menuPanel = new MenuPanelView(context);
        // The menu panel is added over the whole content and stays hidden until the title bar's
        // more button toggles it.
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(menuPanel, layoutParams);

        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));

        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp module) {
                // The more button is unchecked after a short delay, while the selected module's
                // page opens at once.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(module.getCode(), module.getUrl());
            }

            @Override
            public void onVoteTwoClick() {
                Intent intent = new Intent(ResoldBusinessActivity.this, MegagameActivity.class);
                startActivity(intent);
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                String shareUrl;
                // A signed-in user gets a share link with fromShare and the user id appended, or
                // an empty link when infoUrl is empty. Example: infoUrl "X", businessId 7, user 42
                // gives "X/business-7.html&fromShare=42".
                if (null == RealmHelper.getUser()) {
                    shareUrl = TextUtils.isEmpty(infoUrl) ? "" : infoUrl + "/business-" + businessId + ".html";
                } else {
                    shareUrl = TextUtils.isEmpty(infoUrl) ? "" : infoUrl + "/business-" + businessId + ".html&fromShare=" + RealmHelper.getUser().getUserId();
                }

                shareContent("", "", shareUrl, "");
            }

            @Override
            public void onReportClick() {

            }
        });

        topBgView = findTypedView(ViewIds.iv_top_bg);
        scrollView = findTypedView(ViewIds.consecutive_scroll_view);
        // The second listener argument is the value fed to the header fade; it is compared with
        // the cached scrollY so unchanged values do no work.
        scrollView.setOnVerticalScrollChangeListener((v, scrollX, scrollY, oldFirstVisibleChildHeight) -> {
            if (scrollX == this.scrollY) {
                return;
            }
            updateHeaderAlpha(scrollX);
            this.scrollY = scrollX;
        });
        scrollView.setScrollChangedListener((l, t, oldl, oldt) -> {
            scrolledDown = t > 0;
            if (!scrolledDown) {
                updateChatButton(false);
            }
        });
        // The chat button appears when scrolling stops (state 0) below the top and hides while the
        // user drags (state 1). At the top it is always hidden, whatever the state.
        scrollView.setOnScrollStateChangeListener(newState -> {
            if (!scrolledDown) {
                updateChatButton(false);
                return;
            }
            // 0: idle, 1: dragging
            if (0 == newState) {
                updateChatButton(true);
            } else if (1 == newState) {
                updateChatButton(false);
            }
        });
        detailView = findTypedView(ViewIds.view_business_detail);
        detailView.setPossessActivity(this);
        detailView.setResoldClientFactory(resoldClient);


        footer = findTypedView(ViewIds.footer);
        refreshLayout = findTypedView(ViewIds.refreshLayout);
        // Load-more is passed to the fragment of the tab that is currently selected.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (currentTabIndex >= tabs.size()) {
                refreshLayout.finishLoadMore(false);
                return;
            }
            FragmentRequest fragmentRequest = tabs.get(currentTabIndex);
            if (fragmentRequest == null || fragmentRequest.getFragment() == null) {
                return;
            }
            ResoldBusinessTabFragment fragment = (ResoldBusinessTabFragment) fragmentRequest.getFragment();
            fragment.loadMore();
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // The footer's drag offset is forwarded as the sticky offset, so the sticky part
                // of the scroll view follows the footer.
                scrollView.setStickyOffset(offset);
            }
        });

        pager = findTypedView(ViewIds.pager_resold);
        // Raised in addTypeTabs to cover every tab, so no tab fragment is destroyed while paging.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentTabIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Work waits until the pager settles, so a swipe across several pages only affects
                // the page it ends on.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    FragmentRequest fragmentRequest = tabs.get(currentTabIndex);
                    if (fragmentRequest == null || fragmentRequest.getFragment() == null) {
                        return;
                    }
                    ResoldBusinessTabFragment fragment = (ResoldBusinessTabFragment) fragmentRequest.getFragment();
                    // Type tabs are created pending setup, so their content is built the first
                    // time the pager settles on them. The flag is cleared first so setupContent
                    // runs only once per tab. Later visits only copy the fragment's has-more state
                    // onto the shared refresh layout and footer.
                    if (fragmentRequest.isNeedRefresh()) {
                        tabs.get(currentTabIndex).setNeedRefresh(false);
                        fragment.setupContent(fragment.getView());
                    } else {
                        //更新RefreshLayout状态
                        if (fragment.hasMorePages()) {
                            footer.setNoMoreData(false);
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }
        });
        pagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabLayout = findTypedView(ViewIds.tab_resold_business_type);
        tabLayout.setupWithViewPager(pager);
        // Posted so the tab layout has been measured; before layout its height would be 0.
        tabLayout.post(() -> pager.setAdjustHeight(tabLayout.getHeight()));

        chatView = findTypedView(ViewIds.tv_contact_chat);
        // Double taps are ignored and a signed-out user is sent to sign in. The chat opens only
        // once memberUserId is known; the other party gets empty name and avatar fields.
        chatView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(chatView)) {
                return;
            }

            if (RealmHelper.getUser() == null) {
                openSignIn();
                return;
            }

            if (TextUtils.isEmpty(memberUserId)) {
                return;
            }

            KumanChatActivity.start(this,
                    new KMUserInfo(RealmHelper.getUser().getUserId(), RealmHelper.getUser().getNickName(), RealmHelper.getUser().getAvatarUrl()),
                    new KMUserInfo(memberUserId, "", ""));
        });

        homepageView = findTypedView(ViewIds.tv_business_homepage);
        homepageView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(homepageView)) {
                return;
            }
            if (TextUtils.isEmpty(memberUserId)) {
                return;
            }
            // The member's homepage URL is built from the configured base URL and memberUserId.
            openLoadPage(UrlConfig.getInstance().getBaseUrl() + "/u/user-" + memberUserId + ".html");
        });
    }

    /**
     * Does nothing for a null or destroyed activity. The extra key must match the one onCreate
     * reads.
     */
    public static void start(Activity context, String businessId) {
        if (context == null || context.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(context, ResoldBusinessActivity.class);
        intent.putExtra("ResoldBusinessActivity.businessId", businessId);
        context.startActivity(intent);
    }

    /**
     * An empty id skips the request, so the detail view and tabs stay empty. On failure a toast
     * shows the error and the detail view is bound with null.
     */
    private void loadBusinessInfo(String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            return;
        }

        resoldClient.getStoreDetail(businessId, new ResultCallback<ResoldBusinessInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                CommonUtil.showCenterToast(context, err.getErrorMsg());
                detailView.bindData(null);
            }

            @Override
            public void onSuccess(ResoldBusinessInfoResp result) {
                detailView.bindData(result);
                memberUserId = result == null ? null : result.getMemberUserId();
                if (!tabs.isEmpty()) {
                    return;
                }

                TextSiteConfigResp textConfigBundle = LanguageStore.getSiteConfig(context);
                // The first tab is created with no type and not pending setup, so its content is
                // set up at once. Its title comes from the site text config.
                ResoldBusinessTabFragment businessTabFragment = ResoldBusinessTabFragment.newInstance(memberUserId, null);
                businessTabFragment.setActivity(ResoldBusinessActivity.this);
                businessTabFragment.setRefreshLayout(refreshLayout);
                FragmentRequest fragmentRequest = new FragmentRequest(businessTabFragment, false, textConfigBundle == null ? "" : textConfigBundle.getTextNewestPost());
                tabs.add(fragmentRequest);
                pagerAdapter.addItem(fragmentRequest);

                // Called with a null list so the single tab gets its custom view without a count.
                setupTabs(tabLayout, pagerAdapter, null);

                // Posted so the type tabs are added after the pager has handled the first page.
                pager.post(() -> addTypeTabs(result == null ? null : result.getTypeList()));
            }
        });
    }

    /**
     * A null or empty list leaves only the first tab. The offscreen limit counts the types plus
     * the first tab; for example, 3 types gives a limit of 4. Null entries are skipped, and
     * setupTabs then restyles every tab and shows the type counts.
     */
    private void addTypeTabs(List<ResoldBusinessTypeResp> typeList) {
        if (typeList == null || typeList.isEmpty()) {
            return;
        }

        pager.setOffscreenPageLimit(typeList.size() + 1);

        ResoldBusinessTabFragment businessTabFragment;
        List<ResoldBusinessTypeResp> shownTypes = new ArrayList<>();
        for (ResoldBusinessTypeResp typeResp : typeList) {
            if (typeResp == null) {
                continue;
            }
            shownTypes.add(typeResp);
            businessTabFragment = ResoldBusinessTabFragment.newInstance(memberUserId, typeResp);
            businessTabFragment.setActivity(ResoldBusinessActivity.this);
            businessTabFragment.setRefreshLayout(refreshLayout);
            FragmentRequest fragmentRequest = new FragmentRequest(businessTabFragment, true, typeResp.getTypename());
            tabs.add(fragmentRequest);
            pagerAdapter.addItem(fragmentRequest);
        }

        setupTabs(tabLayout, pagerAdapter, shownTypes);
    }

    /**
     * The more button is enabled only after a successful response. Each MoreModuleResp is copied
     * field by field into a FuncResp for the menu panel, and the module coded "info" supplies
     * infoUrl for sharing.
     */
    private void loadMoreModules() {
        moreModuleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> result) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> modules = new ArrayList<>();
                for (MoreModuleResp m : result) {
                    FuncResp module = new FuncResp();
                    module.setName(m.getName());
                    module.setCode(m.getCode());
                    module.setIconUrl(m.getIconUrl());
                    module.setUrl(m.getUrl());
                    module.setTitle(m.getTitle());
                    module.setDescription(m.getDescription());
                    module.setLogo(m.getLogo());
                    module.setShowH5(m.isShowH5());

                    modules.add(module);

                    if(m.getCode().equals("info")){
                        infoUrl = m.getUrl();
                    }
                }
                menuPanel.setModules(modules);
            }
        });
    }

    /**
     * Does nothing when the button is already in the requested state or the matching animation is
     * running. Scroll events can therefore call it repeatedly without restarting animations.
     */
    private void updateChatButton(boolean enabled) {
        if (null == chatView) {
            return;
        }

        if (enabled && chatView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!enabled && View.GONE == chatView.getVisibility()) {
            return;
        }

        if (enabled) {
            if (showAnimating || chatView.getVisibility() == View.VISIBLE) {
                // 正在显示 或 已经显示
                return;
            }
            animateIn(chatView);
            return;
        }

        if (hideAnimating || chatView.getVisibility() == View.GONE) {
            // 正在隐藏 或 已经隐藏
            return;
        }
        animateOut(chatView);
    }

    @Override
    protected void loadData() {
        // The base class's loading runs first, then both of this page's requests.
        super.loadData();

        reloadData();
    }

    /**
     * A null site config leaves the current texts unchanged.
     */
    protected void refreshTextConfig() {
        TextSiteConfigResp textConfigBundle = LanguageStore.getSiteConfig(context);
        if (textConfigBundle == null) {
            return;
        }
        detailView.bindSiteTexts(textConfigBundle);
        homepageView.setText(textConfigBundle.getTextBusinessHomepage());
        chatView.setText(textConfigBundle.getTextChat());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context and clients must exist before initView, which hands resoldClient to the
        // detail view.
        context = this;
        fadeDistance = DensityUtil.dp2px(this, 120.0F);
        resoldClient = new ResoldInfoClient(context);
        moreModuleClient = new NativeApiClient(context);

        EventBus.getDefault().register(this);

        // The layout must be set before initView looks up its views, and refreshTextConfig must
        // run after initView because it writes to views found there.
        setContentView(LayoutRes2.activity_resold_business);

        Intent intent = getIntent();
        businessId = intent == null ? null : intent.getStringExtra("ResoldBusinessActivity.businessId");

        initView();

        refreshTextConfig();
        loadData();
    }

    /**
     * Builds new API clients, gives the detail view the new resold client, and then refetches
     * everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        refreshTextConfig();
        moreModuleClient = new NativeApiClient(context);
        resoldClient = new ResoldInfoClient(context);
        detailView.setResoldClientFactory(resoldClient);
        reloadData();
    }

    /**
     * A null event counts as zero unread messages, which hides the title bar's message tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        if (menuPanel != null) {
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }

        if (this.titleBar != null) {
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }
    }

}
