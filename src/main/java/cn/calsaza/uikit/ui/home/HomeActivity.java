/*
 * Runs the tabbed home screen, whose tabs come from server navigation data and may start with a
 * local skin home page. onCreate routes the launch intent, builds the views and calls loadData.
 * onPostCreate then registers the bridge handlers, shows the update dialog once per process, and
 * starts the city prompt and the daily announcement check. loadData fetches the function
 * navigation and then the bottom navigation, so each tab knows whether to show as a web page. Tab
 * changes come from the nav bar, EventBus events and new intents. fragmentItems, currentPage,
 * pendingPage and skinTabAdded tie tab indices to fragments.
 */
package cn.calsaza.uikit.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.jsbridge.AlipayBridge;
import cn.calsaza.jsbridge.FacebookLoginBridge;
import cn.calsaza.jsbridge.NativeBridgeHandler;
import cn.calsaza.jsbridge.QqLoginBridge;
import cn.calsaza.jsbridge.ShareBridge;
import cn.calsaza.jsbridge.WechatLoginOwner;
import cn.calsaza.jsbridge.WeiboLoginBridge;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnToHome;
import cn.calsaza.nativeui.common.event.EventOnToMember;
import cn.calsaza.nativeui.common.event.EventOnToMessage;
import cn.calsaza.nativeui.common.event.EventOnToMine;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.QuickPublishInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.SystemAnnounceInfoResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.q.o.locate.SkinPreferences;
import cn.calsaza.q.o.locate.WindowStyler;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnRefreshAfterConnectNetwork;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.model.LocationInfo;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.PageLoadFragment;
import cn.calsaza.uikit.ui.business.BusinessHomeFragment;
import cn.calsaza.uikit.ui.car.CarHomeFragment;
import cn.calsaza.uikit.ui.chat.KumanChatActivity;
import cn.calsaza.uikit.ui.circle.CircleHomeFragment;
import cn.calsaza.uikit.ui.education.EducationHomeFragment;
import cn.calsaza.uikit.ui.home.dialog.SystemAnnounceDialogFragment;
import cn.calsaza.uikit.ui.home.dialog.ToggleCityDialogFragment;
import cn.calsaza.uikit.ui.homemaking.HomeMakingHomeFragment;
import cn.calsaza.uikit.ui.house.HouseHomeFragment;
import cn.calsaza.uikit.ui.huodong.HDHomeFragment;
import cn.calsaza.uikit.ui.mall.MallCategoryFragment;
import cn.calsaza.uikit.ui.mall.MallHomeFragment;
import cn.calsaza.uikit.ui.marriage.MarriageHomeFragment;
import cn.calsaza.uikit.ui.me.MyFragment;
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
import cn.calsaza.uikit.ui.widget.TurnOnFullVersionHintView;
import cn.calsaza.uikit.ui.widget.bar.ModuleBottomNavBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class HomeActivity extends BaseActivity {

    /**
     * Prefix for the Logger lines written in onNewIntent, loadBottomNav and switchToTab.
     */
    private final String logTag = HomeActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every HomeActivity instance in the process: only the very first
     * onResume skips the default-page callback, and a recreated activity does not skip it again.
     */
    private static boolean firstResume = true;

    /**
     * Static flag that limits showUpdateDialog to one call per process, even when the activity is
     * destroyed and started again.
     */
    private static boolean initialized = false;

    /**
     * 首页上下文
     */
    private Context context;

    /**
     * 应用内接口
     */
    private NativeApiClient apiClient;

    /**
     * 视图
     */
    private ModuleBottomNavBar bottomNavBar;

    /**
     * 加载Fragments
     */
    private List<FragmentRequest> fragmentItems = new ArrayList<>();

    /**
     * 底部导航项
     */
    private List<BottomNavigationResp> navItems = new ArrayList<>();

    /**
     * 应用内导航数据
     */
    private List<FuncResp> funcItems = new ArrayList<>();

    /**
     * 首页
     */
    private int defaultPage = 0;

    /**
     * 当前显示的页面
     */
    private int currentPage = 0;

    /**
     * 需要切换到的tab，-1表示无
     */
    private int pendingPage = -1;

    /**
     * 后台指定跳转
     */
    private String specifyUrl = "";

    /**
     * 打开首页类型
     * 1：打开HomeActivity，2：打开LoadActivity，3：打开KumanChatActivity
     */
    private int openType = 1;

    /**
     * 首页皮肤
     */
    private String homeSkin;

    /**
     * 选中的Fragment
     */
    private Fragment currentFragment;

    /**
     * Either 0 or 1: it is 1 when reloadTabs already put a skin fragment at index 0. loadBottomNav
     * starts its loop at this index, so the first server nav item is not built a second time.
     */
    private int skinTabAdded = 0;

    /**
     * Full-screen publish overlay added over the content in initView. It starts hidden, the nav
     * bar's publish button toggles it, and loadQuickPublish fills it.
     */
    private NavPublishView navPublishView;

    /**
     * Fetches and shows the system announcement at most once per 24 hours, based on the last-seen
     * time that AppInfoUtils keeps. This method only reads that time and never writes it.
     */
    private void checkSystemAnnounce() {
        long sysAnnounceSeenTime = AppInfoUtils.getSysAnnounceSeenTime(context);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. For example, if the announcement
        // was seen 3 hours ago, the gap is 10,800,000 ms, which is below the limit, so no request
        // is made.
        if (System.currentTimeMillis() - sysAnnounceSeenTime < 24 * 60 * 60 * 1000) {
            return;
        }
        // The result comes back asynchronously. commitAllowingStateLoss keeps the add from
        // throwing if it lands after the activity's state was saved.
        apiClient.getSystemAnnounce(new ResultCallback<SystemAnnounceInfoResp, ApiError>() {
            @Override
            public void onSuccess(SystemAnnounceInfoResp data) {
                // A null response means there is nothing to announce, so no dialog is added.
                if (data == null) {
                    return;
                }
                getSupportFragmentManager().beginTransaction()
                        .add(SystemAnnounceDialogFragment.newInstance(data), "")
                        .commitAllowingStateLoss();
            }

            // On failure the announcement is simply not shown this time; the next onPostCreate
            // tries again.
            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * Holds the city-switch dialog while it is on screen. A non-null value stops another location
     * result from stacking a second dialog, and the listener clears it again.
     */
    private ToggleCityDialogFragment cityDialog;

    /**
     * 显示切换城市弹框
     *
     * @param locator  定位接口
     * @param province 省份
     * @param city     城市
     * @param area     区县
     * @param addr     地址
     */
    private void showCityDialog(PlaceLocator locator,
                                String province, String city, String area, String addr) {
        // 查询切换的城市
        locator.checkToggleCity(province, city, area, addr, new ResultCallback<SiteCityResp, ApiError>() {
            @Override
            public void onSuccess(SiteCityResp data) {
                // Only the first result creates a dialog. Later results are dropped until the user
                // confirms or cancels.
                if (cityDialog == null) {
                    cityDialog = ToggleCityDialogFragment.newInstance(data);
                    cityDialog.setListener(new ToggleCityDialogFragment.ToggleCityListener() {

                        // Clearing the field after a choice lets a later call to requestLocation
                        // show a new dialog.
                        @Override
                        public void onConfirm() {
                            cityDialog = null;
                        }

                        @Override
                        public void onCancel() {
                            cityDialog = null;
                        }

                    });
                    // Added as a tagless fragment. State loss is allowed because the lookup can
                    // finish after onSaveInstanceState.
                    getSupportFragmentManager().beginTransaction()
                            .add(cityDialog, "")
                            .commitAllowingStateLoss();
                }
            }

            // A failed lookup shows nothing and leaves cityDialog untouched.
            @Override
            public void onFail(ApiError error) {
            }

        });
    }

    /**
     * Moves to the tab whose page URL matches the given URL, comparing only the part before any
     * '?'. If no tab matches, the URL goes to openLoadPage. An empty URL means going back to
     * defaultPage. pendingPage must be -1 on entry, because a match is detected by its change.
     */
    private void selectTabByUrl(String specifyUrl) {
        if (!TextUtils.isEmpty(specifyUrl)) {
            int size = navItems.size();
            String fullUrl = specifyUrl;
            // For example, "/member?from=push" becomes "/member" before the comparison. Note that
            // the parameter, not the field, is trimmed.
            if (specifyUrl.contains("?")) {
                specifyUrl = specifyUrl.substring(0, specifyUrl.indexOf("?"));
            }
            if (!navItems.isEmpty()) {
                for (int i = 0; i < size; i++) {
                    String pageUrl = navItems.get(i).getPageUrl();
                    // A nav URL of "/member?appIndex=1" is trimmed to "/member" here, so it
                    // matches the example above and pendingPage becomes its index.
                    if (pageUrl.contains("?")) {
                        pageUrl = pageUrl.substring(0, pageUrl.indexOf("?"));
                    }
                    if (specifyUrl.equals(pageUrl) || pageUrl.equals(specifyUrl+"?appIndex=1")) {
                        pendingPage = i;
                        break;
                    }
                }
            }
            // When nothing matched, pendingPage is still -1 and the full URL is opened as a
            // separate load page instead of a tab.
            if (pendingPage == -1) {
                openLoadPage(fullUrl);
            } else {
                // Goes through the nav bar's click path, so onTabSelected runs exactly as for a
                // tap. pendingPage is then reset so later matches start clean.
                bottomNavBar.onItemClick(pendingPage);
                pendingPage = -1;
            }
        } else {
            // An empty URL returns to defaultPage, but only when another tab is showing and the
            // bar exists.
            if (currentPage == defaultPage) {
                return;
            }
            if (bottomNavBar != null) {
                bottomNavBar.onItemClick(defaultPage);
            }
        }
    }

    /**
     * Adds the appIndex flag with the right separator: "/a" becomes "/a?appIndex=1" and "/a?b=2"
     * becomes "/a?b=2&appIndex=1".
     */
    private String appendAppIndex(String pageUrl) {
        return pageUrl + (pageUrl.contains("?") ? "&appIndex=1" : "?appIndex=1");
    }

    /**
     * Picks a fragment for one nav item, checking in this order: a skin code, a module code
     * accepted by isValidModule, the message tab, the user index URL from the app config, and
     * finally a plain web page. Module tabs use a web page when hasLink is true, which comes from
     * the matching FuncResp's isShowH5. Returns null only for a null item.
     */
    private Fragment createTabFragment(BottomNavigationResp nav, boolean hasLink) {
        if (nav == null)
            return null;
        // Re-reads the app config on every call, so the user index comparison below uses the
        // current settings.
        appConfig = AppInfoUtils.getAppConfig(context);
        String navCode = nav.getCode();
        String pageUrl = nav.getPageUrl();
        // Skin codes take priority over everything else, so a skin code never reaches the module
        // or URL checks.
        if (isSkinName(navCode)) {
            return createSkinFragment(navCode);
        } else if (BaseActivity.isValidModule(navCode)) {
            // 内置模块
            if (hasLink) {
                // The second argument is true only on this module-as-web path and in
                // createModuleFragment. The user index and custom pages below pass false.
                return PageLoadFragment.newInstance(appendAppIndex(pageUrl), true, false, false);
            }
            return createModuleFragment(navCode, pageUrl);
        } else if (nav.isMessage()) {
            // 消息中心
            return MessageFragment.newInstance();
        } else if (pageUrl.equals(appConfig == null ? "" : appConfig.getUserIndex())
                || pageUrl.equals(
                appConfig == null ? "?appIndex=1" : (appConfig.getUserIndex() + "?appIndex=1"))) {
            // 我的
            return new MyFragment();
        } else {
            // 自定义内置模块
            return PageLoadFragment.newInstance(appendAppIndex(pageUrl), false, false, false);
        }
    }

    /**
     * Maps "skin1" to "skin6" to their home fragments. Any other code, including null, falls back
     * to HomeAFragment, so a fragment is always returned.
     */
    private Fragment createSkinFragment(String navCode) {
        if ("skin1".equals(navCode)) {
            return HomeAFragment.newInstance();
        } else if ("skin2".equals(navCode)) {
            return HomeBFragment.newInstance();
        } else if ("skin3".equals(navCode)) {
            return HomeCFragment.newInstance();
        } else if ("skin4".equals(navCode)) {
            return HomeDFragment.newInstance();
        } else if ("skin5".equals(navCode)) {
            return HomeEFragment.newInstance();
        } else if ("skin6".equals(navCode)) {
            return Home6Fragment.newInstance();
        }
        return HomeAFragment.newInstance();
    }

    /**
     * Returns the native home fragment for a module only when AppInfoUtils reports that module as
     * native. Otherwise, and for native codes not listed here, it returns a web page with appIndex
     * added.
     */
    private Fragment createModuleFragment(String navCode, String pageUrl) {
        // "shop_category" has no separate entry here: its nativeness is decided by the "shop"
        // module, so both follow the same setting.
        if (!AppInfoUtils.isModuleNative(this, "shop_category".equals(navCode) ? "shop" : navCode)) {
            // The separator logic matches appendAppIndex: "/house" becomes "/house?appIndex=1".
            return PageLoadFragment.newInstance(pageUrl + (!pageUrl.contains("?") ? "?appIndex=1" : "&appIndex=1"), true, false, false);
        }
        if ("house".equals(navCode)) {
            return HouseHomeFragment.newInstance(3);
        } else if ("job".equals(navCode)) {
            return RecruitHomeFragment.newInstance(3);
        } else if ("info".equals(navCode)) {
            return ResoldHomeFragment.newInstance(3);
        } else if ("tieba".equals(navCode)) {
            return PostHomeFragment.newInstance(3);
        } else if ("tuan".equals(navCode)) {
            return TuanHomeFragment.newInstance(3);
        } else if ("waimai".equals(navCode)) {
            return TakeOutHomeFragment.newInstance(3);
        } else if ("shop".equals(navCode)) {
            // 电商
            return MallHomeFragment.newInstance(3);
        } else if ("article".equals(navCode)) {
            // 新闻
            return NewsHomeFragment.newInstance(3);
        } else if ("circle".equals(navCode)) {
            return CircleHomeFragment.newInstance(3);
        } else if ("sfcar".equals(navCode)) {
            return SFCheHomeFragment.newInstance(3);
        } else if ("huodong".equals(navCode)) {
            return HDHomeFragment.newInstance(3);
        } else if ("travel".equals(navCode)) {
            return TravelHomeFragment.newInstance(3);
        } else if ("marry".equals(navCode)) {
            // 婚嫁
            return MarriageHomeFragment.newInstance(3);
        } else if ("education".equals(navCode)) {
            // 教育
            return EducationHomeFragment.newInstance(3);
        } else if ("car".equals(navCode)) {
            // 汽车
            return CarHomeFragment.newInstance(3);
        } else if ("homemaking".equals(navCode)) {
            // 家政
            return HomeMakingHomeFragment.newInstance(3);
        } else if ("business".equals(navCode)) {
            // 商家
            return BusinessHomeFragment.newInstance(3);
        } else if ("shop_category".equals(navCode)) {
            // 商城分类
            return MallCategoryFragment.newInstance(3);
        }
        // Reached by a native code that has no branch above, so an unknown code still gets a page
        // and never null.
        return PageLoadFragment.newInstance(pageUrl + (!pageUrl.contains("?") ? "?appIndex=1" : "&appIndex=1"), true, false, false);
    }

    /**
     * 定位并给出切换城市提示
     */
    private void requestLocation() {
        // Requires a skin home and the default tab to be showing; otherwise the city prompt is
        // skipped.
        if ("".equals(homeSkin)) return;

        if (currentPage != defaultPage) {
            return;
        }
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // With location permission granted, an empty stored city name ends the check. Without
        // permission the code goes on to locate anyway.
        if (PermissionUtils.hasSelfPermissions(context, perms)) {
            String cityName = CityPreferences.getCityName(context);
            if (TextUtils.isEmpty(cityName)) {
                return;
            }
        }
        // "baidu" is used only when the app config is missing or has no current map type.
        String mapType = "baidu";
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        if (appConfig != null && !TextUtils.isEmpty(appConfig.getCurrentMapType())) {
            mapType = appConfig.getCurrentMapType();
        }
        // The locator is final because the callback passes it on to showCityDialog, which runs the
        // city lookup with the same instance.
        final PlaceLocator locator = new PlaceLocator(context);
        final String finalMapType = mapType;
        locator.locate(false, finalMapType, new ResultCallback<LocationInfo, ApiError>() {
            @Override
            public void onSuccess(LocationInfo data) {
                // The town value is passed as the address argument of showCityDialog.
                showCityDialog(locator,
                        data.getProvince(),
                        data.getCity(),
                        data.getDistrict(),
                        data.getTown());
            }

            // When locating fails, no prompt is shown.
            @Override
            public void onFail(ApiError error) {
            }

        }, null);
    }

    /**
     * Created in every initView call but attached only while the privacy prompt has not been
     * shown. onResume hides it once the privacy flag is set.
     */
    private TurnOnFullVersionHintView fullVersionHint;

    /**
     * Builds the publish overlay and the full-version hint, then wires the nav bar. It must run
     * after setContentView, because findTypedView looks up the nav bar in that layout.
     */
    private void initView() {
        //发布控件
        navPublishView = new NavPublishView(context);
        // Starts hidden. onPublishClick toggles it, and the status bar height is passed so it can
        // size itself.
        navPublishView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT
        );
        addContentView(navPublishView, flp);
        navPublishView.setPossessActivity(HomeActivity.this);
        navPublishView.setStatusBarHeight(getStatusBarHeight());

        //全功能提示
        fullVersionHint = new TurnOnFullVersionHintView(context);
        // The hint is attached only before the privacy prompt has been shown. It stays unattached
        // otherwise.
        if (!AppInfoUtils.isPrivacyShown(context)) {
            fullVersionHint.attachTo(HomeActivity.this);
        }

        bottomNavBar = (ModuleBottomNavBar) findTypedView(ViewIds.module_nav_bar);
        bottomNavBar.setOnClickNavItemListener(new ModuleBottomNavBar.OnClickNavItemListener() {
            @Override
            public void onPublishClick() {
                if (navPublishView != null) {
                    navPublishView.toggle();
                }
            }

            @Override
            public void onLinkClick(int i, String url) {
                openLoadPage(url);
            }

            @Override
            public void onTabSelected(int index) {
                // Re-selecting the current tab does nothing, so the fragment calls and the
                // transaction below run only on a real change.
                if (currentPage == index) return;
                currentPage = index;
                // When returning to the default tab, bindHomeViews and registerHomeListeners run
                // on its fragment. When leaving it for another tab, loadHomeData runs on it
                // instead. The fragment only reacts if it is a BaseHomeFragment that is added.
                if (currentPage == defaultPage) {
                    notifyFragmentHidden(defaultPage);
                    notifyFragmentPaused(defaultPage);
                } else {
                    notifyFragmentShown(defaultPage);
                }
                // With skin6 the status bar is dark on every tab except index 0.
                if ("skin6".equals(SkinPreferences.getSkin(context))) {
                    WindowStyler.setDarkStatusBar(HomeActivity.this, currentPage != 0);
                }
                // currentPage is already updated here, so switchToTab logs the new index as both
                // current and selected.
                switchToTab(currentPage);
            }
        });
        // 设置未读消息数
        bottomNavBar.updateMsgBadge(RealmHelper.getMessageCount(context));
    }

    /**
     * 启动首页
     *
     * @param activity  上下文
     * @param pageUrl   首页页面
     * @param homeSkin  皮肤
     */
    public static void start(Activity activity, String pageUrl, String homeSkin) {
        // A null activity is ignored. Otherwise the skin check in startHomeActivity decides which
        // activity opens.
        if (activity == null) return;
        startHomeActivity(activity, pageUrl, homeSkin);
    }

    /**
     * 根据pageUrl启动首页
     *
     * @param context  上下文
     * @param pageUrl  首页页面
     * @param homeSkin 皮肤
     */
    public static void startWithUrl(Context context, String pageUrl, String homeSkin) {
        if (context == null) return;
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so this HomeActivity becomes
        // the root under the page or chat it opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // openType 2 makes handleIntent open LoadActivity with specifyUrl on top of the home
        // screen.
        intent.putExtra("cn.calsaza.uikit.ui.home.openType", 2);
        intent.putExtra("cn.calsaza.uikit.ui.home.specifyUrl", pageUrl);
        intent.putExtra("cn.calsaza.uikit.ui.home.homeSkin", homeSkin);
        context.startActivity(intent);
    }

    /**
     * 启动首页并打开聊天
     *
     * @param context    上下文
     * @param sendUser   发送消息对象
     * @param targetUser 接收消息对象
     */
    public static void startForChat(Context context, KMUserInfo sendUser, KMUserInfo targetUser) {
        if (context == null) return;
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // openType 3 makes handleIntent start KumanChatActivity with the two parcelable users.
        intent.putExtra("cn.calsaza.uikit.ui.home.openType", 3);
        intent.putExtra("cn.calsaza.uikit.ui.home.kmSendUser", sendUser);
        intent.putExtra("cn.calsaza.uikit.ui.home.kmTargetUser", targetUser);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复已保存的fragments
        if (savedInstanceState != null) {
            // Dropping the saved fragment state before super.onCreate stops the FragmentManager
            // from restoring old tab fragments. reloadTabs always builds a fresh set.
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        // context must be set before handleIntent, which reads the skin from SkinPreferences
        // through it.
        context = HomeActivity.this;
        handleIntent(getIntent());
        // handleIntent runs before super.onCreate, so any LoadActivity or chat launch it starts
        // does not wait for the rest of setup.
        super.onCreate(savedInstanceState);
        // Every @Subscribe method here runs on the main thread. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(HomeActivity.this);

        setContentView(LayoutRes2.activity_home);
        apiClient = new NativeApiClient(context);
        appConfig = AppInfoUtils.getAppConfig(context);

        // initView must come before loadData, because reloadTabs and loadQuickPublish use
        // bottomNavBar and navPublishView.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the EventBus no longer holds this destroyed activity.
        EventBus.getDefault().unregister(HomeActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-parses the extras, so openType, specifyUrl and homeSkin reflect the new intent. Types
        // 2 and 3 open their screens from inside handleIntent.
        handleIntent(intent);
        Logger.i(logTag + ", onNewIntent specifyUrl=" + specifyUrl);
        // Only an openType 1 intent switches tabs. Its URL is matched against the already loaded
        // navItems.
        if (openType == 1) selectTabByUrl(specifyUrl);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Turns off the swipe-back gesture, so the home screen cannot be dismissed by swiping.
        getSwipeBackLayout().setEnableGesture(false);
        // Maps each bridge name to its handler instance. This runs on every creation of the
        // activity.
        registerStoreHandlers();
        // The static flag survives recreation, so the update dialog appears once per process.
        if (!initialized) {
            super.showUpdateDialog();
            initialized = true;
        }
        // The city prompt and the announcement check both run each time the activity is created.
        requestLocation();
        checkSystemAnnounce();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAfterConnectNetwork(EventOnRefreshAfterConnectNetwork event) {
        // Reloads only when the nav has never loaded: the bar stays GONE and navItems stays empty
        // until loadBottomNav succeeds.
        if (bottomNavBar == null || bottomNavBar.getVisibility() == View.GONE || navItems.isEmpty()) {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resumes after the first one in the process, a default tab that is showing gets
        // registerHomeListeners.
        if (!firstResume && currentPage == defaultPage) {
            notifyFragmentPaused(defaultPage);
        }
        // Cleared after the check above, so the very first resume skips the default-page callback.
        if (firstResume)
            firstResume = false;
        // Hides the full-version hint once the privacy prompt has been shown, for example after
        // the user returns from it.
        if (fullVersionHint != null && AppInfoUtils.isPrivacyShown(context)) {
            fullVersionHint.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToHome(EventOnToHome event) {
        // Index 0 is fixed here, whatever defaultPage holds. The click runs the normal
        // onTabSelected path.
        if (currentPage == 0) {
            return;
        }
        if (bottomNavBar != null) {
            bottomNavBar.onItemClick(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToMember(EventOnToMember event) {
        // Events without a URL are ignored. Otherwise the URL is matched against the tabs, and a
        // miss opens a load page.
        String url = event.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        selectTabByUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToMessage(EventOnToMessage event) {
        String url = event.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        selectTabByUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToMine(EventOnToMine event) {
        // Targets the tab whose page URL is the user index ("我的", as createTabFragment picks it).
        appConfig = AppInfoUtils.getAppConfig(context);
        String userIndex = appConfig == null ? "" : appConfig.getUserIndex();
        if (TextUtils.isEmpty(userIndex)) {
            return;
        }
        selectTabByUrl(userIndex);
    }

    protected void registerStoreHandlers() {
        // Each name is bound to a new handler instance. Registering again on a new activity
        // creates fresh handlers.
        registerEventHandler("store_app_config",
                new NativeBridgeHandler());
        registerEventHandler("store_qq",
                new QqLoginBridge());
        registerEventHandler("store_wechat",
                new WechatLoginOwner());
        registerEventHandler("store_weibo",
                new WeiboLoginBridge());
        registerEventHandler("store_umeng",
                new ShareBridge());
        registerEventHandler("store_alipay",
                new AlipayBridge());
        registerEventHandler("store_facebook",
                new FacebookLoginBridge());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        if (bottomNavBar != null) {
            // A null event resets the badge to 0.
            bottomNavBar.updateMsgBadge(event == null ? 0 : event.getMsgCount());
        }
    }

    /**
     * Sets up the skin and routes the launch by openType. A null intent changes nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) return;
        // 处理皮肤
        if (TextUtils.isEmpty(homeSkin)) {
            // Falls back to the stored skin only when none has been set yet. On later intents the
            // value from the previous intent stays in place.
            homeSkin = SkinPreferences.getSkin(context);
        }
        // Any skin other than skin1 to skin6 or "" starts HomeModuleActivity. At this point
        // specifyUrl still holds the value from before this intent.
        if (!("skin1".equals(homeSkin) || "skin2".equals(homeSkin)
                || "skin3".equals(homeSkin) || "skin4".equals(homeSkin)
                || "skin5".equals(homeSkin) || "skin6".equals(homeSkin)
                || "".equals(homeSkin))) {
            HomeModuleActivity.start(HomeActivity.this, true, homeSkin, specifyUrl);
        }
        // 处理打开跳转
        openType = intent.getIntExtra("cn.calsaza.uikit.ui.home.openType", 1);
        // Missing extras default to type 1. Values other than 1, 2 or 3 only update openType.
        switch (openType) {
            case 1:
                // Only type 1 replaces specifyUrl and homeSkin, and both are read straight from
                // the extras.
                specifyUrl = intent.getStringExtra("cn.calsaza.uikit.ui.home.specifyUrl");
                homeSkin = intent.getStringExtra("cn.calsaza.uikit.ui.home.homeSkin");
                break;
            case 2:
                // Opens the page without changing specifyUrl, so the tab selection is not
                // affected.
                LoadActivity.startLoadPage(HomeActivity.this, intent.getStringExtra("cn.calsaza.uikit.ui.home.specifyUrl"));
                break;
            case 3:
                KumanChatActivity.start(HomeActivity.this,
                        (KMUserInfo) intent.getParcelableExtra("cn.calsaza.uikit.ui.home.kmSendUser"),
                        (KMUserInfo) intent.getParcelableExtra("cn.calsaza.uikit.ui.home.kmTargetUser"));
                break;
        }
    }

    /**
     * Calls loadHomeData on the fragment at the given index when it is an added BaseHomeFragment.
     * Out-of-range indices and null entries are ignored.
     */
    private void notifyFragmentShown(int index) {
        if (index >= fragmentItems.size() || index < 0)
            return;
        Fragment frg = fragmentItems.get(index) == null ? null : fragmentItems.get(index).getFragment();
        if (frg instanceof BaseHomeFragment && frg.isAdded()) {
            ((BaseHomeFragment) frg).loadHomeData();
        }
    }

    /**
     * Same guards as notifyFragmentShown; the call made here is bindHomeViews.
     */
    private void notifyFragmentHidden(int index) {
        if (index >= fragmentItems.size() || index < 0)
            return;
        Fragment frg = fragmentItems.get(index) == null ? null : fragmentItems.get(index).getFragment();
        if (frg instanceof BaseHomeFragment && frg.isAdded()) {
            ((BaseHomeFragment) frg).bindHomeViews();
        }
    }

    /**
     * Same guards again; the call made here is registerHomeListeners, which both onTabSelected and
     * onResume use.
     */
    private void notifyFragmentPaused(int index) {
        if (index >= fragmentItems.size() || index < 0)
            return;
        Fragment frg = fragmentItems.get(index) == null ? null : fragmentItems.get(index).getFragment();
        if (frg instanceof BaseHomeFragment && frg.isAdded()) {
            ((BaseHomeFragment) frg).registerHomeListeners();
        }
    }

    /**
     * Uses the same skin list as handleIntent. Skins skin1 to skin6 and "" open this activity as
     * openType 1; any other value, including null, opens HomeModuleActivity.
     */
    private static void startHomeActivity(Activity activity, String pageUrl, String homeSkin) {
        // 是否打开皮肤页
        if ("skin1".equals(homeSkin) || "skin2".equals(homeSkin)
                || "skin3".equals(homeSkin) || "skin4".equals(homeSkin)
                || "skin5".equals(homeSkin) || "skin6".equals(homeSkin)
                || "".equals(homeSkin)) {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra("cn.calsaza.uikit.ui.home.openType", 1);
            intent.putExtra("cn.calsaza.uikit.ui.home.specifyUrl", pageUrl);
            intent.putExtra("cn.calsaza.uikit.ui.home.homeSkin", homeSkin);
            activity.startActivity(intent);
        } else {
            HomeModuleActivity.start(activity, true, homeSkin, pageUrl);
        }
    }

    /**
     * Also runs after network recovery. Quick publish and the tab rebuild start independently of
     * each other.
     */
    @Override
    protected void loadData() {
        super.loadData();
        loadQuickPublish();
        reloadTabs();
    }

    /**
     * Rebuilds all tabs. Old fragments are removed, the optional skin fragment becomes tab 0, then
     * function navigation and bottom navigation are fetched in that order. The bar stays hidden
     * until the bottom navigation arrives.
     */
    private void reloadTabs() {
        // Null entries are skipped. The removal is committed right away, so the new fragments
        // below are not added next to the old ones.
        if (fragmentItems != null && !fragmentItems.isEmpty()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (FragmentRequest fr : fragmentItems) {
                if (fr == null)
                    continue;
                ft.remove(fr.getFragment());
            }
            ft.commitNowAllowingStateLoss();
        }
        fragmentItems.clear();
        funcItems.clear();
        // Stays hidden until loadBottomNav succeeds. onRefreshAfterConnectNetwork relies on this
        // to tell whether a reload is needed.
        bottomNavBar.setVisibility(View.GONE);
        // A non-empty skin makes the skin fragment the current tab 0 right away, and skinTabAdded
        // shifts the nav loop past index 0.
        if (!TextUtils.isEmpty(homeSkin) && !"".equals(homeSkin)) {
            skinTabAdded = 1;
            currentFragment = createSkinFragment(homeSkin);
            fragmentItems.add(new FragmentRequest(currentFragment, false));
            // 开启事务
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 添加
            transaction.add(ViewIds.frameLayout_home, currentFragment).commitAllowingStateLoss();
        } else {
            skinTabAdded = 0;
        }
        // The bottom nav is requested only after this call returns, either way. funcItems must be
        // filled first, because hasLink is read from it.
        apiClient.getFuncNavigation(new ResultCallback<List<FuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // On failure funcItems stays empty, so every tab gets hasLink false.
                loadBottomNav();
            }

            @Override
            public void onSuccess(List<FuncResp> data) {
                if (data != null && !data.isEmpty()) {
                    funcItems.addAll(data);
                }
                loadBottomNav();
            }
        });
    }

    private void loadBottomNav() {
        // Fills navItems and builds one fragment per nav item from index skinTabAdded onward. Only
        // the first tab is added at once; the rest are marked pendingAdd for switchToTab. The bar
        // is then shown with pendingPage, or defaultPage, selected.
        apiClient.getBottomNavigation("", new ResultCallback<List<BottomNavigationResp>, ApiError>() {
            @Override
            public void onSuccess(List<BottomNavigationResp> data) {
                // Shown first, so the bar is visible even when the item list is empty.
                bottomNavBar.setVisibility(View.VISIBLE);
                navItems.clear();
                navItems.addAll(data);
                // With a skin tab the loop starts at 1, so the skin fragment built in reloadTabs
                // stays in slot 0 of fragmentItems.
                for (int i = skinTabAdded; i < data.size(); i++) {
                    BottomNavigationResp nav = data.get(i);
                    if (nav == null) {
                        data.remove(i);
                        navItems.remove(i);
                        i--;
                        continue;
                    }
                    // 如果指定了切换页面
                    if (!TextUtils.isEmpty(specifyUrl)) {
                        String pageUrl = nav.getPageUrl();
                        // The raw URLs are compared here without trimming: "/member" matches
                        // "/member" or "/member?appIndex=1". If several items match, the last
                        // index wins.
                        if (specifyUrl.equals(pageUrl) || pageUrl.equals(specifyUrl.concat("?appIndex=1"))) {
                           pendingPage = i;
                        }
                    }
                    String navCode = nav.getCode();
                    Log.e("首页tab切换", "navCode=" + navCode);
                    boolean hasLink = false;
                    // hasLink comes from the first FuncResp with the same code. If none matches,
                    // it stays false.
                    if (!TextUtils.isEmpty(navCode) && !funcItems.isEmpty()) {
                        for (FuncResp f : funcItems) {
                            if (navCode.equals(f.getCode())) {
                                hasLink = f.isShowH5();
                                break;
                            }
                        }
                    }
                    Fragment fragment = null;
                    // "circle" always gets its native fragment. Every other position goes through
                    // createTabFragment.
                    if ("circle".equals(navCode)) {
                        fragment = CircleHomeFragment.newInstance(3);
                    } else {
                        fragment = createTabFragment(nav, hasLink);
                    }

                    if (fragment != null) {
                        // Without a skin tab, index 0 is added to the container at once and
                        // becomes currentFragment. A skin tab already fills that role.
                        if (skinTabAdded == 0 && i == 0) {
                            currentFragment = fragment;
                            fragmentItems.add(new FragmentRequest(currentFragment, false));
                            // 开启事务
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // 添加
                            transaction.add(ViewIds.frameLayout_home, currentFragment).commitAllowingStateLoss();
                        } else {
                            // Other tabs are only recorded here. switchToTab adds each one when it
                            // is first selected.
                            fragmentItems.add(new FragmentRequest(fragment, true));
                        }
                    }
                }
                // Math.max guards against a negative default. For example, with pendingPage 3 the
                // bar opens on tab 3; with -1 it opens on defaultPage.
                bottomNavBar.setNavigationItems(pendingPage == -1 ? Math.max(defaultPage, 0) : pendingPage, data);
                // Reset so a later reload or selectTabByUrl does not reuse the old match.
                pendingPage = -1;
            }

            @Override
            public void onFail(ApiError error) {
                // Only logs the failure. The bar stays GONE, so a later network-recovery event
                // calls loadData again.
                Logger.i(logTag + ", getAllBottomNavList failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }

        });
    }

    /**
     * Shows the fragment at selectPage and hides the current one. The index must fall within
     * fragmentItems; otherwise nothing changes.
     */
    private void switchToTab(int selectPage) {
        Logger.i(logTag + ", currentPage=" + currentPage + ", selectPage=" + selectPage);
        if (selectPage < 0 || selectPage >= fragmentItems.size()) {
            return;
        }
        FragmentRequest to = fragmentItems.get(selectPage);
        if (to == null)
            return;
        // The hide is committed right away, before the target is shown, so two tabs are never
        // visible together.
        if (currentFragment != null) {
            // 先隐藏当前fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(currentFragment)
                    .commitNowAllowingStateLoss();
        }
        // 更新当前的fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment toFragment = to.getFragment();
        // The fragment is added on first use, or when it has been removed. After that the
        // pendingAdd flag is cleared, so later switches only show it.
        if (to.isNeedRefresh() || !toFragment.isAdded()) {
            // 在当前布局中添加fragment
            ft.add(ViewIds.frameLayout_home, toFragment).show(toFragment);
            to.setNeedRefresh(false);
            currentFragment = toFragment;
        } else {
            ft.show(toFragment);
            currentFragment = toFragment;
        }
        // 提交
        ft.commitNowAllowingStateLoss();
    }

    private void loadQuickPublish() {
        apiClient.getQuickPublishInfo(new ResultCallback<QuickPublishInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // Binds null on failure, so the overlay is still set up, just without server data.
                navPublishView.bindData(null);
            }

            @Override
            public void onSuccess(QuickPublishInfoResp data) {
                navPublishView.bindData(data);
            }
        });
    }

}
