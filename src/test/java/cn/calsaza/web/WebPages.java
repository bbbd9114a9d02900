package cn.calsaza.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.tools.ManifestProviders;
import cn.calsaza.tools.Screen;
import cn.calsaza.tools.ServerRule;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.login.SignInActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens screens the way the app does (its own starters and intents) and closes them after the test, so no
 * screen of one test stays subscribed to the app's events in the next.
 */
public class WebPages extends ExternalResource {
    static {
        // What a device reports: Retrofit then hands its replies to the main looper, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    @Override
    protected void before() {
        ManifestProviders.start();
        SignInActivity.activeCount = 0; // counts the sign-in screens open in the process
        RealmHelper.clearUser(); // the stored user outlives a test's app
    }

    @Override
    protected void after() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = OPEN.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    static String base() {
        return "http://127.0.0.1:" + ServerRule.port();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().visible();
        OPEN.add(c);
        Screen.settle(1500);
        return c.get();
    }

    /** A calling screen of the app's: the one a starter is handed. */
    static Activity caller() throws Exception {
        return start(Activity.class, new Intent());
    }

    /** Follows the activities the screen starts, as the system would; returns the one on top. */
    static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        return activity;
    }

    /** A page opened with LoadActivity's own starter. */
    static Activity open(String url) throws Exception {
        Activity host = caller();
        LoadActivity.launchLoadPage(host, url);
        return follow(host);
    }

    /** Signs in through the app's sign-in screen with the password form (tokens as the server issues them). */
    static void signIn(String user, String password) throws Exception {
        Activity host = caller();
        SignInActivity.start(host);
        signIn(follow(host), user, password);
    }

    /** Fills and sends the password form of a sign-in screen. */
    public static void signIn(Activity signIn, String user, String password) throws Exception {
        ((CheckBox) signIn.findViewById(ViewIds.cb_privacy_toggle)).setChecked(true);
        View form = signIn.findViewById(ViewIds.view_password_login);
        ((EditText) form.findViewById(ViewIds.et_username)).setText(user);
        ((EditText) form.findViewById(ViewIds.et_password)).setText(password);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-click guard
        Screen.tap(form.findViewById(ViewIds.tv_login));
        Screen.settle(1500);
    }

    /** The next activity the screen started. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}
