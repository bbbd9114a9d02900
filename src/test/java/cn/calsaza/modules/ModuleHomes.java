package cn.calsaza.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.model.LoadUrl;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a module home as the app does: launcher first (privacy consented on an earlier start), then a module entry. */
public final class ModuleHomes {
    private ModuleHomes() {
    }

    public static String base() {
        return "http://127.0.0.1:" + ServerRule.port();
    }

    /** The splash loads the server's app config (which modules are native); the entry then runs ModuleActivity.start as openPage does. */
    static Activity open(String code) throws Exception {
        return closeWindows(openAsShown(code));
    }

    /** The module home with the windows it shows over itself at start (a coupon list) still open. */
    static Activity openAsShown(String code) throws Exception {
        AppInfoUtils.setPrivacyShown(RuntimeEnvironment.getApplication(), true);
        Activity splash = Screen.start("", "");
        for (int i = 0; i < 40 && shadowOf(splash).peekNextStartedActivity() == null; i++) Screen.settle(250); // its start of the home, before a module is opened
        ModuleActivity.start(splash, false, code, base() + "/" + code + "/");
        return next(splash, ModuleActivity.class);
    }

    /** Closes the windows over the screen that have a close button, as a user does before using the screen. */
    public static Activity closeWindows(Activity activity) throws Exception {
        for (View window : Screen.roots(activity)) {
            View close = window == activity.getWindow().getDecorView() ? null : Screen.find(window, "iv_close");
            if (close != null) {
                Screen.tap(close);
                Screen.settle(300);
            }
        }
        return activity;
    }

    /** Starts the next activity of the given class that {@code from} started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName())));
        if (intent == null) throw new AssertionError(cls.getSimpleName() + " not started");
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        Screen.settle(2500);
        return activity;
    }

    static View find(Activity activity, String idOrText) {
        for (View root : Screen.roots(activity)) {
            View v = Screen.find(root, idOrText);
            if (v != null) return v;
        }
        return null;
    }

    /** The clickable view (or the text itself) around the first shown text that contains {@code part}. */
    static View findContaining(Activity activity, String part) {
        for (View root : Screen.roots(activity)) {
            View v = containing(root, part);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                return v;
            }
        }
        return null;
    }

    private static View containing(View v, String part) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = containing(((ViewGroup) v).getChildAt(i), part);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The picture of the top banner's page on screen. */
    static View shownBannerPicture(Activity home) {
        ViewGroup pager = (ViewGroup) ModuleHomes.find(home, "pager_banner");
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(ViewIds.iv_adv);
        }
        throw new AssertionError("no page shown");
    }

    /** The address of the web page the screen opened last. */
    static String loadUrl(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), intent.getComponent().getClassName());
        return ((LoadUrl) intent.getParcelableExtra("LoadActivity.loadUrl")).getUrl();
    }

    /** An ad's picture fills its frame and is loaded, and its tap opens {@code url}. */
    public static void adShownAndOpens(Activity home, View frame, View picture, String ad, String url) {
        org.junit.Assert.assertTrue(ad + " has a height", frame.getHeight() > 0);
        assertEquals(ad + "'s size", frame.getHeight(), picture.getHeight());
        org.junit.Assert.assertNotNull(ad + "'s picture asked for and shown", ((android.widget.ImageView) picture).getDrawable());
        Screen.tap(picture);
        assertEquals(url, loadUrl(home));
    }
}
