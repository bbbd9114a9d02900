/*
 * Checks, under Robolectric against the local test server, how a page opened with LoadActivity's
 * starter routes the URLs its WebViewClient is asked about, and how an appPage link opens a module
 * screen whose tab hosts a bridged page. Each test calls the WebViewClient and WebChromeClient
 * callbacks by hand, because Robolectric's WebView loads nothing. Started activities are read one
 * at a time through WebPages.started; Robolectric's getNextStartedActivity removes the intent it
 * returns, so a second read after a single start gives null.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebViewClient;
import androidx.fragment.app.FragmentActivity;
import cn.calsaza.R;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import org.robolectric.RuntimeEnvironment;
import cn.calsaza.uikit.ui.live.ui.play.activity.VerticalPlayLiveActivity;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleActivity;
import cn.calsaza.uikit.ui.PageLoadFragment;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LoadActivity's URL rules, and a module screen whose tab holds a bridged PageLoadFragment. */
@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
    @Rule public ServerRule server = new ServerRule();
    @Rule public WebPages screens = new WebPages();

    @Test
    public void pageUrlsAreRoutedByTheWebViewClient() throws Exception {
        // The trailing slash matters: the Referer extra checked further down must equal this
        // string exactly.
        String start = WebPages.base() + "/article/";
        Activity page = WebPages.open(start);
        BridgeWebView webView = page.findViewById(R.id.bwv_content);
        assertEquals(start, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Stands in for the page finishing its load, before any URL is offered to the client.
        client.onPageFinished(webView, start);

        // True means the client kept the URL out of the WebView; a tel: link becomes an
        // ACTION_DIAL intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0512-66668888"));
        Intent dial = WebPages.started(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0512-66668888", dial.getDataString());

        // The return value is not checked here, only the toast shown because no installed app
        // takes the weixin scheme.
        client.shouldOverrideUrlLoading(webView, "weixin://dl/scan");
        assertEquals("您打开的第三方App未安装！", ShadowToast.getTextOfLatestToast());

        // a redirect without a tap stays in the page; a tapped link opens a new page with this one as referer
        assertFalse(client.shouldOverrideUrlLoading(webView, WebPages.base() + "/article/list.html"));
        // Null proves the in-page redirect started no activity.
        assertNull(WebPages.started(page));
        // The same time serves as downTime and eventTime of the synthetic touch.
        long t = SystemClock.uptimeMillis();
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100); // the page has loaded: taps count
        // Progress 100 came first, so this ACTION_DOWN at (10, 10) counts as a user's tap and the
        // next URL is handled as a tapped link.
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(client.shouldOverrideUrlLoading(webView, WebPages.base() + "/article/detail-1.html"));
        Intent next = WebPages.started(page);
        assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
        // The referer is the starting page's URL, not the tapped detail URL.
        assertEquals(start, next.getStringExtra("LoadActivity.Referer"));

        // the site's login page becomes the native sign-in
        client.shouldOverrideUrlLoading(webView, WebPages.base() + "/login.html");
        assertEquals(SignInActivity.class.getName(), WebPages.started(page).getComponent().getClassName());
    }

    @Test
    public void loginPageWithOneKeyLoginFallsBackToSignInWhenTheNumberCheckIsNotAvailable() throws Exception {
        // The server's appConfig is edited before any page opens, so the page reads the one-key
        // login switch from the saved config.
        JsonObject config = server.server().store().object("appConfig").getAsJsonObject();
        config.addProperty("umeng_phoneLoginState", "1");
        // the site's config as the splash keeps it
        AppInfoUtils.saveAppConfig(RuntimeEnvironment.getApplication(), JSON.parseObject(config.toString().replace("{base}", WebPages.base()), AppConfigModel.class));
        Activity page = WebPages.open(WebPages.base() + "/article/");
        BridgeWebView webView = page.findViewById(R.id.bwv_content);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, WebPages.base() + "/article/");
        client.shouldOverrideUrlLoading(webView, WebPages.base() + "/login.html");
        // Lets the posted work from the login redirect run before the started intents are read.
        Screen.settle(300);
        assertEquals(SignInActivity.class.getName(), WebPages.started(page).getComponent().getClassName());
        // A second read giving null shows that only the sign-in screen was started.
        assertNull(WebPages.started(page)); // and no one-key login screen
    }

    @Test
    public void siteConfigWithoutGuideStartAdOrLoginBlocksStillPrintsForTheLog() {
        JsonObject config = server.server().store().object("appConfig").getAsJsonObject();
        config.remove("cfg_guide");
        config.remove("cfg_startad");
        config.remove("cfg_loginconnect");
        // Parsed without replacing {base}, since only the text of toString is checked.
        String printed = JSON.parseObject(config.toString(), AppConfigModel.class).toString();
        // The printed text is the assertion message, so a failure shows what was printed.
        assertTrue(printed, printed.contains("started:") && printed.contains("loginConnect:"));
    }

    @Test
    public void appPageLinkOpensTheModuleWithItsServerTabs() throws Exception {
        // WebPages.open follows the chain of started activities, up to five, so the screen
        // returned is the one the appPage link led to, not the LoadActivity.
        Activity module = WebPages.open(WebPages.base() + "/house/?appPage=house");
        assertTrue(module instanceof ModuleActivity);
        assertNotNull(Screen.find(module.getWindow().getDecorView(), "房产首页"));
        Screen.tap(Screen.find(module.getWindow().getDecorView(), "我的"));
        // Gives the tab time to add its PageLoadFragment; WebPages.fragment also searches child
        // fragment managers.
        Screen.settle(1000);
        assertNotNull(WebPages.fragment((FragmentActivity) module, PageLoadFragment.class));
        String answer = Screen.deliver(module, "getAppInfo", "{}");
        // The reply must carry the callback id and name the platform.
        assertTrue(answer, answer.contains("\"responseId\":\"cb_launch\"") && answer.contains("android"));
        // the tab's page opens a vertical live stream in its player
        Screen.deliver(module, "playLive", "{\"id\":\"5\",\"livedetail_way\":\"1\"}");
        Intent live = WebPages.started(module);
        assertEquals(VerticalPlayLiveActivity.class.getName(), live.getComponent().getClassName());
        // The id from the bridge payload reaches the player as a string extra.
        assertEquals("5", live.getStringExtra("EXTRA_LIVE_INFO_ID"));
    }
}
