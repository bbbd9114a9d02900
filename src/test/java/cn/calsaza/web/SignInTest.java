/*
 * Robolectric tests of the native sign-in screen at a fixed 360×640 dp xhdpi size, checking
 * password and SMS sign-in against the server's seeded members. Each test starts with openSignIn,
 * which opens SignInActivity from a caller and ticks the privacy box. The tests then use login to
 * fill one form's two fields and tap its sign-in button. Success is read from the user stored by
 * RealmHelper, and failure from the tv_login_hint text.
 */
package cn.calsaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.login.dialog.AreaCodeDialogFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Native sign-in against the server's members: password, SMS with area codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the start command's screen
public class SignInTest {
    @Rule public ServerRule server = new ServerRule();
    @Rule public WebPages screens = new WebPages();

    /**
     * Set in openSignIn before each test; every test acts on this screen.
     */
    private Activity signIn;

    @Before
    public void openSignIn() throws Exception {
        // The screen is started from a caller activity and taken with follow, and its privacy box
        // is ticked before any test body runs.
        Activity host = WebPages.caller();
        SignInActivity.start(host);
        signIn = WebPages.follow(host);
        assertTrue(signIn instanceof SignInActivity);
        ((CheckBox) signIn.findViewById(ViewIds.cb_privacy_toggle)).setChecked(true);
    }

    /**
     * form is the container view of one sign-in form, and user and secret are field ids inside it,
     * so one helper serves both the password form and the SMS form. The guard wait comes before
     * the tap so a second login in the same test is not swallowed as a double click.
     */
    private void login(int form, int user, String name, int secret, String code) throws Exception {
        View view = signIn.findViewById(form);
        ((EditText) view.findViewById(user)).setText(name);
        ((EditText) view.findViewById(secret)).setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-click guard
        Screen.tap(view.findViewById(ViewIds.tv_login));
        // 1.5 seconds for the server's answer to arrive and be shown.
        Screen.settle(1500);
    }

    @Test
    public void passwordLoginChecksTheServersMembers() throws Exception {
        login(ViewIds.view_password_login, ViewIds.et_username, "zhangsan", ViewIds.et_password, "654321");
        // A wrong password stores no user and puts a message in the hint.
        assertNull(RealmHelper.getUser());
        assertTrue(((TextView) signIn.findViewById(ViewIds.tv_login_hint)).getText().length() > 0);
        login(ViewIds.view_password_login, ViewIds.et_username, "zhangsan", ViewIds.et_password, "123456");
        assertEquals("1001", RealmHelper.getUser().getUserId());
        // On success the member is stored and the sign-in screen closes itself.
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void passwordLoginFailsOfflineAndWorksOnline() throws Exception {
        Screen.step(signIn, "offline"); // the device's network off: the request can't reach the server
        login(ViewIds.view_password_login, ViewIds.et_username, "zhangsan", ViewIds.et_password, "123456");
        assertNull(RealmHelper.getUser());
        assertEquals("登录失败，请重试", ((TextView) signIn.findViewById(ViewIds.tv_login_hint)).getText().toString()); // the app's own
        // The same credentials once the network is back.
        Screen.step(signIn, "online");
        login(ViewIds.view_password_login, ViewIds.et_username, "zhangsan", ViewIds.et_password, "123456");
        assertEquals("1001", RealmHelper.getUser().getUserId());
    }

    @Test
    public void smsLoginTapsNothingWithEmptyFields() throws Exception {
        // tv_verify_code_login on the password form switches to the SMS form.
        Screen.tap(signIn.findViewById(ViewIds.view_password_login).findViewById(ViewIds.tv_verify_code_login));
        Screen.tap(signIn.findViewById(ViewIds.view_sms_login).findViewById(ViewIds.tv_login)); // both fields empty
        Screen.settle(1500);
        // The hint stays empty: with both fields empty, no request was sent.
        assertEquals("", ((TextView) signIn.findViewById(ViewIds.tv_login_hint)).getText().toString()); // no request, no answer
    }

    @Test
    public void smsLoginWithTheServersAreaCodes() throws Exception {
        Screen.tap(signIn.findViewById(ViewIds.view_password_login).findViewById(ViewIds.tv_verify_code_login));
        View sms = signIn.findViewById(ViewIds.view_sms_login);
        assertTrue(sms.isShown());
        // The area code picker is a dialog filled from the server's list.
        Screen.tap(sms.findViewById(ViewIds.tv_area_code));
        Screen.settle(1000);
        assertNotNull(WebPages.fragment((FragmentActivity) signIn, AreaCodeDialogFragment.class));
        Screen.tap(Screen.find(Screen.roots(signIn).get(0), "中国香港"));
        Screen.settle(300);
        // Picking a region writes its code into tv_area_code.
        assertEquals("+852", ((TextView) sms.findViewById(ViewIds.tv_area_code)).getText().toString());
        ((EditText) sms.findViewById(ViewIds.et_phone)).setText("13800000001");
        Screen.tap(sms.findViewById(ViewIds.tv_receive_verify_code)); // the code sent to a seeded phone is the seed's
        Screen.settle(1000);
        // login fills in the phone again and enters the seeded code, signing in as member 1001.
        login(ViewIds.view_sms_login, ViewIds.et_phone, "13800000001", ViewIds.et_verify_code, "246810");
        assertEquals("1001", RealmHelper.getUser().getUserId());
    }
}
