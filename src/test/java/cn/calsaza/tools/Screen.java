package cn.calsaza.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import server.ReplacementServer;

/**
 * Not a unit test (its name does not match Surefire's patterns): {@link Launch} runs it, like `am start`.
 * Starts the replacement server, then the launcher activity (or -Dlaunch.activity with -Dlaunch.extras
 * "k=v;k2=v2"), follows the activities the app itself starts, and after each step prints the texts on screen
 * and (NATIVE graphics) saves a PNG. -Dlaunch.taps "id_or_text;..." taps views one after another;
 * -Dlaunch.bridge "handlerName=data" then delivers one JavaScript-bridge message to the screen's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Screen {

    @Test
    public void show() throws Exception {
        ReplacementServer server = ReplacementServer.start(ServerRule.port());
        try {
            Activity activity = start(System.getProperty("launch.activity", ""), System.getProperty("launch.extras", ""));
            activity = follow(activity);
            print(activity);
            for (String tap : System.getProperty("launch.taps", "").split(";")) {
                if (tap.isEmpty()) continue;
                View v = null;
                for (View root : roots(activity)) if (v == null) v = find(root, tap);
                System.out.println("== tap " + tap + (v == null ? ": not on screen" : ""));
                if (v == null) continue;
                tap(v);
                settle(1500); // the tapped screen loads its records
                activity = follow(activity);
                print(activity);
            }
            String bridge = System.getProperty("launch.bridge", "");
            if (!bridge.isEmpty()) {
                int eq = bridge.indexOf('=');
                String handler = eq < 0 ? bridge : bridge.substring(0, eq);
                System.out.println("== bridge " + handler + ": " + deliver(activity, handler, eq < 0 ? "" : bridge.substring(eq + 1)));
                activity = follow(activity);
                print(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the activity (launcher when {@code cls} is empty) with string extras "k=v;k2=v2". */
    public static Activity start(String cls, String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManifestProviders.start();
        Intent intent = cls.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, cls);
        for (String kv : extras.split(";")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return launch(intent);
    }

    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup().visible();
        settle(1500);
        controller.windowFocusChanged(true); // the window gets focus as on a device once the screen is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // work that waits for the focus
        settle(500);
        return controller.get();
    }

    /** Runs the main looper while background work (network replies) comes in. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the activities the app starts by itself, as the system would; returns the one on top. */
    public static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            print(activity);
            System.out.println("== started " + next.getComponent().getClassName());
            activity = launch(next);
        }
        return activity;
    }

    /**
     * Delivers a bridge message to the screen's BridgeWebView as a page does (the queue signal, then the queue
     * itself) and returns the script the native side answers with.
     */
    public static String deliver(Activity activity, String handler, String data) throws Exception {
        BridgeWebView webView = findBridge(activity.getWindow().getDecorView());
        if (webView == null) return "no BridgeWebView on screen";
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, webView.getUrl());
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_launch");
        String queue = new JSONArray().put(message).toString();
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        settle(1500);
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static BridgeWebView findBridge(View v) {
        if (v instanceof BridgeWebView) return (BridgeWebView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                BridgeWebView f = findBridge(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Taps as a finger does: a touch (down, up) at the centre of the part of the view that is on screen,
     * delivered to its window, so it reaches whatever view a finger would reach there. Fails when the view
     * is not shown or has no size on screen.
     */
    public static void tap(View v) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getLocalVisibleRect(r) || r.isEmpty()) {
            throw new AssertionError("no finger can reach " + idName(v) + " (" + v.getWidth() + "x" + v.getHeight() + " px, shown " + v.isShown() + ")");
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + r.exactCenterX(), y = at[1] + r.exactCenterY();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0);
        v.getRootView().dispatchTouchEvent(down);
        v.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the view's scrolling parents until it is on screen, as a user scrolls to it. */
    public static void reveal(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View v, String idOrText) {
        if (!v.isShown()) return null;
        if (v.getId() != View.NO_ID) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(idOrText)) return v;
            } catch (RuntimeException ignored) {
                // an id with no name
            }
        }
        if (v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), idOrText);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The windows on screen: the dialogs the activity shows (top first), then the activity's own. */
    public static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        if (activity instanceof FragmentActivity) dialogs(((FragmentActivity) activity).getSupportFragmentManager(), roots);
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static void dialogs(FragmentManager fm, List<View> roots) {
        for (Fragment f : fm.getFragments()) {
            if (!f.isAdded()) continue;
            dialogs(f.getChildFragmentManager(), roots);
            if (f instanceof DialogFragment) {
                Dialog d = ((DialogFragment) f).getDialog();
                if (d != null && d.isShowing() && d.getWindow() != null) roots.add(0, d.getWindow().getDecorView());
            }
        }
    }

    public static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px)");
        List<View> roots = roots(activity);
        for (int i = 0; i < roots.size() - 1; i++) {
            System.out.println("  -- dialog");
            printTexts(roots.get(i));
        }
        if (roots.size() > 1) System.out.println("  -- activity");
        printTexts(root);
        GraphicsMode.Mode mode = ShadowView.useRealGraphics() ? GraphicsMode.Mode.NATIVE : GraphicsMode.Mode.LEGACY;
        if (mode != GraphicsMode.Mode.NATIVE || root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("launch.out", "target/screens"), activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot " + out.getAbsolutePath());
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        Rect r = new Rect();
        if (v instanceof TextView && v.getGlobalVisibleRect(r)) { // false when scrolled or paged off screen
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println(String.format("  [%4d,%4d] %-20s %s", r.left, r.top, idName(v), t));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return v.getClass().getSimpleName();
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }
}
