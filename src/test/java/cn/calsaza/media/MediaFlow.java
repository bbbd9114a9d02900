package cn.calsaza.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleActivity;
import cn.calsaza.uikit.ui.login.SignInActivity;
import cn.calsaza.web.WebPages;
import java.time.Duration;
import org.robolectric.RuntimeEnvironment;

/** The ways the app reaches this part's screens: launcher, privacy consent, home, then a module home or a web page. */
final class MediaFlow {
    private MediaFlow() {
    }

    static String base() {
        return "http://127.0.0.1:" + ServerRule.port() + "/";
    }

    /** Launcher -> privacy consent -> HomeActivity; the user has granted the runtime permissions the screens ask for. */
    static Activity home() throws Exception {
        RealmHelper.clearUser(); // the stored user outlives a test's application, its tokens don't
        cn.calsaza.q.o.locate.DataCache.getInstance().clear(); // so do clients cached with an earlier application's context
        cn.jzvd.Jzvd.CURRENT_JZVD = null; // and the player an earlier test's feed left playing
        cn.jzvd.JZMediaInterface.SAVED_SURFACE = null; // and its surface, which a new player would take instead of preparing
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear(); // and the file provider's roots, an earlier test's folders
        java.lang.reflect.Field im = cn.calsaza.nativeui.common.kumanIM.KumanMsgKit.class.getDeclaredField("handlers");
        im.setAccessible(true);
        ((java.util.List<?>) im.get(null)).clear(); // and the IM listeners of an earlier test's chats
        // A process keeps one HTTP client built with its application's context; each test has a new application.
        // and an earlier test's screens, still subscribed to the one event bus, answer this test's events with their own context
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (String f : new String[] {"okHttpClient", "retrofit"}) {
            java.lang.reflect.Field field = cn.calsaza.nativeui.server.BaseApiClient.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity splash = Screen.start("", "");
        View agree = Screen.find(Screen.roots(splash).get(0), "tv_agree"); // asked once a process
        if (agree != null) Screen.tap(agree);
        View skip = splash.findViewById(ViewIds.tv_ad_duration); // a later start shows the start ad
        if (skip != null && skip.isShown()) Screen.tap(skip);
        return Screen.follow(splash);
    }

    /** A native module home (circle, tieba) as BaseActivity opens it. */
    static Activity module(String code) throws Exception {
        Activity home = home();
        ModuleActivity.start(home, false, code, base() + code + "/");
        return Screen.follow(home);
    }

    /** A web page in LoadActivity, the screen that takes the page's bridge commands. */
    static Activity page() throws Exception {
        Activity home = home();
        LoadActivity.launchLoadPage(home, base());
        return Screen.follow(home);
    }

    /** A bridge command from the page, then the screen it opens. */
    static Activity bridge(Activity page, String handler, String data) throws Exception {
        Screen.deliver(page, handler, data);
        return Screen.follow(page);
    }

    /** Password sign-in on the app's sign-in screen. */
    static void signIn(Activity from, String user) throws Exception {
        SignInActivity.activeCount = 0; // no sign-in screen left open by an earlier test
        SignInActivity.start(from);
        Activity signIn = Screen.follow(from);
        WebPages.signIn(signIn, user, "123456");
        assertEquals(user.equals("zhangsan") ? "1001" : user.equals("lisi") ? "1002" : "1003", RealmHelper.getUser().getUserId());
        Screen.back(signIn); // the sign-in screen closed itself: back to the screen below, as the system does
    }

    /** The shown TextView whose text starts with {@code start} (texts with trailing image spans included). */
    static android.widget.TextView text(View v, String start) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().startsWith(start)) return (android.widget.TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = text(((android.view.ViewGroup) v).getChildAt(i), start);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Runs the main looper's clock forward (delayed posts, timers), letting replies come in between. */
    static void pass(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Screen.settle(200);
        }
    }

    /** The page's bridge WebView. */
    static android.webkit.WebView webView(Activity page) {
        return webView(page.getWindow().getDecorView());
    }

    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
