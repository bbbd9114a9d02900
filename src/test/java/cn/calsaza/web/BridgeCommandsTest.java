package cn.calsaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import cn.calsaza.uikit.ui.ModuleActivity;
import androidx.fragment.app.FragmentActivity;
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
    @Rule public ServerRule server = new ServerRule();
    @Rule public WebPages screens = new WebPages();

    private static String answer(String script) {
        assertTrue(script, script.startsWith("WebViewJavascriptBridge._handleMessageFromNative({\"responseId\":\"cb_launch\""));
        return script;
    }

    @Test
    public void commandsAnswerThePage() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        assertTrue(answer(Screen.deliver(page, "getAppInfo", "{}")).contains("\\\"device\\\":\\\"android\\\",\\\"version\\\":\\\"1.0.0\\\""));
        assertTrue(answer(Screen.deliver(page, "updateAPPBadgeValue", "{\"badge\":\"3\"}")).contains("\"responseData\":\"success\""));
        assertTrue(answer(Screen.deliver(page, "setAppPushStatus", "{\"pushStatus\":\"off\"}")).contains("\"responseData\":\"off\""));
        assertTrue(answer(Screen.deliver(page, "cleanCache", "{}")).contains("缓存清理成功"));
        assertTrue(answer(Screen.deliver(page, "changeCity", "{\"cityid\":\"1\",\"name\":\"苏州\"}")).contains("\"responseData\":\"ok\""));
        // the sign-in and pay stand-ins: not signed in, unpaid
        assertTrue(answer(Screen.deliver(page, "alipayLogin", "{}")).contains("\"responseData\":\"fail\""));
        assertTrue(answer(Screen.deliver(page, "aliPay", "{\"orderInfo\":\"abc\"}")).contains("\"responseData\":\"fail\""));
        assertTrue(answer(Screen.deliver(page, "wechatLogin", "{}")).contains("not signed in"));
        Screen.deliver(page, "oneKeyLogin", "{}"); // the phone-number check is not available: said, and no one-key screen
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(WebPages.started(page));
        Screen.deliver(page, "initAppConfig", "{\"value\":{\"apptitle\":\"活动报名\",\"share\":1}}");
        assertNotNull(Screen.find(page.getWindow().getDecorView(), "活动报名"));
    }

    @Test
    public void commandsOpenNativeScreens() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/");
        Screen.deliver(page, "QRCodeScan", "{}");
        Intent scan = WebPages.started(page);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the scanner's result goes back to the page as the answer
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "HN-2024"));
        assertTrue(answer(shadowOf((android.webkit.WebView) page.findViewById(cn.calsaza.R.id.bwv_content)).getLastEvaluatedJavascript()).contains("HN-2024"));

        Screen.deliver(page, "goToCity", "{\"module\":\"info\"}");
        assertEquals(CitySelectActivity.class.getName(), WebPages.started(page).getComponent().getClassName());

        Screen.deliver(page, "appShare", "{\"title\":\"分享标题\",\"summary\":\"摘要\",\"url\":\"" + WebPages.base() + "/x\",\"imageUrl\":\"\"}");
        assertNotNull(WebPages.fragment((FragmentActivity) page, ShareDialogFragment.class));

        Screen.deliver(page, "redirectNative", "{\"code\":\"info\",\"link\":\"" + WebPages.base() + "/info/\"}");
        Intent module = WebPages.started(page);
        assertEquals(ModuleActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("info", module.getStringExtra("moduleCode"));

        Screen.deliver(page, "systemPermissions", "{}");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, WebPages.started(page).getAction());

        Screen.deliver(page, "checkAppUpdate", "{}");
        assertNotNull(WebPages.fragment((FragmentActivity) page, UpdateDialogFragment.class));
        assertNotNull("the server's version", Screen.find(Screen.roots(page).get(0), "V1.0.8"));

        Screen.deliver(page, "pageClose", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageLoginAndLogoutReachTheStoredUser() throws Exception {
        Activity page = WebPages.open(WebPages.base() + "/u/");
        Screen.deliver(page, "appLoginFinish", "{\"passport\":\"1001\",\"nickname\":\"张三\",\"username\":\"zhangsan\"}");
        assertEquals("1001", RealmHelper.getUser().getUserId());
        Screen.deliver(page, "appLogout", "{}");
        assertNull(RealmHelper.getUser());
        assertTrue(page.isFinishing());
    }
}
