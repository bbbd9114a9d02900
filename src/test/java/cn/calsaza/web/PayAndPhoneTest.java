/*
 * Robolectric tests that hand a web page's bridge calls, cashier and privacyCall, to the app
 * through Screen.deliver. They then check what the native side did: the pay sheet in the page's
 * first root view, the server store's orders and balances, the toasts, and the script last
 * evaluated in the page's WebView. Most tests sign in through signedInPage first, and the
 * pay-to-see-the-phone tests call payToSeeThePhone before the page opens so the saved config is in
 * place. The shows and tap helpers search view trees by text, and run stands in for Screen.settle
 * wherever the looping loading dots keep the main looper from going idle.
 */
package cn.calsaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import java.time.Duration;
import cn.calsaza.R;
import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import org.robolectric.RuntimeEnvironment;
import cn.calsaza.resource.ViewIds;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.pay.CommonPayDialogFragment;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import cn.calsaza.uikit.ui.widget.PayLoadingView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's cashier and privacy-number calls: the pay sheet with the server's pay types, the info's number. */
@RunWith(RobolectricTestRunner.class)
public class PayAndPhoneTest {
    /**
     * Gives the tests the server whose store they read and edit through server.server().store().
     */
    @Rule public ServerRule server = new ServerRule();
    /**
     * The rule instance is held here; its static helpers open pages, sign in and follow started
     * activities.
     */
    @Rule public WebPages screens = new WebPages();

    /**
     * Depth-first search for a shown TextView whose text contains the string. It is a substring
     * match, so "12.50" also matches a longer amount label, and isShown rejects a view hidden by
     * itself or by any ancestor.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Signs in before the page opens, so the page at /u/ starts with a member session and cashier
     * calls reach the pay sheet.
     */
    private static Activity signedInPage() throws Exception {
        WebPages.signIn("zhangsan", "123456");
        return WebPages.open(WebPages.base() + "/u/");
    }

    @Test
    public void cashierNeedsSignInThenShowsTheServersPayTypes() throws Exception {
        // timeout is "0" here, unlike the Unix-second deadline in the back-button test.
        String order = "{\"type\":\"shop\",\"ordertype\":\"shop\",\"orderinfo\":{\"ordernum\":\"S100\",\"order_amount\":\"12.50\",\"subject\":\"订单\",\"service\":\"shop\",\"timeout\":\"0\"}}";
        // Opened with nobody signed in, so the first cashier call leads to the sign-in screen
        // instead of the sheet.
        Activity page = WebPages.open(WebPages.base() + "/");
        Screen.deliver(page, "cashier", order);
        Activity signIn = WebPages.follow(page);
        assertTrue(signIn instanceof SignInActivity);
        WebPages.signIn(signIn, "zhangsan", "123456");
        // A successful sign-in closes the sign-in screen; the test delivers the same order again
        // below to get the sheet.
        assertTrue(signIn.isFinishing());

        Screen.deliver(page, "cashier", order);
        Screen.settle(1000);
        // The sheet is a CommonPayDialogFragment in the page's fragment manager, and its window is
        // taken as the first root view.
        assertNotNull(WebPages.fragment((FragmentActivity) page, CommonPayDialogFragment.class));
        View sheet = Screen.roots(page).get(0);
        assertTrue(shows(sheet, "12.50"));
        // Both pay choices must be shown, not merely present somewhere in the tree.
        assertTrue(shows(sheet, "支付宝") && shows(sheet, "余额支付"));
    }

    @Test
    public void balancePayPaysTheServersOrderAndAnswersThePage() throws Exception {
        Activity page = signedInPage();
        Screen.deliver(page, "cashier", "{\"type\":\"shop\",\"ordertype\":\"shop\",\"orderinfo\":{\"ordernum\":\"S100\",\"order_amount\":\"12.50\",\"subject\":\"订单\",\"service\":\"shop\",\"timeout\":\"0\",\"orderurl\":\"stay\"}}");
        Screen.settle(1000);
        View sheet = Screen.roots(page).get(0);
        // 128.50 is the member's stored balance; paying 12.50 leaves 128.50 − 12.50 = 116.00,
        // which is checked below.
        assertTrue("the member's balance", shows(sheet, "128.50"));
        // tap climbs from the matching label to its clickable row and taps that row.
        tap(sheet, "余额支付");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-click guard
        Screen.tap(sheet.findViewById(ViewIds.tv_pay_at_once));
        Screen.settle(500);
        // no pay password yet: it is set on the sheet, then the order is paid with it
        assertEquals("请先设置支付密码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        View setPassword = sheet.findViewById(ViewIds.view_set_payment_password);
        assertTrue(setPassword.isShown());
        // Six keypad taps in order 1 to 6 set the pay password 123456.
        for (int id : new int[]{ViewIds.tv_number_1, ViewIds.tv_number_2, ViewIds.tv_number_3, ViewIds.tv_number_4, ViewIds.tv_number_5, ViewIds.tv_number_6}) {
            Screen.tap(setPassword.findViewById(id));
        }
        Screen.tap(setPassword.findViewById(ViewIds.tv_confirm_password_then_pay));
        // run is used instead of Screen.settle because the loading dots keep posting frames, so
        // the looper never goes idle while they spin.
        run(2000);
        ((PayLoadingView) sheet.findViewById(ViewIds.view_pay_loading)).stop(); // its dots loop until stopped
        // Lets the callbacks queued after the stop run.
        run(300);
        // Order S100 is marked paid ("1") in the server's payOrders.
        assertEquals("1", server.server().store().find("payOrders", "id", "S100").get("paid").getAsString());
        assertEquals("116.00", server.server().store().find("members", "userid", "1001").get("money").getAsString());
        // The app answers the page by evaluating script in bwv_content, and the last script must
        // carry the ok response for the cb_launch callback id.
        String answer = shadowOf((WebView) page.findViewById(R.id.bwv_content)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"cb_launch\",\"responseData\":\"ok\""));
    }

    @Test
    public void alipayInTheCashierComesBackUnpaidAndTheOrderStaysOpen() throws Exception {
        Activity page = signedInPage();
        Screen.deliver(page, "cashier", "{\"type\":\"shop\",\"ordertype\":\"shop\",\"orderinfo\":{\"ordernum\":\"S100\",\"order_amount\":\"12.50\",\"service\":\"shop\",\"timeout\":\"0\",\"orderurl\":\"stay\"}}");
        Screen.settle(1000);
        View sheet = Screen.roots(page).get(0);
        tap(sheet, "支付宝");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-click guard
        Screen.tap(sheet.findViewById(ViewIds.tv_pay_at_once));
        run(3000); // the Alipay stand-in answers unpaid; the server is asked for the order's state three times
        // After an unpaid result the sheet returns to its ready state, with the pay button visible
        // again.
        assertTrue("the pay button is back", sheet.findViewById(ViewIds.tv_pay_at_once).isShown());
        // The server's order stays unpaid ("0").
        assertEquals("0", server.server().store().find("payOrders", "id", "S100").get("paid").getAsString());
        // 微信支付 gets the order's WeChat pay fields, and the app, with no WeChat app here, asks for one
        tap(sheet, "微信支付");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs (the paying dots loop)
        Screen.tap(sheet.findViewById(ViewIds.tv_pay_at_once));
        Screen.settle(2000);
        assertEquals("请先安装微信客户端", toastText());
        ((PayLoadingView) sheet.findViewById(ViewIds.view_pay_loading)).stop(); // its dots loop until stopped (the app awaits WeChat's answer)
        assertEquals("0", server.server().store().find("payOrders", "id", "S100").get("paid").getAsString());
        // A null last script also passes: the page may not have been answered at all, but it must
        // never receive ok.
        String last = shadowOf((WebView) page.findViewById(R.id.bwv_content)).getLastEvaluatedJavascript();
        assertTrue(last, last == null || !last.contains("responseData\":\"ok"));
    }

    @Test
    public void backOnTheCashierAsksToGiveUpSayingTheMinutesLeft() throws Exception {
        Activity page = signedInPage();
        // The deadline is 84 × 60 + 30 = 5070 seconds ahead, or 84.5 minutes. The hint shows whole
        // minutes, and the spare half minute keeps the shown value at 84 as seconds pass during
        // the test.
        long deadline = System.currentTimeMillis() / 1000 + 84 * 60 + 30; // in Unix seconds, 84 and a half minutes on (past the hour)
        Screen.deliver(page, "cashier", "{\"type\":\"shop\",\"ordertype\":\"shop\",\"orderinfo\":{\"ordernum\":\"S100\",\"order_amount\":\"12.50\",\"service\":\"shop\",\"timeout\":\"" + deadline + "\"}}");
        Screen.settle(1000);
        // A back press while the cashier is open brings up the give-up confirmation.
        Screen.step(page, "back");
        Screen.settle(500);
        // The confirmation's tv_hint carries the count of minutes left.
        assertEquals("订单84分钟后未支付将自动取消", ((TextView) Screen.roots(page).get(0).findViewById(ViewIds.tv_hint)).getText().toString());
    }

    /** Paying to see a phone number on (appConfig.cfg_payPhoneState 1), in the site's config as the splash keeps it. */
    private void payToSeeThePhone() {
        // The site's appConfig is taken from the server store, and paid phone numbers are switched
        // on in it.
        JsonObject config = server.server().store().object("appConfig").getAsJsonObject();
        config.addProperty("cfg_payPhoneState", 1);
        // The config text holds {base} placeholders. They are replaced with the running server's
        // base URL before fastjson parses the text into AppConfigModel, which saveAppConfig stores
        // for the app.
        AppInfoUtils.saveAppConfig(RuntimeEnvironment.getApplication(), JSON.parseObject(config.toString().replace("{base}", WebPages.base()), AppConfigModel.class));
    }

    @Test
    public void payToSeeThePhoneSheetReadsTitleThenPayChoicesThenTheButton() throws Exception {
        payToSeeThePhone();
        Activity page = signedInPage();
        // aid 1 in module info with the detail template: the listing whose number is paid for.
        Screen.deliver(page, "privacyCall", "{\"aid\":\"1\",\"module\":\"info\",\"temp\":\"detail\"}");
        Screen.settle(1000);
        // Only the pay-type part of the sheet is searched, so the labels must lie inside
        // view_common_pay_type.
        View sheet = Screen.roots(page).get(0).findViewById(ViewIds.view_common_pay_type);
        // 1.00 is the price of the number; the balance tests below take it off 12.00.
        assertTrue("siteConfig&payPhoneDeal's order", shows(sheet, "1.00") && shows(sheet, "余额支付"));
        // Each array holds the view's top and bottom on screen, as given by at.
        int[] title = at(sheet, ViewIds.tv_title), choices = at(sheet, ViewIds.recycler_pay_type), pay = at(sheet, ViewIds.tv_pay_at_once);
        // Order is checked by edges: the title's bottom must not lie below the choices' top.
        assertTrue("the title above the choices", sheet.findViewById(ViewIds.tv_title).isShown() && title[1] <= choices[0]);
        assertTrue("the title says what is paid for", shows(sheet, "支付后获取电话"));
        assertTrue("the choices before 立即支付", choices[1] <= pay[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-click guard
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs (the paying dots loop)
        Screen.tap(sheet.findViewById(ViewIds.tv_pay_at_once)); // the default pay type, 微信支付: payPhone answers its WeChat pay fields
        Screen.settle(2000);
        assertEquals("请先安装微信客户端", toastText());
        ((PayLoadingView) Screen.roots(page).get(0).findViewById(ViewIds.view_pay_loading)).stop(); // its dots loop until stopped
    }

    @Test
    public void payToSeeThePhoneWithoutNetworkShowsNoSheetAndTheAppStaysUp() throws Exception {
        payToSeeThePhone();
        Activity page = signedInPage();
        // Switches the device network off for the page; the finally block switches it back even if
        // an assertion fails.
        Screen.step(page, "offline");
        try {
            Screen.deliver(page, "privacyCall", "{\"aid\":\"1\",\"module\":\"info\",\"temp\":\"detail\"}"); // payPhoneDeal fails as with no network
            Screen.settle(1000);
            // There is no view_common_pay_type in the first root, so no sheet was built after the
            // failed request; reaching this line means the app did not crash.
            assertEquals(null, Screen.roots(page).get(0).findViewById(ViewIds.view_common_pay_type));
        } finally {
            Screen.step(page, "online"); // the next test's servers are reached again
        }
    }

    @Test
    public void payingByBalanceToSeeAnInfosNumberRefusesAWrongPayPasswordThenPaysAndShowsTheNumber() throws Exception {
        // Opens listing 1's detail with the balance-pay keypad already up; the member starts with
        // 12.00.
        Activity detail = balanceKeypadOn("1");
        View keypad = Screen.roots(detail).get(0).findViewById(ViewIds.view_enter_password);
        int[] keys = {ViewIds.tv_number_1, ViewIds.tv_number_2, ViewIds.tv_number_3, ViewIds.tv_number_4, ViewIds.tv_number_5, ViewIds.tv_number_6};
        // keys[0] tapped six times enters 111111, a wrong password, and the sixth digit submits
        // it.
        for (int i = 0; i < 6; i++) Screen.tap(keypad.findViewById(keys[0])); // 111111
        run(2000);
        assertEquals("支付密码错误！", toastText()); // the app's one toast, its view's text
        // A refused password takes nothing from the balance.
        assertEquals("12.00", server.server().store().find("members", "userid", "1002").get("money").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sheet clears the digits
        for (int key : keys) {
            if (key == keys[5]) org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs (the paying dots loop)
            Screen.tap(keypad.findViewById(key)); // 123456
        }
        Screen.settle(2000);
        // 12.00 − 1.00 = 11.00: one payment is taken for the number.
        assertEquals("11.00", server.server().store().find("members", "userid", "1002").get("money").getAsString());
        // The number appears in the detail screen's first root once payment succeeds.
        assertTrue("the number, once paid for", shows(Screen.roots(detail).get(0), "17100000001"));
    }

    @Test
    public void payingByBalanceToSeeAnotherListingsNumberShowsItsOwnNumber() throws Exception {
        // The same flow as for listing 1, with the right password at once; each listing shows its
        // own tel after payment.
        Activity detail = balanceKeypadOn("6"); // no private number stored for listing 6
        View keypad = Screen.roots(detail).get(0).findViewById(ViewIds.view_enter_password);
        int[] keys = {ViewIds.tv_number_1, ViewIds.tv_number_2, ViewIds.tv_number_3, ViewIds.tv_number_4, ViewIds.tv_number_5, ViewIds.tv_number_6};
        for (int key : keys) {
            if (key == keys[5]) org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames come as the clock runs (the paying dots loop)
            Screen.tap(keypad.findViewById(key)); // 123456
        }
        Screen.settle(2000);
        assertEquals("11.00", server.server().store().find("members", "userid", "1002").get("money").getAsString());
        assertTrue("listing 6's tel, once paid for", shows(Screen.roots(detail).get(0), "13800000003"));
    }

    /** lisi signed in (pay password 123456), that listing's detail, 拨打电话, 余额支付 and 立即支付 tapped: the detail, its pay password keypad up. */
    private Activity balanceKeypadOn(String listing) throws Exception {
        // Turns on paid phone numbers before anything opens.
        payToSeeThePhone();
        WebPages.signIn("lisi", "123456");
        // WebPages.caller supplies an activity to start the detail from, and follow then returns
        // the detail that was started.
        Activity host = WebPages.caller();
        ResoldInfoActivity.startWithId(host, listing, false);
        Activity detail = WebPages.follow(host);
        // The dial button on the detail brings up the pay sheet, because paying to see the phone
        // is on.
        Screen.tap(detail.findViewById(ViewIds.tv_bottom_dial));
        Screen.settle(1000);
        View sheet = Screen.roots(detail).get(0);
        tap(sheet, "余额支付");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-click guard
        Screen.tap(sheet.findViewById(ViewIds.tv_pay_at_once));
        // Returns after the pay tap, with the pay-password keypad showing and nothing entered yet.
        Screen.settle(500);
        return detail;
    }

    /** The text of the app's latest toast (its own layout's). */
    private static String toastText() {
        // The app shows its own toast layout, so the text is read from tv_toast in the toast's
        // view rather than from ShadowToast's text.
        return ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(ViewIds.tv_toast)).getText().toString();
    }

    /** The top and bottom of the view of that id on the screen. */
    private static int[] at(View in, int id) {
        // Uses the y of getLocationOnScreen: a view at y 400 with height 120 gives {400, 520}.
        View v = in.findViewById(id);
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return new int[] {xy[1], xy[1] + v.getHeight()};
    }

    /** Runs the main looper task by task for a while (Screen.settle's idle never ends while the loading dots loop). */
    private static void run(long millis) throws InterruptedException {
        // Wall-clock loop. Each pass runs at most 100 queued main-looper tasks and then sleeps 25
        // ms so network threads can post their replies. The cap makes the time check come round
        // even while the dots keep queuing frames.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(25);
        }
    }

    /**
     * The loop over children continues after a hit, so every shown match is tapped, not just the
     * first.
     */
    private static void tap(View v, String text) {
        // From a matching label, climbs the parents to the nearest clickable view and taps that
        // view.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            while (!v.isClickable()) v = (View) v.getParent();
            Screen.tap(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tap(((ViewGroup) v).getChildAt(i), text);
        }
    }

    @Test
    public void privacyCallGetsTheNumberOfTheInfo() throws Exception {
        Activity page = signedInPage();
        Screen.deliver(page, "privacyCall", "{\"aid\":\"1\",\"module\":\"info\",\"temp\":\"detail\"}");
        Screen.settle(1000);
        // The number is shown in a PrivacyPhoneDialogFragment on the page.
        assertNotNull(WebPages.fragment((FragmentActivity) page, PrivacyPhoneDialogFragment.class));
        assertTrue(shows(Screen.roots(page).get(0), "17100000001"));
    }

    @Test
    public void privacyCallMasksTheMiddleFourDigitsOfTheCallersPhone() throws Exception {
        JsonObject config = server.server().store().object("appConfig").getAsJsonObject();
        config.addProperty("cfg_privateNumber_state", 1); // calls through a private number, its countdown shown
        AppInfoUtils.saveAppConfig(RuntimeEnvironment.getApplication(), JSON.parseObject(config.toString().replace("{base}", WebPages.base()), AppConfigModel.class));
        // The caller's stored phone, whose masked form the dialog shows.
        server.server().store().find("members", "userid", "1001").addProperty("phone", "13800000000");
        Activity page = signedInPage();
        Screen.deliver(page, "privacyCall", "{\"aid\":\"1\",\"module\":\"info\",\"temp\":\"detail\"}");
        Screen.settle(1000);
        // Masking keeps the first three and the last four digits and puts four asterisks between
        // them.
        assertTrue(shows(Screen.roots(page).get(0), "138****0000"));
    }
}
