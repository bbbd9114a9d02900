package cn.calsaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.uikit.ui.pay.CommonPayDialogFragment;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's cashier and privacy-number calls: the pay sheet with the server's pay types, the info's number. */
@RunWith(RobolectricTestRunner.class)
public class PayAndPhoneTest {
    @Rule public ServerRule server = new ServerRule();
    @Rule public WebPages screens = new WebPages();

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static Activity signedInPage() throws Exception {
        WebPages.signIn("zhangsan", "123456");
        return WebPages.open(WebPages.base() + "/u/");
    }

    @Test
    public void cashierNeedsSignInThenShowsTheServersPayTypes() throws Exception {
        String order = "{\"type\":\"shop\",\"ordertype\":\"shop\",\"orderinfo\":{\"ordernum\":\"S100\",\"order_amount\":\"12.50\",\"subject\":\"订单\",\"service\":\"shop\",\"timeout\":\"0\"}}";
        Activity page = WebPages.open(WebPages.base() + "/");
        Screen.deliver(page, "cashier", order);
        Activity signIn = WebPages.follow(page);
        assertTrue(signIn instanceof SignInActivity);
        WebPages.signIn(signIn, "zhangsan", "123456");
        assertTrue(signIn.isFinishing());

        Screen.deliver(page, "cashier", order);
        Screen.settle(1000);
        assertNotNull(WebPages.fragment((FragmentActivity) page, CommonPayDialogFragment.class));
        View sheet = Screen.roots(page).get(0);
        assertTrue(shows(sheet, "12.50"));
        assertTrue(shows(sheet, "支付宝") && shows(sheet, "余额支付"));
    }

    @Test
    public void privacyCallGetsTheNumberOfTheInfo() throws Exception {
        Activity page = signedInPage();
        Screen.deliver(page, "privacyCall", "{\"aid\":\"1\",\"module\":\"info\",\"temp\":\"detail\"}");
        Screen.settle(1000);
        assertNotNull(WebPages.fragment((FragmentActivity) page, PrivacyPhoneDialogFragment.class));
        assertTrue(shows(Screen.roots(page).get(0), "17100000001"));
    }
}
