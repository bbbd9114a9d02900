/*
 * Robolectric tests that open a web page with WebPages.open, send it bridge commands through
 * Screen.deliver as a handler name plus a JSON payload, and check the native reaction. A reaction
 * is judged by the script handed back (checked by answer), by the intent the page started
 * (WebPages.started), by a dialog fragment or view now shown, or by the WebView shadow's reload
 * count and last evaluated JavaScript. ServerRule supplies the replacement server and the device's
 * place for each test. Within a test the order of commands matters, since later checks read state
 * that earlier commands left, such as the push setting or the reload count.
 */
package cn.calsaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;
import cn.calsaza.R;
import cn.calsaza.resource.StringResources;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CookieRealmHelper;
import cn.calsaza.nativeui.common.kumanIM.KMUserInfo;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.chat.KumanChatActivity;
import cn.calsaza.uikit.ui.friendcircle.AlbumSelectActivity;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.live.ui.KumanLiveActivity;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.map.BaiduMapActivity;
import cn.calsaza.uikit.ui.post.PostActivity;
import cn.calsaza.uikit.ui.post.RecordDialogFragment;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import org.robolectric.RuntimeEnvironment;
import cn.calsaza.uikit.ui.ModuleActivity;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.share.ShareDialogFragment;
import cn.calsaza.uikit.ui.update.UpdateDialogFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A page in LoadActivity sends its bridge messages; each reaches its native reaction and the answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class BridgeCommandsTest {
    /**
     * Per test, the replacement server runs on the port taken from the manifest's domain
     * meta-data, and the device's network, cameras and last GPS fix are set before the test body
     * runs.
     */
    @Rule public ServerRule server = new ServerRule();
    @Rule public WebPages screens = new WebPages();

    /**
     * Returns the script unchanged so that callers can chain contains(); it fails, with the script
     * itself as the message, unless the script is a bridge reply to the callback id cb_launch.
     */
    private static String answer(String script) {
        assertTrue(script, script.startsWith("WebViewJavascriptBridge._handleMessageFromNative({\"responseId\":\"cb_launch\""));
        return script;
    }

    /**
     * Commands that reply in place; each check matches text inside the reply script, so quotes
     * belonging to the reply's JSON appear escaped in the expected strings.
     */
    @Test
    public void commandsAnswerThePage() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        // The app info arrives as JSON nested inside the reply string, so its quotes are escaped
        // twice, unlike responseData in the later checks.
        assertTrue(answer(Screen.deliver(page, "getAppInfo", "{}")).contains("\\\"device\\\":\\\"android\\\",\\\"version\\\":\\\"1.0.0\\\""));
        assertTrue(answer(Screen.deliver(page, "updateAPPBadgeValue", "{\"badge\":\"3\"}")).contains("\"responseData\":\"success\""));
        assertTrue(answer(Screen.deliver(page, "setAppPushStatus", "{\"pushStatus\":\"off\"}")).contains("\"responseData\":\"off\""));
        // Reads back the off value set by the command just before, so the two commands must stay
        // in this order.
        assertTrue(answer(Screen.deliver(page, "getAppPushStatus", "{}")).contains("\"responseData\":\"off\""));
        assertTrue(answer(Screen.deliver(page, "updateCacheSize", "{}")).contains("KB"));
        assertTrue(answer(Screen.deliver(page, "cleanCache", "{}")).contains("缓存清理成功"));
        assertTrue(answer(Screen.deliver(page, "saveImage", "{\"value\":\"poster\"}")).contains("\"responseData\":\"success\""));
        assertTrue(answer(Screen.deliver(page, "changeCity", "{\"cityid\":\"1\",\"name\":\"苏州\"}")).contains("\"responseData\":\"ok\""));
        // the sign-in and pay stand-ins: not signed in, unpaid
        assertTrue(answer(Screen.deliver(page, "alipayLogin", "{}")).contains("\"responseData\":\"fail\""));
        assertTrue(answer(Screen.deliver(page, "aliPay", "{\"orderInfo\":\"abc\"}")).contains("\"responseData\":\"fail\""));
        assertTrue(answer(Screen.deliver(page, "wechatLogin", "{}")).contains("not signed in"));
        assertTrue(answer(Screen.deliver(page, "qqLogin", "{}")).contains("not signed in"));
        assertTrue(answer(Screen.deliver(page, "wechatPay", "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}")).contains("请先安装微信客户端"));
        // Weibo and Facebook answer the page only on success: a failed sign-in leaves the login hint
        for (String login : new String[]{"sinaLogin", "facebookLogin"}) {
            // No reply script carrying cb_launch means the page was not answered, which for these
            // two commands is how a failed sign-in shows.
            assertFalse(login, Screen.deliver(page, login, "{}").contains("cb_launch"));
        }
        assertTrue(page.findViewById(R.id.login_hint_view).isShown());
        Screen.deliver(page, "oneKeyLogin", "{}"); // the phone-number check is not available: said, and no one-key screen
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A null here means the command started no activity.
        assertNull(WebPages.started(page));
        Screen.deliver(page, "initAppConfig", "{\"value\":{\"apptitle\":\"活动报名\",\"share\":1}}");
        // The title from initAppConfig is looked up as view text anywhere in the window.
        assertNotNull(Screen.find(page.getWindow().getDecorView(), "活动报名"));
    }

    /**
     * Commands that open native screens or dialogs; each check reads the most recent intent
     * started from the page.
     */
    @Test
    public void commandsOpenNativeScreens() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        Screen.deliver(page, "QRCodeScan", "{}");
        Intent scan = WebPages.started(page);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the scanner's result goes back to the page as the answer
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "HN-2024"));
        // The scanner's answer is not returned by deliver; it is read from the JavaScript the
        // WebView last evaluated after the result arrived.
        assertTrue(answer(shadowOf((android.webkit.WebView) page.findViewById(cn.calsaza.R.id.bwv_content)).getLastEvaluatedJavascript()).contains("HN-2024"));

        Screen.deliver(page, "goToCity", "{\"module\":\"info\"}");
        assertEquals(CitySelectActivity.class.getName(), WebPages.started(page).getComponent().getClassName());

        Screen.deliver(page, "appShare", "{\"title\":\"分享标题\",\"summary\":\"摘要\",\"url\":\"" + WebPages.base() + "/x\",\"imageUrl\":\"\"}");
        assertNotNull(WebPages.fragment((FragmentActivity) page, ShareDialogFragment.class));

        Screen.deliver(page, "redirectNative", "{\"code\":\"info\",\"link\":\"" + WebPages.base() + "/info/\"}");
        Intent module = WebPages.started(page);
        assertEquals(ModuleActivity.class.getName(), module.getComponent().getClassName());
        // The module code from the payload must be carried as the moduleCode extra.
        assertEquals("info", module.getStringExtra("moduleCode"));

        Screen.deliver(page, "invokePrivateChat", "{\"sendId\":\"1001\",\"targetId\":\"1002\"}");
        Intent chat = WebPages.started(page);
        assertEquals(KumanChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat target is the targetId from the payload, not the sendId.
        assertEquals("1002", ((KMUserInfo) chat.getParcelableExtra("cn.calsaza.uikit.ui.chat.replyUser")).getUserId());
        Screen.deliver(page, "invokeVideo", "{}");
        // The three recording commands differ only by pageType, 1, 2 and 3; the default 0 makes a
        // missing extra fail the check.
        assertEquals(1, WebPages.started(page).getIntExtra("ShortVideoRecordActivity.pageType", 0));
        Screen.deliver(page, "invokePostDateDynamic", "{}");
        assertEquals(2, WebPages.started(page).getIntExtra("ShortVideoRecordActivity.pageType", 0));
        Screen.deliver(page, "invokeCircleDynamic", "{}");
        assertEquals(3, WebPages.started(page).getIntExtra("ShortVideoRecordActivity.pageType", 0));
        Screen.deliver(page, "chooseAlbum", "{\"value\":\"9\",\"filetype\":\"image\"}");
        Intent album = WebPages.started(page);
        assertEquals(AlbumSelectActivity.class.getName(), album.getComponent().getClassName());
        // The value "9" in the payload becomes the album's photo limit as the int 9.
        assertEquals(9, album.getIntExtra("AlbumSelectActivity.maxPhoto", 0));
        Screen.deliver(page, "circlePlayVideo", "{\"id\":\"7\"}");
        assertEquals("7", WebPages.started(page).getStringExtra("ShortVideoActivity.dynamicId"));
        Screen.deliver(page, "skipAppMap", "{\"lat\":\"31.3\",\"lng\":\"120.6\",\"addrTitle\":\"苏州站\"}");
        assertEquals(BaiduMapActivity.class.getName(), WebPages.started(page).getComponent().getClassName());
        // With no member signed in, the same command that opens PostActivity in the signed-in test
        // leads to SignInActivity instead.
        Screen.deliver(page, "postTieba", "{}"); // no member signed in
        assertEquals(SignInActivity.class.getName(), WebPages.started(page).getComponent().getClassName());
        Screen.deliver(page, "goToIndex", "{}");
        assertEquals(HomeActivity.class.getName(), WebPages.started(page).getComponent().getClassName());

        Screen.deliver(page, "systemPermissions", "{}");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, WebPages.started(page).getAction());

        Screen.deliver(page, "checkAppUpdate", "{}");
        assertNotNull(WebPages.fragment((FragmentActivity) page, UpdateDialogFragment.class));
        // The version text comes from the replacement server's answer and is searched for in the
        // first window root.
        assertNotNull("the server's version", Screen.find(Screen.roots(page).get(0), "V1.0.8"));

        // An empty payload, not "{}", is enough for pageClose.
        Screen.deliver(page, "pageClose", "");
        assertTrue(page.isFinishing());
    }

    /**
     * Privacy is marked as agreed and the location, camera and audio permissions are granted
     * before the page opens, so commands that need them reach the device instead of asking.
     */
    @Test
    public void agreedPrivacyAndGrantedPermissionsLetCommandsReachTheDevice() throws Exception {
        AppInfoUtils.setPrivacyShown(RuntimeEnvironment.getApplication(), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A signed-in member is what turns postTieba into PostActivity here.
        WebPages.signIn("zhangsan", "123456");
        Activity page = WebPages.open(WebPages.base() + "/");
        assertTrue(answer(Screen.deliver(page, "getGeocoder", "{}")).contains("point"));
        Screen.deliver(page, "createLive", "{\"id\":5,\"pushurl\":\"rtmp://127.0.0.1/live/5\",\"title\":\"直播\",\"wayname\":1}");
        assertEquals(KumanLiveActivity.class.getName(), WebPages.started(page).getComponent().getClassName());
        Screen.deliver(page, "invokeRecord", "{}");
        assertNotNull(WebPages.fragment((FragmentActivity) page, RecordDialogFragment.class));
        Screen.deliver(page, "postTieba", "{}");
        assertEquals(PostActivity.class.getName(), WebPages.started(page).getComponent().getClassName());
        Screen.deliver(page, "redirectTo", "{\"module\":\"info\",\"templates\":\"detail\",\"id\":\"1\"}");
        Intent info = WebPages.started(page);
        assertEquals(ResoldInfoActivity.class.getName(), info.getComponent().getClassName());
        // The id from the redirect payload travels as the resoldInfoId extra.
        assertEquals("1", info.getStringExtra("resoldInfoId"));
    }

    /**
     * Native actions that call back into the page; each one is checked through the last JavaScript
     * the WebView evaluated.
     */
    @Test
    public void nativeSideCallsThePagesHandlers() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        WebView webView = page.findViewById(R.id.bwv_content);
        // The post-circle button is switched on by the page first; only then is it tapped.
        Screen.deliver(page, "toggleFabuCircleBtn", "{\"value\":\"on\"}");
        Screen.tap(page.findViewById(R.id.tv_post_circle));
        Screen.settle(300);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("clickFabuCircleBtn"));

        Screen.deliver(page, "initAppConfig", "{\"value\":{\"apptitle\":\"报名\",\"report\":1}}");
        // Opens the more menu, where the report entry sits; initAppConfig with report set to 1
        // comes first.
        Screen.tap(page.findViewById(R.id.check_more));
        Screen.settle(300);
        scrollToEnd(page.getWindow().getDecorView()); // the report entry follows the site's modules
        Screen.settle(300);
        // The entry is found by its localized label, so the check follows the app's string
        // resource.
        Screen.tap(Screen.find(page.getWindow().getDecorView(), page.getString(StringResources.report)));
        Screen.settle(300);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("HN_report"));

        // back from a page it opened (request 90): the page hears pageBack
        shadowOf(page).receiveResult(new Intent(page, LoadActivity.class), Activity.RESULT_OK, new Intent());
        // The empty result intent stands for coming back from a page this one opened.
        Screen.settle(300);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("pageBack"));

        Screen.deliver(page, "hideAppMenu", "{}");
        // hideAppMenu hides the more button that was tapped earlier in this test.
        assertFalse(page.findViewById(R.id.check_more).isShown());
    }

    /**
     * Reload count climbs one per reloading action: pull, pageReload, pageRefresh, then
     * changeLanguage.
     */
    @Test
    public void refreshReloadLanguageAndBackReachTheWebView() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        WebView webView = page.findViewById(R.id.bwv_content);
        Screen.deliver(page, "setDragRefresh", "{\"value\":\"on\"}");
        View refresh = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag on the refresh layout: down at y 100, ten moves from 150 to 600 in
        // steps of 50, each timed y ms after the start, then up at 600 after 700 ms.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        Screen.settle(500);
        assertTrue("a pull refreshes the page", shadowOf(webView).getReloadInvocations() == 1);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("hideNavigationBar"));

        Screen.deliver(page, "pageReload", "{}");
        Screen.deliver(page, "pageRefresh", "{}");
        // Three counts the pull reload plus pageReload and pageRefresh.
        assertEquals(3, shadowOf(webView).getReloadInvocations());
        Screen.deliver(page, "changeLanguage", "{\"region\":\"en\"}");
        assertEquals(4, shadowOf(webView).getReloadInvocations());
        // The region sent by the page is what the cookie store now reports as the language.
        assertEquals("en", CookieRealmHelper.getLanguage(page));

        Screen.deliver(page, "goBack", "{}");
        // goBack with a payload finishes the page; the next test sends it with an empty one.
        assertTrue(page.isFinishing());
    }

    @Test
    public void goBackWithoutAPayloadGoesBack() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        Screen.deliver(page, "goBack", "");
        assertTrue(page.isFinishing());
    }

    /**
     * Two pages stacked in LoadActivity; a refresh must reach only the page on top, and reaches
     * the lower page only once it is on top again.
     */
    @Test
    public void pageRefreshReloadsThePageOnTopNotTheOneItCoversUntilBack() throws Exception {
        // The extra is passed as a key=value string naming the url for the first page.
        Activity under = Screen.start(LoadActivity.class.getName(), "url=" + WebPages.base() + "/");
        LoadActivity.launchLoadPage(under, WebPages.base() + "/u/");
        // The page started from under is taken as the top activity.
        Activity top = Screen.follow(under);
        WebView covered = under.findViewById(R.id.bwv_content);
        Screen.deliver(top, "pageRefresh", "{}");
        assertEquals(1, shadowOf((WebView) top.findViewById(R.id.bwv_content)).getReloadInvocations());
        assertEquals("the page under the top one stays as it is", 0, shadowOf(covered).getReloadInvocations());
        top.finish();
        // Identity comparison: back from top must land on the very activity under it.
        assertTrue(Screen.back(top) == under);
        Screen.deliver(under, "pageRefresh", "{}");
        // The covered WebView goes from 0 to 1 reload only after the top page is gone.
        assertEquals("back on top, it reloads", 1, shadowOf(covered).getReloadInvocations());
    }

    /**
     * Depth-first walk from v: a RecyclerView with an adapter is scrolled to its last item and its
     * children are not visited, while any other ViewGroup, including a RecyclerView without an
     * adapter, has each child walked.
     */
    private static void scrollToEnd(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollToEnd(((ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void pageLoginAndLogoutReachTheStoredUser() throws Exception {
        // Member sign-in and sign-out sent from the page reach the user stored in Realm.
        Activity page = WebPages.open(WebPages.base() + "/u/");
        Screen.deliver(page, "appLoginFinish", "{\"passport\":\"1001\",\"nickname\":\"张三\",\"username\":\"zhangsan\"}");
        // The stored user's id is the passport from the payload.
        assertEquals("1001", RealmHelper.getUser().getUserId());
        // the push account is bound to the member: push is on
        assertTrue(answer(Screen.deliver(page, "getAppPushStatus", "{}")).contains("\"responseData\":\"on\""));
        Screen.deliver(page, "appLogout", "{}");
        assertNull(RealmHelper.getUser());
        // Logging out also finishes the page.
        assertTrue(page.isFinishing());
    }
}
