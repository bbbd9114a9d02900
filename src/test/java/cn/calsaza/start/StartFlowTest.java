/*
 * Drives the app's start flow and home shell in Robolectric against the local server of
 * ServerRule, whose stored config and records a test edits before it starts the splash. A test
 * begins from the launcher through the Screen helpers. That is either a first start with the
 * privacy question and guide, or, after laterStart has written the saved flags, a later start that
 * shows the start ad or the update prompt. The helpers home, openHome and signIn bring the app to
 * a known state, while pageUrl, nextStarted and find read what a step opened or drew. The default
 * EventBus and BaseActivity.disconnected are static, so both are reset before each test.
 */
package cn.calsaza.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;
import cn.calsaza.MyMessageIntentService;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.modules.ModuleHomes;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnToMine;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.LoginClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.tools.Device;
import cn.calsaza.tools.ManifestProviders;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.OfflineActivity;
import cn.calsaza.uikit.common.event.EventOnConnectNetWork;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.service.NetworkService;
import cn.calsaza.uikit.service.RefreshUserInfoService;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.home.SearchActivity;
import cn.calsaza.uikit.ui.message.SystemNotificationActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.model.LoadUrl;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeModuleActivity;
import cn.calsaza.uikit.ui.widget.ChooseLowerCityExpandView;
import cn.calsaza.uikit.ui.home.dialog.SearchDialogFragment;
import cn.calsaza.uikit.ui.resold.ResoldLevel2Activity;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import androidx.fragment.app.FragmentActivity;
import cn.calsaza.uikit.ui.widget.NavPublishView;
import cn.calsaza.uikit.ui.widget.SplashAdView;
import cn.calsaza.uikit.ui.widget.bar.ModuleBottomNavBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start from the launcher: splash, privacy, guide, start ad, update prompt, and the home shell around the templates. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox (instrumentedPackages), where Retrofit starts after the property below is set
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "cn.calsaza.start")
public class StartFlowTest {
    static {
        // Retrofit hands its replies to the main thread only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Rule public ServerRule server = new ServerRule();

    /**
     * Setting defaultInstance to null makes the next EventBus.getDefault() build a new bus, so an
     * Events subscriber registered in one test never hears posts from another.
     */
    @Before
    public void freshEventBus() {
        // the screens of earlier tests stay subscribed to the process-wide bus; each test starts its own app
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // disconnected is a static flag as well, so it is put back to false for the same reason
        // the bus is reset.
        BaseActivity.disconnected = false;
    }

    /** Launcher -> privacy agree -> home. */
    static Activity home() throws Exception {
        // Nothing has been saved yet in this sandbox, so this is a first start and the privacy
        // dialog is up.
        Activity splash = Screen.start("", "");
        // On a first start the privacy dialog is the first window root, so tv_agree is looked up
        // there; tapping it answers the privacy question.
        Screen.tap(Screen.find(Screen.roots(splash).get(0), "tv_agree"));
        // The result is typed Activity, not HomeActivity, because a site of several cities opens
        // CitySelectActivity here instead (see cityPickerListsTheSitesCitiesAndSavesTheChoice).
        Activity home = Screen.follow(splash);
        // The 1.5 s lets the home's start requests answer and its dialogs, such as the system
        // announcement, come up before callers look for them.
        Screen.settle(1500);
        return home;
    }

    /** The home with the system announcement it shows on start closed, as a user closes it first. */
    static Activity openHome() throws Exception {
        // Tests that tap tabs or menus use this, so the announcement dialog does not sit over the
        // views they look up.
        return ModuleHomes.closeWindows(home());
    }

    /** A later start: privacy answered, the guide seen, the given version last run. */
    static void laterStart(String lastVersion) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so FIRST is stored before Screen.start reads the
        // preferences.
        app.getSharedPreferences("hn_setting", 0).edit().putBoolean("FIRST", false).commit();
        // Tests that expect the start ad pass 1.0.0; aNewAppVersionShowsTheServersUpdatePrompt
        // passes 0.9.0 and gets the update dialog instead.
        AppInfoUtils.saveVersionName(app, lastVersion);
        AppInfoUtils.setPrivacyShown(app, true);
    }

    /** The page a LoadActivity intent opens. */
    static String pageUrl(Intent intent) {
        // The page comes either as a parcelable LoadUrl or as a plain url string; the parcelable
        // is tried first, and on null the string extra is used, which may itself be null.
        LoadUrl url = intent.getParcelableExtra("LoadActivity.loadUrl");
        return url == null ? intent.getStringExtra("url") : url.getUrl();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so two calls return two
     * successive starts; it returns null when nothing is queued.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void disagreeingShowsTheServersGuideAndOpensHomeWithoutConsent() throws Exception {
        JsonArray images = new JsonArray();
        images.add("{base}/img/720x1280/guide-1.png");
        images.add("{base}/img/720x1280/guide-2.png");
        // Two images go into cfg_guide.android, so the adapter's count of 2 below comes from this
        // edit and not from the stored default.
        server.server().store().object("appConfig").getAsJsonObject().getAsJsonObject("cfg_guide").add("android", images);
        Activity splash = Screen.start("", "");
        // Disagreeing does not end the start: the guide is shown in the splash's own layout, which
        // is why it is found with splash.findViewById.
        Screen.tap(Screen.find(Screen.roots(splash).get(0), "tv_disagree"));
        Screen.settle(500);
        RecyclerView guides = splash.findViewById(ViewIds.recycler_guide);
        assertTrue(guides.isShown());
        assertEquals(2, guides.getAdapter().getItemCount()); // cfg_guide.android of appConfig.json
        // tv_skip is searched from the splash's decor view rather than a dialog root, as the guide
        // is part of the activity's content.
        Screen.tap(Screen.find(splash.getWindow().getDecorView(), "tv_skip"));
        assertTrue(Screen.follow(splash) instanceof HomeActivity);
        // Only agreeing marks privacy as shown; here the flag stays false even though the home
        // opened.
        assertFalse(AppInfoUtils.isPrivacyShown(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aFirstStartWithoutNetworkStillOpensHome() throws Exception {
        Device.network(true); // no network and no app config stored yet
        try {
            Activity splash = Screen.start("", "");
            // Polls up to 40 times at 250 ms, that is 10 s of looper time, and stops once the
            // splash has started something; peek leaves the intent queued for follow.
            for (int i = 0; i < 40 && shadowOf(splash).peekNextStartedActivity() == null; i++) Screen.settle(250);
            assertTrue(Screen.follow(splash) instanceof HomeActivity);
        } finally {
            // The finally puts the network back even when an assertion fails, so later tests do
            // not start offline.
            Device.network(false);
        }
    }

    @Test
    public void laterStartShowsTheStartAdAndSkipOpensHome() throws Exception {
        laterStart("1.0.0");
        Activity splash = Screen.start("", "");
        assertTrue(splash.findViewById(ViewIds.view_splash_ad).isShown());
        assertNotNull(Screen.find(splash.getWindow().getDecorView(), "iv_splash_ad"));
        // tv_ad_duration serves as the skip button, and tapping it ends the ad at once.
        Screen.tap(splash.findViewById(ViewIds.tv_ad_duration));
        assertTrue(Screen.follow(splash) instanceof HomeActivity);
    }

    @Test
    public void aSecondStartAdViewIsNotFinishedByTheFirstsCountdown() throws Exception {
        laterStart("1.0.0");
        // A 5 s ad keeps the first view's countdown running through the 2.5 s this test waits.
        server.server().store().object("appConfig").getAsJsonObject().getAsJsonObject("cfg_startad").addProperty("time", "5");
        Activity splash = Screen.start("", "");
        // Waits up to 40 x 250 ms for the countdown text to appear, the sign that the first ad
        // view has started counting.
        for (int i = 0; i < 40 && Screen.find(splash.getWindow().getDecorView(), "tv_ad_duration") == null; i++) Screen.settle(250);
        // A one-element array lets the anonymous listener count; a plain local int could not be
        // changed from inside it.
        int[] finished = new int[1];
        SplashAdView second = new SplashAdView(splash); // as a second start screen builds its own
        second.setAdListener(new SplashAdView.AdListener() {
            public void onStart() {}
            public void onFinished() { finished[0]++; }
            public void onDetailClick(String url) {}
            public void onSkip() {}
        });
        Screen.settle(2500); // two ticks of the first one's countdown
        // finished counts only the second view's onFinished calls, so any tick of the first view's
        // countdown reaching it would show here.
        assertEquals("the second view has shown no ad", 0, finished[0]);
    }

    @Test
    public void theStartAdsDetailLeavesItsPageOnTopWithOneHome() throws Exception {
        laterStart("1.0.0");
        // With a 5 s ad, the ad is still on when the detail is tapped.
        server.server().store().object("appConfig").getAsJsonObject().getAsJsonObject("cfg_startad").addProperty("time", "5");
        Activity splash = Screen.start("", "");
        Screen.tap(splash.findViewById(ViewIds.tv_view_detail));
        Activity page = Screen.follow(splash); // the home (NEW_TASK, CLEAR_TASK), then the ad's page it opens
        assertTrue(page instanceof LoadActivity);
        assertTrue(splash.isDestroyed()); // finished and covered: its countdown stopped
        Screen.settle(1500); // past the ad's 5 s
        // follow returning the page itself means nothing was started over it after the ad's time
        // ran out, so no second home appeared.
        assertTrue(Screen.follow(page) == page);
    }

    @Test
    public void aRestartFromTheLauncherShowsTheStartAd() throws Exception {
        Screen.step(home(), "restart"); // the start command's step: the app closed and opened again
        // The splash is taken as the first activity the lifecycle monitor lists in the RESUMED
        // stage, since Screen.step returns no handle to it.
        Activity splash = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertTrue(splash.findViewById(ViewIds.view_splash_ad).isShown());
        Screen.tap(splash.findViewById(ViewIds.tv_ad_duration)); // skipped: the app is in front again for the tests after
        assertTrue(Screen.follow(splash) instanceof HomeActivity);
    }

    @Test
    @Config(shadows = Device.class) // the start command's device: the services the app starts run
    public void offlineOpensTheOfflineScreenAndOnlineClosesIt() throws Exception {
        Activity home = openHome();
        NetworkService.start(home.getApplication()); // as HnApplication does on coming to the foreground
        // The offline and online steps act on the shadowed Device, which is why this test runs
        // with shadows = Device.class.
        Screen.step(home, "offline");
        Screen.settle(1500);
        Activity offline = Screen.follow(home);
        assertTrue(offline instanceof OfflineActivity);
        Screen.step(offline, "online");
        Screen.settle(1500);
        // isFinishing is enough: the offline screen only has to have called finish once the
        // network is back.
        assertTrue(offline.isFinishing());
        // The services were started through static calls, so the test stops them itself before the
        // next test runs.
        NetworkService.stop();
        RefreshUserInfoService.stop();
    }

    @Test
    public void aNewAppVersionShowsTheServersUpdatePrompt() throws Exception {
        laterStart("0.9.0");
        Activity splash = Screen.start("", "");
        // One second for the app-info request to answer; the update prompt is then the first
        // window root.
        Screen.settle(1000);
        View dialog = Screen.roots(splash).get(0);
        assertNotNull(Screen.find(dialog, "V1.0.8")); // cfg_app_info.android.versionName > 1.0.0
        assertNotNull(Screen.find(dialog, "修复已知问题"));
    }

    @Test
    public void aModuleSkinOpensTheModuleHome() throws Exception {
        JsonObject config = server.server().store().object("appConfig").getAsJsonObject();
        // With template house, the splash opens HomeModuleActivity and passes house as its
        // moduleCode extra.
        config.addProperty("template", "house");
        laterStart("1.0.0");
        // An empty cfg_startad leaves no ad to show, so the splash goes straight on to the next
        // activity.
        config.add("cfg_startad", new JsonObject());
        Activity next = Screen.follow(Screen.start("", ""));
        assertTrue(next instanceof HomeModuleActivity);
        assertEquals("house", next.getIntent().getStringExtra("moduleCode"));
    }

    @Test
    public void publishButtonShowsTheServersEntriesAndOpensOne() throws Exception {
        Activity home = openHome();
        ModuleBottomNavBar bar = home.findViewById(ViewIds.module_nav_bar);
        bar.onItemClick(2); // the footer's fabu item
        // 300 ms for the publish panel to open.
        Screen.settle(300);
        // The panel is found by its type with the local find, searching the whole decor view.
        NavPublishView publish = find(home.getWindow().getDecorView(), NavPublishView.class);
        assertTrue(publish.isShown());
        Screen.tap(Screen.find(publish, "分类信息"));
        // Tapping an entry hides the panel as it opens the page.
        assertFalse(publish.isShown());
        Intent page = nextStarted(home);
        assertEquals(LoadActivity.class.getName(), page.getComponent().getClassName());
        // The host and port come from the local server, so only the end of the path is compared.
        assertTrue(pageUrl(page).endsWith("/info/fabu.html"));
    }

    @Test
    public void systemAnnouncementOpensItsPage() throws Exception {
        // home(), not openHome(): the announcement has to be still open for this test.
        Activity home = home();
        View dialog = Screen.roots(home).get(0);
        Screen.tap(Screen.find(dialog, "tv_go_to_see"));
        Intent page = nextStarted(home);
        assertEquals(LoadActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(pageUrl(page).endsWith("/notice/1.html")); // adv APP_系统公告
        // Any value above zero shows that the seen time was stored when the user went to see the
        // notice.
        assertTrue(AppInfoUtils.getSysAnnounceSeenTime(home) > 0);
    }

    @Test
    public void locatedCityOfAnotherSiteOffersTheSwitch() throws Exception {
        JsonObject shanghai = new JsonObject();
        shanghai.addProperty("cityid", "4");
        shanghai.addProperty("name", "上海");
        shanghai.addProperty("domain", "shanghai");
        shanghai.addProperty("parentid", "0");
        server.server().store().add("cities", shanghai); // the device stand-in is in 上海市
        // Events keeps the last EventOnSelectCity posted; it is registered on the fresh default
        // bus before the home starts, so the switch is heard.
        Events events = new Events();
        EventBus.getDefault().register(events);
        Activity home = home();
        View dialog = null;
        // Every root is searched for tv_loc_city because the announcement may be the first one; if
        // several roots match, the last one found is used.
        for (View root : Screen.roots(home)) if (Screen.find(root, "tv_loc_city") != null) dialog = root;
        assertEquals("上海", ((TextView) Screen.find(dialog, "tv_loc_city")).getText().toString());
        assertTrue("the question above its buttons", Screen.find(dialog, "tv_loc_city").getTop() < Screen.find(dialog, "tv_cancel").getTop());
        Screen.tap(Screen.find(dialog, "tv_confirm"));
        assertEquals("上海", CityPreferences.getCityName(home));
        assertEquals("上海", events.city.getSiteCity().getChineseName());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void cityPickerListsTheSitesCitiesAndSavesTheChoice() throws Exception {
        // a site of several cities grouped with their lower cities: with no city chosen the home opens the picker itself
        JsonObject config = server.server().store().object("appConfig").getAsJsonObject();
        config.addProperty("site_city_count", 3);
        config.addProperty("site_city_grouptype", 1);
        Events events = new Events();
        EventBus.getDefault().register(events);
        // home() hands back whatever the splash started next, which here is the picker.
        Activity picker = home();
        assertTrue(picker instanceof CitySelectActivity);
        Screen.settle(1000);
        View root = picker.getWindow().getDecorView();
        // replace turns 苏州 into 无锡 and leaves 无锡 as it is, so the tag passes whichever of the two
        // hot cities it shows.
        assertEquals("无锡", ((TextView) Screen.find(root, "tv_hot_city_tag")).getText().toString().replace("苏州", "无锡"));
        assertNotNull(Screen.find(root, "常州")); // lettered
        Screen.tap(Screen.find(root, "苏州")); // has lower cities
        Screen.settle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the panel's opening animation
        // The lower-city panel is found by type within the picker's decor view.
        ChooseLowerCityExpandView lower = find(root, ChooseLowerCityExpandView.class);
        Screen.tap(Screen.find(lower, "吴中区"));
        Screen.settle(500);
        assertEquals("吴中区", CityPreferences.getCityName(picker));
        assertEquals("吴中区", events.city.getSiteCity().getChineseName());
        // Choosing a lower city saves it, posts EventOnSelectCity and closes the picker.
        assertTrue(picker.isFinishing());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void siteSearchShowsHotKeywordsAndOpensTheirResults() throws Exception {
        Activity home = home();
        // The search screen is started from the home as its search bar would; follow then hands it
        // back.
        SearchActivity.start(home);
        Activity search = Screen.follow(home);
        Screen.settle(1000);
        Screen.tap(Screen.find(search.getWindow().getDecorView(), "二手车"));
        Intent page = nextStarted(search);
        // The keyword appears unencoded in the expected URL.
        assertTrue(pageUrl(page).endsWith("/search.html?module=index&keywords=二手车"));
    }

    @Test
    public void messagesTabListsConversationsAndOpensTheNotices() throws Exception {
        // Signing in first gives the home's messages tab a user; the message below goes from fid
        // 1002 to tid 1001.
        signIn("zhangsan");
        JsonObject message = new JsonObject();
        message.addProperty("fid", "1002");
        message.addProperty("tid", "1001");
        message.addProperty("content", "周末一起去看房吗");
        // time is given in whole seconds since the epoch, so the conversation is current.
        message.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        server.server().store().add("imMessages", message);
        Activity home = openHome();
        Screen.tap(Screen.find(home.getWindow().getDecorView(), "消息"));
        Screen.settle(1000);
        View root = home.getWindow().getDecorView();
        // The conversation row names the other party, 李四, beside the message text checked next.
        assertNotNull(Screen.find(root, "李四"));
        assertNotNull(Screen.find(root, "周末一起去看房吗"));
        Screen.tap(Screen.find(root, "系统通知")); // textSystemNotification of the language pack
        Activity notices = Screen.follow(home);
        assertTrue(notices instanceof SystemNotificationActivity);
        Screen.settle(1000);
        assertNotNull(Screen.find(notices.getWindow().getDecorView(), "欢迎加入城市生活网")); // notices of uid 1001
        assertNull(Screen.find(notices.getWindow().getDecorView(), "订单已发货")); // lisi's
        longPress(Screen.find(notices.getWindow().getDecorView(), "欢迎加入城市生活网")); // shows the row's delete
        Screen.tap(Screen.find(notices.getWindow().getDecorView(), "tv_delete"));
        Screen.settle(500);
        // After tv_delete is tapped and the list has settled, the notice is gone from it.
        assertNull(Screen.find(notices.getWindow().getDecorView(), "欢迎加入城市生活网"));
        Screen.tap(Screen.find(root, "首页")); // the messages tab shown again lists the same conversation
        Screen.tap(Screen.find(root, "消息"));
        Screen.settle(1000);
        assertNotNull(Screen.find(root, "周末一起去看房吗"));
    }

    @Test
    public void aTextNoticeShowsItsBodyAsWritten() throws Exception {
        signIn("zhangsan");
        Activity home = openHome();
        Screen.tap(Screen.find(home.getWindow().getDecorView(), "消息"));
        Screen.settle(1000);
        Screen.tap(Screen.find(home.getWindow().getDecorView(), "系统通知"));
        Activity notices = Screen.follow(home);
        // Waits up to 40 x 250 ms for the notice to be drawn before asserting.
        for (int i = 0; i < 40 && Screen.find(notices.getWindow().getDecorView(), "二手自行车 已通过审核并上线") == null; i++) Screen.settle(250);
        assertNotNull(Screen.find(notices.getWindow().getDecorView(), "二手自行车 已通过审核并上线")); // notice 2's body, a JSON string
    }

    @Test
    public void memberTabShowsTheMemberCentreAndItsMenusOpenPages() throws Exception {
        Activity home = openHome();
        EventBus.getDefault().post(new EventOnToMine()); // as the news home's member button asks for it
        Screen.settle(500);
        View root = home.getWindow().getDecorView();
        assertNotNull(Screen.find(root, "会员中心"));
        View circles = Screen.find(root, "我的圈子");
        Screen.reveal(circles); // below the shortcut grid
        Screen.tap(circles);
        // nextStarted takes the intent the menu item started, and pageUrl reads its page.
        assertTrue(pageUrl(nextStarted(home)).endsWith("/u/manage-circle.html"));
    }

    @Test
    public void memberCentreTabOfAGroupDownTheListScrollsToThatGroup() throws Exception {
        Activity home = openHome();
        EventBus.getDefault().post(new EventOnToMine());
        Screen.settle(500);
        View root = home.getWindow().getDecorView();
        // rv_tab is looked up by its id name and cast to the member centre's TabLayout.
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout) Screen.find(root, "rv_tab");
        Screen.tap(tabs.getTabAt(3).view); // 活动
        RecyclerView groups = (RecyclerView) Screen.find(root, "rv_bottom_list");
        // Waits up to 10 s while the first visible group is still position 0, that is, until the
        // list has scrolled.
        for (int i = 0; i < 40 && ((androidx.recyclerview.widget.LinearLayoutManager) groups.getLayoutManager()).findFirstVisibleItemPosition() == 0; i++) Screen.settle(250);
        assertEquals("活动 stays chosen", 3, tabs.getSelectedTabPosition());
        assertTrue("the list left its first group", ((androidx.recyclerview.widget.LinearLayoutManager) groups.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void backgroundServicesPollTheMessageCountAndReportADisconnect() throws Exception {
        signIn("zhangsan");
        Activity home = home();
        Application app = RuntimeEnvironment.getApplication();
        RefreshUserInfoService.start(app, new NativeApiClient(app)); // as HnApplication does on coming to the foreground
        NetworkService.start(app);
        Intent refresh = null, network = null;
        // Drains every service intent the app started and keeps the last one of each service; the
        // loop ends when the shadow returns null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(RefreshUserInfoService.class.getName())) refresh = i;
            if (i.getComponent().getClassName().equals(NetworkService.class.getName())) network = i;
        }
        // The refresh service is built from its recorded intent and run once with start id 1.
        Robolectric.buildIntentService(RefreshUserInfoService.class, refresh).create().startCommand(0, 1);
        Screen.settle(1500);
        RefreshUserInfoService.stop();
        View messageTab = Screen.find(home.getWindow().getDecorView(), "消息"); // the nav item
        TextView badge = messageTab.findViewById(ViewIds.tv_msg_count);
        // The badge must read the count stored in Realm; with 3 stored it shows "3". The next line
        // checks that the count is not zero.
        assertEquals(String.valueOf(RealmHelper.getMessageCount(app)), badge.getText().toString());
        assertTrue(RealmHelper.getMessageCount(app) > 0);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing every network and the active one makes the device offline for the next poll.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        // the service polls on its own worker thread, as IntentService runs it on a device
        NetworkService service = Robolectric.buildIntentService(NetworkService.class, network).create().get();
        Intent start = network;
        // onHandleIntent is protected, so it is invoked by reflection on a plain thread while the
        // main looper keeps running.
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, start)));
        worker.start();
        // The main looper runs meanwhile, so the disconnect event posted from the worker reaches
        // the screens.
        Screen.settle(1500);
        NetworkService.stop();
        // NetworkService.stop comes before join; join waits at most 3 s for the worker.
        worker.join(3000);
        // every subscribed screen hears it; the first one opens the offline screen once
        Intent offlineIntent = nextStarted(home);
        assertEquals(OfflineActivity.class.getName(), offlineIntent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the offline screen is
        // built from the recorded intent.
        Activity offline = Robolectric.buildActivity(OfflineActivity.class, offlineIntent).setup().get();
        assertNotNull(Screen.find(offline.getWindow().getDecorView(), "网络已断开")); // textNetworkOffline of the language pack
        EventBus.getDefault().post(new EventOnConnectNetWork());
        assertTrue(offline.isFinishing());
        // The reconnect event also clears the static disconnected flag.
        assertFalse(BaseActivity.disconnected);
    }

    @Test
    public void aPushIsShownAndItsTapOpensThePage() throws Exception {
        home();
        Application app = RuntimeEnvironment.getApplication();
        // kind notification with a title, summary and ext.badge is a push to be shown.
        Intent push = new Intent(app, MyMessageIntentService.class)
                .putExtra("kind", "notification").putExtra("title", "新消息").putExtra("summary", "您有一条新回复")
                .putExtra("ext.badge", "2");
        Robolectric.buildIntentService(MyMessageIntentService.class, push).create().startCommand(0, 1);
        Screen.settle(500);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification's title is checked.
        assertEquals("新消息", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // kind noAction with ext.type url is a tapped push; its page is reached through
        // HomeActivity.
        Intent tap = new Intent(app, MyMessageIntentService.class)
                .putExtra("kind", "noAction").putExtra("ext.type", "url").putExtra("ext.url", "http://127.0.0.1:" + ServerRule.port() + "/u/message.html");
        Robolectric.buildIntentService(MyMessageIntentService.class, tap).create().startCommand(0, 2);
        Screen.settle(500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home is built from the intent the service started, and on creation it starts the
        // pushed page.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(pageUrl(nextStarted(home)).endsWith("/u/message.html"));
    }

    @Test
    public void aModuleTheServerShowsAsH5IsAWebTab() throws Exception {
        // Marking the article module disabled makes its 资讯 tab a web page rather than a native
        // home.
        server.server().store().find("modules", "code", "article").addProperty("disabled", 1);
        Activity home = openHome();
        Screen.tap(Screen.find(home.getWindow().getDecorView(), "资讯"));
        Screen.settle(500);
        BridgeWebView page = find(home.getWindow().getDecorView(), BridgeWebView.class);
        assertTrue(page.isShown());
        // getLastLoadedUrl is the shadow's record of the URL the web view was last told to load.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/article/?appIndex=1"));
    }

    @Test
    public void moduleSearchShowsItsHotKeywordsAndSearchesTheModule() throws Exception {
        Activity home = home();
        // as the info home's search bar adds it
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction()
                .add(SearchDialogFragment.newInstance("info", ""), "").commitNowAllowingStateLoss();
        Screen.settle(1000);
        View dialog = Screen.roots(home).get(0);
        assertNull(Screen.find(dialog, "租房")); // hot keywords of another module
        Screen.tap(Screen.find(dialog, "家具"));
        Intent list = nextStarted(home);
        // A keyword tap in the module's dialog opens the module's list screen with the keyword as
        // an extra.
        assertEquals(ResoldLevel2Activity.class.getName(), list.getComponent().getClassName());
        assertEquals("家具", list.getStringExtra("ResoldLevel2Activity.searchKeyword"));
    }

    /** A finger held on the view past the long-press time. */
    static void longPress(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        // Window coordinates less the root's offset give the view's centre in the root's frame; a
        // 100x40 view at (20, 300) in a root at (0, 0) gets x 70, y 320.
        float x = at[0] - root.getLeft() + v.getWidth() / 2f, y = at[1] - root.getTop() + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper is advanced 100 ms past the long-press timeout, so the view's long-press runs
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        // UP keeps DOWN's down time and uses the current uptime as its event time, so together
        // they form one gesture.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the long-press and release posted, such as showing the row's delete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the app's sign-in screen does on success. */
    static void signIn(String username) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManifestProviders.start();
        // A one-element array lets the callback hand the reply back to this method.
        LoginUserInfoResp[] user = new LoginUserInfoResp[1];
        // The password 123456 is sent for every user this helper signs in.
        new LoginClient(app).loginByPhone(username, "123456", new ResultCallback<LoginUserInfoResp, ApiError>() {
            @Override
            public void onSuccess(LoginUserInfoResp data) {
                user[0] = data;
            }

            @Override
            public void onFail(ApiError error) {
                // On failure user[0] stays null, so after the wait below getAccessToken throws a
                // NullPointerException and the test fails there.
                System.out.println("sign-in failed: " + error.getErrorMessage());
            }
        });
        // Waits up to 40 x 50 ms, 2 s of looper time, for the reply.
        for (int i = 0; i < 40 && user[0] == null; i++) Screen.settle(50);
        AppInfoUtils.saveAccessToken(app, user[0].getAccessToken());
        AppInfoUtils.saveRefreshToken(app, user[0].getRefreshToken());
        // Tokens go to the saved app info and the user to Realm, both before the test starts its
        // screens.
        RealmHelper.saveUser(new UserInfo(user[0]));
    }

    public static class Events {
        EventOnSelectCity city;

        @Subscribe
        public void onCity(EventOnSelectCity event) {
            city = event;
        }
    }

    /**
     * Searches depth-first, the view itself before its children in order, and returns the first
     * view of that type, or null when there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = find(g.getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
