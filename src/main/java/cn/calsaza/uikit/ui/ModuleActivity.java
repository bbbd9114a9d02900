/*
 * Hosts one module's screen as a set of tab fragments under a bottom navigation bar, with a
 * quick-publish overlay on top. onCreate reads the isHome, moduleCode and moduleUrl extras and
 * builds the views. initData then gets the nav items from BottomNavCache or from the server.
 * buildNavFragments turns the items into FragmentRequest holders in fragmentHolders, and
 * setNavItems passes them to the bar. A tab click comes back through onTabSelected, which updates
 * selectedIndex and calls switchToTab to hide the current fragment and show or add the chosen one.
 * EventBus events and the public methods send URLs to a matching tab or start another activity.
 */
package cn.calsaza.uikit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnToHome;
import cn.calsaza.nativeui.common.event.EventOnToMember;
import cn.calsaza.nativeui.common.event.EventOnToMessage;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.nativeui.server.resp.QuickPublishInfoResp;
import cn.calsaza.jsbridge.AlipayBridge;
import cn.calsaza.jsbridge.NativeBridgeHandler;
import cn.calsaza.jsbridge.FacebookLoginBridge;
import cn.calsaza.jsbridge.QqLoginBridge;
import cn.calsaza.jsbridge.ShareBridge;
import cn.calsaza.jsbridge.WechatLoginOwner;
import cn.calsaza.jsbridge.WeiboLoginBridge;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.cache.BottomNavCache;
import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.ui.business.BusinessHomeFragment;
import cn.calsaza.uikit.ui.car.CarHomeFragment;
import cn.calsaza.uikit.ui.circle.CircleHomeFragment;
import cn.calsaza.uikit.ui.education.EducationHomeFragment;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.homemaking.HomeMakingHomeFragment;
import cn.calsaza.uikit.ui.house.HouseHomeFragment;
import cn.calsaza.uikit.ui.huodong.HDHomeFragment;
import cn.calsaza.uikit.ui.mall.MallCategoryFragment;
import cn.calsaza.uikit.ui.mall.MallHomeFragment;
import cn.calsaza.uikit.ui.mall.MallSearchListActivity;
import cn.calsaza.uikit.ui.marriage.MarriageHomeFragment;
import cn.calsaza.uikit.ui.message.MessageFragment;
import cn.calsaza.uikit.ui.news.NewsHomeFragment;
import cn.calsaza.uikit.ui.postHome.PostHomeFragment;
import cn.calsaza.uikit.ui.recruit.RecruitHomeFragment;
import cn.calsaza.uikit.ui.resold.ResoldHomeFragment;
import cn.calsaza.uikit.ui.shunfengche.SFCheHomeFragment;
import cn.calsaza.uikit.ui.takeout.TakeOutHomeFragment;
import cn.calsaza.uikit.ui.travel.TravelHomeFragment;
import cn.calsaza.uikit.ui.tuan.TuanHomeFragment;
import cn.calsaza.uikit.ui.widget.NavPublishView;
import cn.calsaza.uikit.ui.widget.bar.ModuleBottomNavBar;
import cn.jzvd.Jzvd;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModuleActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance in the process; onResume uses it to skip the home
     * re-selection only on the very first resume.
     */
    private static boolean firstLaunch = true;

    /**
     * Static guard so onFirstHomeCreate runs once per process, however many home instances are
     * created.
     */
    private static boolean homeInitialized = false;

    /**
     * Module code from the launching intent; the nav item with this code becomes the home tab
     * (homeIndex).
     */
    private String moduleCode;

    /**
     * Same extra as moduleUrl; used as the page URL when building fallback or shared
     * article/circle fragments.
     */
    private String moduleUrlArg;

    /**
     * Compared with each nav item's page URL in buildNavFragments to pick the tab to preselect
     * (pendingIndex).
     */
    private String moduleUrl;

    private boolean isHome;

    private NativeApiClient requestClient;

    private Context context;

    private Fragment currentFragment;

    /**
     * One holder per built nav position; the tab position reported by the bar is used directly as
     * an index here. The article_media and circle_topic slots may hold the same holder as the
     * article or circle slot.
     */
    private final List<FragmentRequest> fragmentHolders = new ArrayList<>();

    private final List<BottomNavigationResp> navItems = new ArrayList<>();

    /**
     * Every index below starts at -1, meaning no such tab; each is set while buildNavFragments
     * walks the items.
     */
    private int selectedIndex = -1;

    /**
     * Tab to select next. setNavItems reads it for the initial selection, and the click paths
     * reset it to -1 once the click has been issued.
     */
    private int pendingIndex = -1;

    private int homeIndex = -1;

    private int articleIndex = -1;

    private int articleMediaIndex = -1;

    private int circleIndex = -1;

    private int circleTopicIndex = -1;

    private int shopCategoryIndex = -1;

    private ModuleBottomNavBar bottomNavBar;

    private NavPublishView publishView;

    /**
     * Routes a URL to a bottom tab when one of the nav items has the same path, and otherwise
     * opens it in HomeActivity.
     */
    private void navigateToUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            pendingIndex = -1;
            int count = navItems.size();
            // Both sides drop their query string before comparing, so "a/b?x=1" matches a nav item
            // "a/b?appIndex=1" (both become "a/b").
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            if (!navItems.isEmpty()) {
                for (int i = 0; i < count; i++) {
                    if (navItems.get(i) == null) {
                        continue;
                    }
                    String pageUrl = navItems.get(i).getPageUrl();
                    if (pageUrl.contains("?")) {
                        pageUrl = pageUrl.substring(0, pageUrl.indexOf("?"));
                    }
                    if (url.equals(pageUrl) || pageUrl.equals(url + "?appIndex=1")) {
                        pendingIndex = i;
                        break;
                    }
                }
            }
            if (pendingIndex == -1) {
                HomeActivity.start(this, url, SkinPreferences.getSkin(this));
            } else {
                // Going through the bar's onItemClick, rather than switchToTab directly, keeps the
                // bar's highlight in step and runs onTabSelected.
                bottomNavBar.onItemClick(pendingIndex);
                pendingIndex = -1;
            }
        } else {
            // Empty URL: nothing to do on the home tab; otherwise the current tab is shown again
            // and the home fragment's listeners are registered.
            if (selectedIndex == homeIndex) {
                return;
            }
            switchToTab(selectedIndex);
            notifyFragmentSelected(homeIndex);
        }
    }

    /**
     * Adds the appIndex parameter with the right separator: "p" becomes "p?appIndex=1", and
     * "p?a=1" becomes "p?a=1&appIndex=1".
     */
    private String appendAppIndex(String url) {
        return url + (url.contains("?") ? "&appIndex=1" : "?appIndex=1");
    }

    /**
     * Picks the fragment for one nav item in a fixed order: a valid module code, then a message
     * item, then the user-index page, then any other web page. Returns null only for a null item,
     * and callers skip null results.
     */
    private Fragment createNavFragment(BottomNavigationResp item, boolean isFirst) {
        if (item == null) {
            return null;
        }
        // appConfig is refreshed on every call, so a changed user-index URL is picked up for each
        // item that is built.
        appConfig = AppInfoUtils.getAppConfig(getApplicationContext());
        String code = item.getCode();
        String pageUrl = item.getPageUrl();
        if (BaseActivity.isValidModule(code)) {
            return createModuleFragment(code, pageUrl, isFirst);
        }
        if (item.isMessage()) {
            return MessageFragment.newInstance();
        }
        // The user-index page matches with or without "?appIndex=1" and always gets false for the
        // last two flags, whatever the tab position or isHome.
        if (pageUrl.equals(appConfig == null ? "" : appConfig.getUserIndex())
                || pageUrl.equals((appConfig == null ? "?appIndex=1" : appConfig.getUserIndex() + "?appIndex=1"))) {
            return PageLoadFragment.newInstance(
                    appendAppIndex(pageUrl),
                    false, false, false);
        }
        // The second flag is true only for the first tab of a non-home screen; the third flag is
        // true for the first tab.
        return PageLoadFragment.newInstance(
                appendAppIndex(pageUrl),
                false, !isHome && isFirst, isFirst);
    }

    /**
     * Maps a module code to its native home fragment, or to a web page fragment when the module is
     * not native in this app. Each native fragment gets 1 when this is the home screen, otherwise
     * 2.
     */
    private Fragment createModuleFragment(String code, String pageUrl, boolean isFirst) {
        // shop_category has no native flag of its own, so its native check uses "shop".
        String nativeCode = "shop_category".equals(code) ? "shop" : code;
        if (!AppInfoUtils.isModuleNative(this, nativeCode)) {
            return PageLoadFragment.newInstance(pageUrl + (!pageUrl.contains("?") ?
                            "?appIndex=1" : "&appIndex=1"),
                    false, !isHome && isFirst, isFirst);
        }
        if ("house".equals(code)) {
            return HouseHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("job".equals(code)) {
            return RecruitHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("info".equals(code)) {
            return ResoldHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("tieba".equals(code)) {
            return PostHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("tuan".equals(code)) {
            return TuanHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("waimai".equals(code)) {
            return TakeOutHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("shop".equals(code)) {
            MallHomeFragment fragment = MallHomeFragment.newInstance(isHome ? 1 : 2);
            // Opening a category moves to the category tab when the bar has one, so no second page
            // is stacked; otherwise the URL opens as a separate page.
            fragment.setCategoryListener(url -> {
                if (shopCategoryIndex != -1) {
                    bottomNavBar.onItemClick(shopCategoryIndex);
                } else {
                    openLoadPage(url);
                }
            });
            return fragment;
        }
        if ("article".equals(code)) {
            return NewsHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("circle".equals(code)) {
            CircleHomeFragment fragment = CircleHomeFragment.newInstance(isHome ? 1 : 2);
            // A joined circle selects the topic tab. Otherwise the circle home tab is selected,
            // but only when both circle tabs exist, since they share one fragment.
            fragment.setTopicTabListener(isJoined -> {
                if (isJoined && circleTopicIndex != -1) {
                    bottomNavBar.onItemClick(circleTopicIndex);
                } else if (circleIndex != -1 && circleTopicIndex != -1) {
                    bottomNavBar.onItemClick(circleIndex);
                }
            });
            return fragment;
        }
        if ("sfcar".equals(code)) {
            return SFCheHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("huodong".equals(code)) {
            return HDHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("travel".equals(code)) {
            return TravelHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("marry".equals(code)) {
            return MarriageHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("education".equals(code)) {
            return EducationHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("car".equals(code)) {
            return CarHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("homemaking".equals(code)) {
            return HomeMakingHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("business".equals(code)) {
            return BusinessHomeFragment.newInstance(isHome ? 1 : 2);
        }
        if ("shop_category".equals(code)) {
            return MallCategoryFragment.newInstance(isHome ? 1 : 2);
        }
        // A native module code with no case above still falls back to the web page.
        return PageLoadFragment.newInstance(pageUrl + (!pageUrl.contains("?") ?
                        "?appIndex=1" : "&appIndex=1"),
                false, !isHome && isFirst, isFirst);
    }

    /**
     * Launch entry point. It returns without effect for a null or destroyed activity. Shop URLs
     * with "search_list" open the mall search list instead of this activity.
     */
    public static void start(Activity activity, boolean isHome, String moduleCode, String moduleUrl) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if ("shop".equals(moduleCode)) {
            Uri uri = Uri.parse(moduleUrl);
            Set<String> paramNames = uri.getQueryParameterNames();
            // 存在页签参数
            if (paramNames != null && paramNames.contains("pagetype")) {
                String pageType = uri.getQueryParameter("pagetype");
                AppInfoUtils.setMallRedirectPageType(activity,
                        TextUtils.isEmpty(pageType) ? 0 : Integer.parseInt(pageType));
            } else {
                AppInfoUtils.setMallRedirectPageType(activity,
                        AppInfoUtils.getShopPageType(activity));
            }

            if (moduleUrl.contains("search_list")) {
                MallSearchListActivity.launch(activity, null, "",
                        AppInfoUtils.getMallRedirectPageType(activity));
                return;
            }
        }
        Intent intent = new Intent(activity, ModuleActivity.class);
        // For the home screen, CLEAR_TOP with SINGLE_TOP brings back an existing instance in the
        // task and closes what is above it, instead of stacking a new one.
        if (isHome) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // These extra keys must match the keys onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putBoolean("ModuleHomeActivity.isHome", isHome);
        bundle.putString("moduleCode", moduleCode);
        bundle.putString("moduleUrl", moduleUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Called when the bar leaves the home tab; it calls loadHomeData, but only on an attached
     * BaseHomeFragment. Out-of-range positions and null holders are ignored.
     */
    private void notifyFragmentHidden(int position) {
        if (position >= fragmentHolders.size() || position < 0) {
            return;
        }
        Fragment fragment = fragmentHolders.get(position) == null ? null : fragmentHolders.get(position).getFragment();
        if (!(fragment instanceof BaseHomeFragment)) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        BaseHomeFragment
                homeFragment = (BaseHomeFragment) fragment;
        homeFragment.loadHomeData();
    }

    /**
     * A null list means no navigation, so the bar is hidden. Otherwise the initial selection is
     * pendingIndex if set, else homeIndex clamped to 0 (homeIndex -1 gives tab 0).
     */
    private void setNavItems(List<BottomNavigationResp> itemResps) {
        if (itemResps == null) {
            bottomNavBar.setVisibility(View.GONE);
            return;
        }
        navItems.clear();
        navItems.addAll(itemResps);
        bottomNavBar.setVisibility(View.VISIBLE);
        bottomNavBar.setNavigationItems(pendingIndex == -1 ? Math.max(homeIndex, 0) : pendingIndex,
                itemResps);
    }

    /**
     * Hides the current fragment and shows the one at position in a single transaction.
     * commitAllowingStateLoss lets this run even after the state has been saved.
     */
    private void switchToTab(int position) {
        if (position < 0 || position >= fragmentHolders.size()) {
            return;
        }
        FragmentRequest fragmentHolder = fragmentHolders.get(position);
        if (fragmentHolder == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        Fragment fragment = fragmentHolder.getFragment();
        // The article and article_media positions can share one NewsHomeFragment, so after showing
        // it the inner tab is chosen. This happens only once the fragment is added and its views
        // exist.
        if (position == articleIndex) {
            // 加载资讯首页且切换tab
            transaction.show(fragment)
                    .commitAllowingStateLoss();
            currentFragment = fragment;
            NewsHomeFragment newsFragment = (NewsHomeFragment) fragment;
            if (newsFragment.isAdded()) {
                newsFragment.selectTopNewsTab();
            }
        } else if (position == articleMediaIndex) {
            // 加载自媒体且切换tab
            transaction.show(fragment)
                    .commitAllowingStateLoss();
            currentFragment = fragment;
            NewsHomeFragment newsFragment = (NewsHomeFragment) fragment;
            if (newsFragment.isAdded()) {
                newsFragment.selectMediaTab();
            }
        } else if (position == circleIndex) {
            // 加载圈子首页且切换tab
            transaction.show(fragment)
                    .commitAllowingStateLoss();
            currentFragment = fragment;
            CircleHomeFragment circleFragment = (CircleHomeFragment) fragment;
            if (circleFragment.isAdded()) {
                circleFragment.showHomeTab();
            }
        } else if (position == circleTopicIndex) {
            // 加载圈子话题且切换tab
            transaction.show(fragment)
                    .commitAllowingStateLoss();
            currentFragment = fragment;
            CircleHomeFragment circleFragment = (CircleHomeFragment) fragment;
            if (circleFragment.isAdded()) {
                circleFragment.showTopicTab();
            }
        } else if (position == homeIndex) {
            transaction.show(fragment)
                    .commitAllowingStateLoss();
            currentFragment = fragment;
        } else if (fragmentHolder.isNeedRefresh()) {
            transaction.add(ViewIds.frameLayout_home, fragment)
                    .show(fragment).commitAllowingStateLoss();
            fragmentHolder.setNeedRefresh(false);
            currentFragment = fragment;
        } else {
            transaction.show(fragment)
                    .commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    /**
     * Fills the publish overlay; on failure it is bound with null.
     */
    private void loadQuickPublishInfo() {
        requestClient.getQuickPublishInfo(new ResultCallback<QuickPublishInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                publishView.bindData(null);
            }

            @Override
            public void onSuccess(QuickPublishInfoResp result) {
                publishView.bindData(result);
            }
        });
    }

    /**
     * With null items there is no bar: one fragment for moduleCode fills the container as the only
     * holder. Otherwise every item is turned into a holder in list order.
     */
    private void buildNavFragments(List<BottomNavigationResp> navItems) {
        if (navItems == null) {
            currentFragment = createModuleFragment(moduleCode, moduleUrlArg, true);
            fragmentHolders.add(new FragmentRequest(currentFragment, false));
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.frameLayout_home, currentFragment)
                    .commitAllowingStateLoss();
            return;
        }
        for (int i = 0, length = navItems.size(); i < length; i++) {
            BottomNavigationResp item = navItems.get(i);
            if (item == null) {
                fragmentHolders.add(null);
                this.navItems.remove(item);
                continue;
            }
            // A nav item whose page URL equals moduleUrl, with or without "?appIndex=1", becomes
            // the tab to preselect.
            if (!TextUtils.isEmpty(moduleUrl)) {
                String url = item.getPageUrl();
                if (moduleUrl.equals(url) || url.equals(moduleUrl + "?appIndex=1")) {
                    pendingIndex = i;
                }
            }
            String code = item.getCode();
            // The item for this activity's own module is added to the container at once (needAdd
            // false), so the home tab is ready before any click.
            if (code.equals(moduleCode)) {
                homeIndex = i;
                if (code.equals("article") && AppInfoUtils.isModuleNative(context, "article")) {
                    articleIndex = i;
                }
                if (code.equals("circle") && AppInfoUtils.isModuleNative(context, "circle")) {
                    circleIndex = i;
                }
                currentFragment = createNavFragment(item, i == 0);
                fragmentHolders.add(new FragmentRequest(currentFragment, false));
                getSupportFragmentManager().beginTransaction()
                        .add(ViewIds.frameLayout_home, currentFragment)
                        .commitAllowingStateLoss();
            } else if (code.equals("article_media") && AppInfoUtils.isModuleNative(context, "article")) {
                articleMediaIndex = i;
                fragmentHolders.add(null);
            } else if (code.equals("circle_topic") && AppInfoUtils.isModuleNative(context, "circle")) {
                circleTopicIndex = i;
                fragmentHolders.add(null);
            } else if (code.equals("shop_category") && AppInfoUtils.isModuleNative(context, "shop")) {
                shopCategoryIndex = i;
                Fragment fragment = createNavFragment(item, i == 0);
                if (fragment != null) {
                    fragmentHolders.add(new FragmentRequest(fragment, true));
                }
            } else {
                Fragment fragment = createNavFragment(item, i == 0);
                if (fragment != null) {
                    fragmentHolders.add(new FragmentRequest(fragment, true));
                }
            }
        }
        // Example: items [article, article_media, me] with moduleCode "article" give articleIndex
        // 0 and articleMediaIndex 1, and slot 1 reuses slot 0's holder. Both tabs then show one
        // fragment, and switchToTab flips its inner tab. Without an article tab, a separate
        // article fragment is built.
        if (articleMediaIndex != -1) {
            if (articleIndex != -1) {
                FragmentRequest fragmentHolder = fragmentHolders.get(articleIndex);
                fragmentHolders.set(articleMediaIndex, fragmentHolder);
            } else {
                Fragment fragment = createModuleFragment("article", moduleUrlArg, false);
                fragmentHolders.set(articleMediaIndex, new FragmentRequest(fragment, false));
                getSupportFragmentManager().beginTransaction()
                        .add(ViewIds.frameLayout_home, fragment).hide(fragment)
                        .commitAllowingStateLoss();
            }
        }
        if (circleTopicIndex != -1) {
            if (circleIndex != -1) {
                FragmentRequest fragmentHolder = fragmentHolders.get(circleIndex);
                fragmentHolders.set(circleTopicIndex, fragmentHolder);
            } else {
                Fragment fragment = createModuleFragment("circle", moduleUrlArg, false);
                fragmentHolders.set(circleTopicIndex, new FragmentRequest(fragment, false));
                getSupportFragmentManager().beginTransaction()
                        .add(ViewIds.frameLayout_home, fragment).hide(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * With a cache, the UI is built from the cached items at once, and the server answer is only
     * saved for the next launch. Without a cache, the UI is built from the server answer, or as
     * the single-fragment fallback if the request fails.
     */
    private void loadNavItems(boolean hasCache, List<BottomNavigationResp> items,
                              NativeApiClient client, String moduleCode) {
        if (hasCache) {
            buildNavFragments(items);
            setNavItems(items);
        }
        // With no client, only the cached path can have built anything.
        if (client == null) {
            return;
        }
        client.getBottomNavigation(moduleCode, new ResultCallback<List<BottomNavigationResp>, ApiError>() {

            @Override
            public void onFail(ApiError error) {
                if (!hasCache) {
                    buildNavFragments(null);
                    setNavItems(null);
                }
            }

            @Override
            public void onSuccess(List<BottomNavigationResp> result) {
                if (!hasCache) {
                    buildNavFragments(result);
                    setNavItems(result);
                }
                BottomNavCache.save(moduleCode, result);
            }
        });
    }

    /**
     * Called before showing the home tab; bindHomeViews runs only on an attached BaseHomeFragment.
     */
    private void notifyFragmentVisible(int position) {
        if (position >= fragmentHolders.size() || position < 0) {
            return;
        }
        Fragment fragment = fragmentHolders.get(position) == null ? null : fragmentHolders.get(position).getFragment();
        if (!(fragment instanceof BaseHomeFragment)) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        BaseHomeFragment homeFragment = (BaseHomeFragment) fragment;
        homeFragment.bindHomeViews();
    }

    /**
     * Calls registerHomeListeners on the home fragment after selection, a return through onResume,
     * or an empty URL navigation; same guards as the two methods above.
     */
    private void notifyFragmentSelected(int position) {
        if (position >= fragmentHolders.size() || position < 0) {
            return;
        }
        Fragment fragment = fragmentHolders.get(position) == null ? null : fragmentHolders.get(position).getFragment();
        if (!(fragment instanceof BaseHomeFragment)) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        BaseHomeFragment homeFragment = (BaseHomeFragment) fragment;
        homeFragment.registerHomeListeners();
    }

    /**
     * Must run before initData, since the nav callbacks use bottomNavBar and publishView.
     */
    private void initView() {

        publishView = new NavPublishView(context);
        publishView.setVisibility(View.GONE);
        // A full-screen (MATCH_PARENT) overlay laid on top of the content; it starts hidden
        // and the bar's publish button toggles it.
        addContentView(publishView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        publishView.setPossessActivity(this);
        publishView.setStatusBarHeight(getStatusBarHeight());

        bottomNavBar = (ModuleBottomNavBar) findTypedView(ViewIds.module_nav_bar);
        bottomNavBar.setOnClickNavItemListener(new ModuleBottomNavBar.OnClickNavItemListener() {

            @Override
            public void onPublishClick() {
                if (publishView != null) {
                    publishView.toggle();
                }
            }

            @Override
            public void onLinkClick(int position, String url) {
                // Link items open a page and do not change selectedIndex or the shown fragment.
                openLoadPage(url);
            }

            @Override
            public void onTabSelected(int position) {
                // A repeated click on the selected tab does nothing, so the fragment is not hidden
                // and shown again.
                if (selectedIndex == position) {
                    return;
                }
                selectedIndex = position;
                // Entering the home tab binds its views and registers its listeners; leaving it
                // calls notifyFragmentHidden. Either way, switchToTab runs afterwards.
                if (selectedIndex == homeIndex) {
                    notifyFragmentVisible(homeIndex);
                    notifyFragmentSelected(homeIndex);
                } else {
                    notifyFragmentHidden(homeIndex);
                }
                switchToTab(selectedIndex);
            }
        });
        // The badge starts from the stored message count; showMsgCount keeps it current
        // afterwards.
        bottomNavBar.updateMsgBadge(RealmHelper.getMessageCount(getApplicationContext()));
    }

    /**
     * Selects the "cart" tab when the bar has one. Otherwise it starts a new, non-home
     * ModuleActivity for moduleCode with this URL.
     */
    public void openModuleUrl(String moduleCode, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Reset first, so a value left from an earlier match cannot pick a wrong tab.
            pendingIndex = -1;
            int count = navItems.size();
            if (!navItems.isEmpty()) {
                for (int i = 0; i < count; i++) {
                    if (navItems.get(i) != null && "cart".equals(navItems.get(i).getCode())) {
                        pendingIndex = i;
                        break;
                    }
                }
            }
            if (pendingIndex == -1) {
                start(this, false, moduleCode, url);
            } else {
                bottomNavBar.onItemClick(pendingIndex);
                pendingIndex = -1;
            }
        } else {
            if (selectedIndex == homeIndex) {
                return;
            }
            switchToTab(selectedIndex);
            notifyFragmentSelected(homeIndex);
        }
    }

    /**
     * On the first tab this runs the default back handling, which skips this class's video and
     * exit checks. On any other tab it clicks tab 0.
     */
    public void backToFirstTab() {
        if (selectedIndex == 0) {
            super.onBackPressed();
            return;
        }
        if (bottomNavBar != null) {
            bottomNavBar.onItemClick(0);
        }
    }

    /**
     * Registers the JS bridge handlers under their store keys; onPostCreate calls this on each
     * creation.
     */
    public void registerStores() {

        registerEventHandler("store_app_config", new NativeBridgeHandler());

        registerEventHandler("store_qq", new QqLoginBridge());

        registerEventHandler("store_wechat", new WechatLoginOwner());

        registerEventHandler("store_weibo", new WeiboLoginBridge());

        registerEventHandler("store_umeng", new ShareBridge());

        registerEventHandler("store_alipay", new AlipayBridge());

        registerEventHandler("store_facebook", new FacebookLoginBridge());
    }

    /**
     * 在主线程中
     */
    @Override
    protected void initData() {
        // The cache callback may run off the main thread, so both branches hand loadNavItems to
        // runOnUiThread. Each cached entry is a JSON string parsed into a BottomNavigationResp.
        loadQuickPublishInfo();
        BottomNavCache.loadCached(moduleCode, result -> {
            if (result == null) {
                runOnUiThread(() -> loadNavItems(false, null,
                        requestClient, moduleCode));
                return;
            }
            List<BottomNavigationResp> navItems = new ArrayList<>();
            List<String> bottomNavigationInfos = result.getBottomNavigationInfos();
            for (String navigationInfo : bottomNavigationInfos) {
                BottomNavigationResp resp = new Gson().fromJson(navigationInfo, BottomNavigationResp.class);
                navItems.add(resp);
            }
            runOnUiThread(() -> loadNavItems(true, navItems,
                    requestClient, moduleCode));
        });
    }

    @Override
    public void onBackPressed() {
        // A full-screen or playing video takes the back press first.
        if (Jzvd.backPress()) {
            return;
        }
        // The home screen calls exit() from BaseActivity; other screens close normally.
        if (isHome) {
            exit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the saved fragment state before super.onCreate stops the FragmentManager from
        // restoring old fragments. buildNavFragments then always starts with an empty container
        // and does not add duplicates.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        // Set before super.onCreate, since base-class setup and the helpers below read this field.
        context = this;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        requestClient = new NativeApiClient(this);
        setContentView(LayoutRes2.activity_module_home);
        Bundle bundle = (getIntent() == null ? null : getIntent().getExtras());
        // Missing extras fall back to false and empty strings, so later equals calls on moduleCode
        // and moduleUrl never see null.
        isHome = bundle != null && bundle.getBoolean("ModuleHomeActivity.isHome", false);
        moduleCode = (bundle == null ? "" : bundle.getString("moduleCode", ""));
        moduleUrl = (bundle == null ? "" : bundle.getString("moduleUrl", ""));
        moduleUrlArg = bundle == null ? "" : bundle.getString("moduleUrl", "");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed instance stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Swipe-to-go-back is turned off for the home screen and on for module screens.
        getSwipeBackLayout().setEnableGesture(!isHome);
        registerStores();
        if (isHome && !homeInitialized) {
            super.onFirstHomeCreate();
            homeInitialized = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to the home tab registers its listeners again. The first resume in the
        // process is skipped and the flag is cleared.
        if (!firstLaunch && selectedIndex == homeIndex) {
            notifyFragmentSelected(homeIndex);
        }
        if (firstLaunch) {
            firstLaunch = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToHome(EventOnToHome onToHome) {
        // Always opens HomeActivity with an empty URL and the current skin.
        HomeActivity.start(this, "", SkinPreferences.getSkin(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToMember(EventOnToMember onToMember) {
        // Events with no URL are dropped; the others go through tab matching in navigateToUrl.
        String url = onToMember.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        navigateToUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToMessage(EventOnToMessage onToMessage) {
        // Same rule as onToMember: an empty URL is ignored.
        String url = onToMessage.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        navigateToUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount eventOnRefreshMsgCount) {
        if (bottomNavBar != null) {
            // A null event clears the badge to 0; the bar may not exist yet if an event arrives
            // before initView.
            bottomNavBar.updateMsgBadge(eventOnRefreshMsgCount == null ? 0 :
                    eventOnRefreshMsgCount.getMsgCount());
        }
    }
}
