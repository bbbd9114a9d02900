package cn.calsaza.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import cn.calsaza.uiplatform.webview.BridgeWebView;
import server.MapServices;
import server.ReplacementServer;

/**
 * Not a unit test (its name does not match Surefire's patterns): {@link Launch} runs it, like `am start`.
 * Starts the replacement server, then the launcher activity (or -Dlaunch.activity with -Dlaunch.extras
 * "k=v;k2=v2"), follows the activities the app itself starts, and after each step prints the texts on screen
 * and (NATIVE graphics) saves a PNG. -Dlaunch.taps "id_or_text;..." taps views one after another;
 * -Dlaunch.bridge "handlerName=data" then delivers one JavaScript-bridge message to the screen's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PageEngine.class, Device.class, Screen.ShownToast.class})
public class Screen {

    @Test
    public void show() throws Exception {
        ReplacementServer server = ServerRule.startUnlessRunning();
        MapServices maps = MapServices.start();
        ServerRule.placeDevice();
        ShadowChoreographer.setPaused(true); // frames come as the clock runs, as a display's do: a step runs for its time
        try {
            Gallery.install(); // a few pictures in the device's gallery
            File[] old = new File(System.getProperty("launch.out", "target/screens")).listFiles();
            for (int i = 0; old != null && i < old.length; i++) old[i].delete(); // this run's PNGs only
            Activity activity = start(System.getProperty("launch.activity", ""), System.getProperty("launch.extras", ""));
            activity = follow(activity);
            print(activity);
            for (String step : System.getProperty("launch.taps", "").split(";")) {
                if (step.isEmpty()) continue;
                steps++;
                String done = step(activity, step);
                System.out.println("== " + step + (done.isEmpty() ? "" : ": " + done));
                frames(activity); // pages slide, lists fling
                settle(1500); // the screen loads its records
                activity = back(follow(activity));
                activity = Device.after(activity, shown); // a restart's screen; a screen turned as it asks
                if (activity == null) {
                    System.out.println("== the app has closed");
                    return;
                }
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
            if (server != null) server.stop();
            maps.stop();
        }
    }

    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /** The permission prompt on screen (the system's screen that an activity's requestPermissions opens) and who asked. */
    private static Intent prompt;
    private static Activity prompter;
    /** The system camera asked for (ACTION_IMAGE_CAPTURE) and who asked. */
    private static Intent camera;
    private static Activity cameraAsker;
    /** The system gallery asked for (ACTION_PICK, GET_CONTENT...) and who asked. */
    private static Intent gallery;
    private static Activity galleryAsker;

    /**
     * One user step of -Dlaunch.taps: "back", "allow"/"deny" (the pending permission prompt, which takes "back" as a
     * denial and lets no other step reach the app under it), "ime:id" (the
     * keyboard's action key in that field), "scroll:id" (drag to the end; "scroll:id=idOrText" until that view shows; "scroll:=idOrText": what holds it),
     * "hold:id[=ms]" (long press), "pull:id" (pull down), "wait:ms", "id=text" (type), else a tap on the
     * view of that id or text ("id#3": the third shown of that id); "link:URL" (a tap on a link to URL in the screen's page), "bridge:handler=data" (a message from the page), "photo" (the pending
     * camera request takes a picture), "pick" (the pending gallery request gets a picture). Returns what kept it from being done, or "".
     */
    public static String step(Activity activity, String step) throws Exception {
        List<View> roots = roots(activity);
        // the prompt is a screen over the app: back answers it (dismissed: denied), a finger reaches nothing under it
        boolean prompting = prompt != null && !prompter.isDestroyed() && prompter.getApplication() == activity.getApplication();
        if (prompting && !step.matches("back|allow|deny|photo|pick|restart|offline|online|(wait|bridge):.*")) return "the permission prompt is on screen (allow, deny or back)";
        if (step.startsWith("link:")) { // the finger's tap on the page, then the page's link opens as the web view asks its client
            BridgeWebView web = null;
            for (View root : roots) if (web == null) web = findBridge(root);
            if (web == null) return "no web page on screen";
            android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
            if (chrome != null) chrome.onProgressChanged(web, 100); // the page has loaded (Robolectric's web view loads nothing)
            long t = SystemClock.uptimeMillis(); // Robolectric's web view measures 0x0 (a device's fills its parent): the touch goes to it directly
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent e = MotionEvent.obtain(t, t + (action == MotionEvent.ACTION_UP ? 60 : 0), action, 10, 10, 0);
                web.dispatchTouchEvent(e);
                e.recycle();
            }
            String url = step.substring(5);
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
            return "";
        }
        if (step.startsWith("bridge:")) { // the page sends a bridge message, as -Dlaunch.bridge does
            int eq = step.indexOf('=');
            return deliver(activity, step.substring(7, eq < 0 ? step.length() : eq), eq < 0 ? "" : step.substring(eq + 1));
        }
        if (step.equals("photo")) { // the camera app writes its picture where it was asked to and returns
            if (camera == null) return "no camera asked for";
            android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xff3388cc);
            try (OutputStream os = cameraAsker.getContentResolver().openOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            Intent asked = camera;
            camera = null;
            shadowOf(cameraAsker).receiveResult(asked, Activity.RESULT_OK, null);
            return cameraAsker.getClass().getSimpleName() + " got a photo in " + out;
        }
        if (step.equals("pick")) { // the gallery returns its first picture
            if (gallery == null) return "no gallery asked for";
            Intent asked = gallery;
            gallery = null;
            shadowOf(galleryAsker).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Gallery.uri(1)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            return galleryAsker.getClass().getSimpleName() + " got " + Gallery.uri(1);
        }
        if (step.matches("restart|offline|online")) return Device.step(step, shown);
        if (step.startsWith("wait:")) { // the user waits: the clock runs
            pass(Long.parseLong(step.substring(5)));
            return "";
        }
        if (step.equals("back") && !prompting) { // the system's back key goes to the top window: a dialog closes, a screen goes back
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                roots.get(0).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
            return "";
        }
        if (step.matches("allow|deny|back")) { // the system's permission prompt answers, as its screen does
            if (!prompting) return "no permission prompt";
            String[] names = prompt.getStringArrayExtra(PERMISSION_NAMES);
            int[] results = new int[names.length];
            Arrays.fill(results, step.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (step.equals("allow")) shadowOf(activity.getApplication()).grantPermissions(names);
            for (String name : names) { // after a first denial (not a dismissal by back) the system has the app explain before it asks again
                if (!step.equals("back")) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, step.equals("deny"));
            }
            Intent asked = prompt;
            prompt = null;
            shadowOf(prompter).receiveResult(asked, Activity.RESULT_OK,
                    new Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            return (step.equals("back") ? "the prompt closed, denied: " : "") + prompter.getClass().getSimpleName() + " asked " + String.join(",", names);
        }
        int colon = step.indexOf(':'), eq = step.indexOf('=');
        String kind = colon > 0 && step.substring(0, colon).matches("ime|scroll|hold|pull") ? step.substring(0, colon) : eq > 0 ? "type" : "tap";
        String name = kind.equals("type") ? step.substring(0, eq) : kind.equals("tap") ? step : step.substring(colon + 1, eq > colon ? eq : step.length());
        String arg = eq > colon && colon > 0 && !kind.equals("type") ? step.substring(eq + 1) : null;
        boolean holder = kind.equals("scroll") && name.isEmpty() && arg != null; // "scroll:=idOrText": what holds it, the nearest that scrolls
        View v = null;
        for (View root : roots) if (v == null) v = reachable(root, holder ? arg : name);
        if (v == null) return "not on screen";
        if (holder) {
            do v = v.getParent() instanceof View ? (View) v.getParent() : null;
            while (v != null && !(v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)));
            if (v == null) return "nothing holding " + arg + " scrolls";
        }
        try {
            if (kind.equals("scroll")) return scroll(v, arg);
            if (kind.equals("hold")) return drag(v, 0, 0, arg == null ? 1500 : Long.parseLong(arg)); // a long press, released
            if (kind.equals("pull")) return drag(v, 0, 0.6f, 300); // a pull-down, held, let go
            if (kind.equals("tap")) {
                tap(v);
                return "";
            }
            EditorInfo info = new EditorInfo();
            InputConnection input = v.onCreateInputConnection(info);
            if (input == null || !(v instanceof TextView)) return "not a text field";
            if (kind.equals("ime") && !v.isFocused()) return "no keyboard in it: it has no focus" + (v.isFocusable() ? "" : " and can't take it");
            if (kind.equals("ime")) { // the action key (search, send...) or, where the field takes none, Enter
                if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
                    input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                } else {
                    input.performEditorAction(info.actionLabel != null ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION);
                }
            } else { // a tap on the field, then the keyboard replaces what is there with the text
                tap(v);
                pass(200); // the tap's click (posted, run after the frame its press draws) before the keys, as a user types
                CharSequence old = ((TextView) v).getText();
                input.setSelection(0, old == null ? 0 : old.length());
                input.commitText(step.substring(eq + 1), 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return "";
        } catch (AssertionError e) {
            return e.getMessage();
        }
    }

    /** The activities shown by {@link #show}, oldest first. */
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<>();

    /** The top screen turned when it asks for another orientation, as a device turns it (the start command does so after each step). */
    public static Activity turn(Activity top) {
        return Device.after(top, shown);
    }

    /**
     * When the top screen has finished, goes back to the one below as the system does (pause, its result,
     * restart, resume, focus); returns the screen on top, or null when none is left.
     */
    public static Activity back(Activity top) throws Exception {
        while (top.isFinishing()) {
            ActivityController<? extends Activity> below = null;
            for (ActivityController<? extends Activity> c : shown) {
                if (c.get() != top && !c.get().isFinishing()) below = c;
            }
            ActivityController<? extends Activity> current = null;
            for (ActivityController<? extends Activity> c : shown) if (c.get() == top) current = c;
            if (current != null) current.pause();
            if (below == null) return null;
            if (below.get().isResumed()) below.pause().stop(); // else stopped when the top one covered it
            try { // a screen started for a result hands it back to the screen that started it
                Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation()),
                        "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, top.getIntent()));
                Context asker = askers.get(top.getIntent());
                if ((int) ReflectionHelpers.getField(asked, "requestCode") >= 0 && asker instanceof Activity && !((Activity) asker).isFinishing()) {
                    shadowOf((Activity) asker).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    System.out.println("== result to " + asker.getClass().getName());
                }
            } catch (RuntimeException notStartedByIt) {
                // no result to hand back
            }
            below.restart().resume().topActivityResumed(true).windowFocusChanged(true);
            if (current != null) current.stop().destroy();
            gone(below.get());
            System.out.println("== back to " + below.get().getClass().getName());
            settle(1500);
            top = follow(below.get());
        }
        return top;
    }

    /**
     * Drags the list, scroll view or pager to its end as a finger does, until a drag at the end brings no more;
     * with a {@code target} (id or text), until a finger can reach a view of it in it or over it (checked as the finger moves, which
     * then stops): toward it where it is laid out reaching above (before) the part a finger reaches, or up where it is not laid out
     * and is a row the list showed before those it shows, else on; when that end has none, back the other way to the other end (and no
     * further: no pull-down).
     */
    static String scroll(View v, String target) throws InterruptedException {
        View m = moved(v) != null ? moved(v) : v; // what the drag moves: a pull-to-refresh layout never scrolls itself, the scroll view in it does
        boolean vertical = m.canScrollVertically(1) || m.canScrollVertically(-1) || !(m.canScrollHorizontally(1) || m.canScrollHorizontally(-1));
        List<View> laidOut = new ArrayList<>();
        if (target != null) matches(v, target, laidOut);
        note(v.getRootView(), null, -1);
        Rect in = new Rect();
        v.getGlobalVisibleRect(in);
        int[] at = new int[2];
        // the views of it laid out reaching above (left of) the part a finger reaches (a row partly under a bar), or none laid out and
        // a list's row passed before the rows shown: the drag goes up first; else down
        boolean above = !laidOut.isEmpty() || target != null && passed(v, target);
        int edge = vertical ? in.centerY() : in.centerX(); // the top (left) of the part a finger reaches along its middle
        while (edge > (vertical ? in.top : in.left) && (vertical ? reaches(v, in.centerX(), edge - 4) : reaches(v, edge - 4, in.centerY()))) edge -= 4;
        for (View c : laidOut) {
            c.getLocationInWindow(at);
            above &= (vertical ? at[1] : at[0]) < edge;
        }
        int drags = 0, way = above ? -1 : 1;
        for (boolean atEnd = false, turned = false; drags < 40; drags++) {
            if (target != null && shows(v, target)) return drags + " drags, " + target + " shown";
            boolean end = !(vertical ? m.canScrollVertically(way) : m.canScrollHorizontally(way));
            if (end && (atEnd || way < 0)) { // the drag at the end (a pull-up, a load-more) brought nothing; back at the start: no pull-down (a refresh)
                if (target == null || turned) break;
                way = -way; // that end has none: back the other way
                turned = true;
                end = !(vertical ? m.canScrollVertically(way) : m.canScrollHorizontally(way));
            }
            atEnd = end;
            Rect r = new Rect();
            if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.isEmpty()) return "not shown";
            float x = r.exactCenterX(), y = r.exactCenterY();
            int lo = 0, hi = 0; // the part of it a finger reaches along its middle (no bar over it): the drag stays in it
            while (vertical ? y - lo - 8 > r.top && reaches(v, x, y - lo - 8) : x - lo - 8 > r.left && reaches(v, x - lo - 8, y)) lo += 8;
            while (vertical ? y + hi + 8 < r.bottom && reaches(v, x, y + hi + 8) : x + hi + 8 < r.right && reaches(v, x + hi + 8, y)) hi += 8;
            if (vertical) y += (hi - lo) / 2f;
            else x += (hi - lo) / 2f;
            float dx = vertical ? 0 : (lo + hi) * 0.35f * way, dy = vertical ? (lo + hi) * 0.35f * way : 0;
            float[][] path = new float[vertical ? 13 : 12][];
            for (int i = 0; i <= 10; i++) path[i] = new float[] {x + dx - 2 * dx * i / 10, y + dy - 2 * dy * i / 10, i * 16};
            path[11] = new float[] {x - dx, y - dy, 10 * 16 + (vertical ? 250 : 300)}; // held still before lifting: no fling (a pager's goes on to its page)
            if (vertical) path[12] = new float[] {x - dx, y - dy, 10 * 16 + 300};
            touch(v, path, !vertical ? null : () -> { // checked as it moves (a pager settles on its page): held still where a finger can reach the target
                note(v, null, -1);
                return target != null && shows(v, target);
            });
            frames(screenOf(v.getRootView())); // a pager slides to its page
            settle(1000); // a load-more loads its page
        }
        return target == null ? drags + " drags" : target + " not found in " + drags + " drags";
    }

    /** The view a finger's drag on {@code v} moves: itself where it scrolls, else the first view shown in it that scrolls up or down (null: none). */
    private static View moved(View v) {
        if (!v.isShown()) return null;
        if (v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View m = moved(((ViewGroup) v).getChildAt(i));
            if (m != null && (m.canScrollVertically(1) || m.canScrollVertically(-1))) return m;
        }
        return null;
    }

    /** The texts of the rows each list has shown, by the row's position in its adapter: a user knows where the rows passed lie. */
    private static final java.util.Map<View, java.util.Map<String, Integer>> rows = new java.util.WeakHashMap<>();

    private static void note(View v, java.util.Map<String, Integer> row, int at) {
        if (!v.isShown()) return;
        if (row != null && v instanceof TextView && ((TextView) v).length() > 0) row.put(((TextView) v).getText().toString(), at);
        if (!(v instanceof ViewGroup)) return;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            int p = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(c) : -1;
            if (p >= 0) note(c, rows.computeIfAbsent(v, k -> new java.util.HashMap<>()), p);
            else note(c, row, at);
        }
    }

    /** The target is a row a list in {@code v} has shown before (above) the rows it shows now. */
    private static boolean passed(View v, String target) {
        if (!(v instanceof ViewGroup)) return false;
        Integer seen = v instanceof RecyclerView && rows.containsKey(v) ? rows.get(v).get(target) : null;
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            if (passed(((ViewGroup) v).getChildAt(i), target)) return true;
            if (v instanceof RecyclerView && ((RecyclerView) v).getChildAdapterPosition(((ViewGroup) v).getChildAt(i)) >= 0) {
                first = Math.min(first, ((RecyclerView) v).getChildAdapterPosition(((ViewGroup) v).getChildAt(i)));
            }
        }
        return seen != null && seen < first;
    }

    /** A finger can reach a view of the target in the list or over it (a sticky copy of a row, shown as the list moves). */
    private static boolean shows(View list, String target) {
        View s = reachable(list, target);
        if (s != null && onScreen(s)) return true;
        List<View> all = new ArrayList<>();
        matches(list.getRootView(), target, all);
        Rect in = new Rect(), r = new Rect();
        list.getGlobalVisibleRect(in);
        for (View c : all) if (onScreen(c) && c.getGlobalVisibleRect(r) && in.contains(r)) return true;
        return false;
    }

    /**
     * A finger pressed on the view (at its centre; for a pull-down (dy > 0), near its top), moved by dx, dy of
     * its size, held still {@code hold} ms, then lifted; the clock runs while it is held (a long press, a recording).
     */
    static String drag(View v, float dx, float dy, long hold) {
        Rect r = new Rect();
        if (!onScreen(v) || !v.getGlobalVisibleRect(r)) return "not shown";
        float x = r.exactCenterX(), y = dy > 0 ? r.top + r.height() * 0.2f : r.exactCenterY();
        float[][] path = new float[12][];
        for (int i = 0; i <= 10; i++) path[i] = new float[] {x + r.width() * dx * i / 10, y + r.height() * dy * i / 10, i * 16};
        path[11] = new float[] {path[10][0], path[10][1], 10 * 16 + hold};
        touch(v, path);
        return "";
    }

    /** Lets {@code ms} go by as on a device: the main looper's clock and real time (background work, a recording) run together. */
    static void pass(long ms) {
        for (long done = 0; done < ms; done += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - done)));
            animate();
            see();
            try {
                Thread.sleep(Math.min(20, ms - done));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Shown whole (a view taller or wider than a quarter of its window: that much) and, at the centre of it, under no other view that
     * takes a touch (a sticky or floating bar): a finger can reach it.
     */
    static boolean onScreen(View v) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.height() < Math.min(v.getHeight(), v.getRootView().getHeight() / 4)
                || r.width() < Math.min(v.getWidth(), v.getRootView().getWidth() / 4)) return false;
        View top = under(v.getRootView(), r.centerX(), r.centerY());
        return top == null || inside(top, v) || inside(v, top);
    }

    /** A finger at x, y of the window touches {@code v} (or a view in it). */
    private static boolean reaches(View v, float x, float y) {
        View top = under(v.getRootView(), (int) x, (int) y);
        return top == null || inside(top, v);
    }

    private static boolean inside(View c, View v) {
        for (; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) if (c == v) return true;
        return false;
    }

    /** The view a touch at x, y of the window goes to as it is dispatched: the top (by z, then order) shown view there that takes touches (or scrolls). */
    private static View under(View v, int x, int y) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        View top = null, from = null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = ((ViewGroup) v).getChildAt(i), t = under(c, x, y);
            if (t != null && (top == null || c.getZ() > from.getZ())) {
                top = t;
                from = c;
            }
        }
        boolean scrolls = v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1);
        return top != null ? top : v.isClickable() || v.isLongClickable() || scrolls ? v : null;
    }

    /**
     * The view of that id or text (the text itself, not the row holding it) that a finger can reach when several
     * share it, else the first; "id#3": the third of that id shown on screen.
     */
    static View reachable(View v, String idOrText) {
        int hash = idOrText.lastIndexOf('#'), n = hash > 0 && idOrText.substring(hash + 1).matches("\\d+") ? Integer.parseInt(idOrText.substring(hash + 1)) : 0;
        List<View> all = new ArrayList<>();
        matches(v, n > 0 ? idOrText.substring(0, hash) : idOrText, all);
        if (n > 0) all.removeIf(c -> !c.getGlobalVisibleRect(new Rect()));
        if (n > 0) return n <= all.size() ? all.get(n - 1) : null;
        for (View c : all) if (onScreen(c)) return c;
        for (View c : all) if (aim(c) != null) return c; // partly under a bar or button: a finger reaches the rest
        int[] at = new int[2];
        for (View c : all) { // on the page shown (a pager's other pages lie beside it), scrolled off it
            c.getLocationInWindow(at);
            if (at[0] + c.getWidth() > 0 && at[0] < c.getRootView().getWidth()) return c;
        }
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Where a finger aims at the view: the centre of its part on screen or, where a bar or button covers that, the
     * nearest point level with it or above or below it where a touch reaches it or the clickable row holding it (a tab's
     * label); null where none does.
     */
    static float[] aim(View v) {
        Rect r = new Rect(), in = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.isEmpty()) return null;
        View row = v;
        while (!row.isClickable() && row.getParent() instanceof View) row = (View) row.getParent();
        if (!row.isClickable() || !row.getGlobalVisibleRect(in)) in.set(r);
        float cx = r.exactCenterX(), cy = r.exactCenterY();
        for (int d = 0; d < Math.max(in.width(), in.height()); d += 4) { // from the centre outwards: left, right, up, down
            for (float[] p : new float[][] {{cx - d, cy}, {cx + d, cy}, {cx, cy - d}, {cx, cy + d}}) {
                if (in.contains((int) p[0], (int) p[1]) && touches(v, row, p[0], p[1])) return p;
            }
        }
        return null;
    }

    /** A touch at x, y of the window reaches the view or the clickable row holding it: nothing over it takes the touch. */
    private static boolean touches(View v, View row, float x, float y) {
        View top = under(v.getRootView(), (int) x, (int) y);
        return top == null || inside(top, row) || inside(v, top);
    }

    private static void matches(View v, String idOrText, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() != View.NO_ID && idOrText.equals(idName(v)) || v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) matches(((ViewGroup) v).getChildAt(i), idOrText, out);
    }
    /** The screen (context) that started each intent, as the system keeps the screen a result goes back to. */
    private static final java.util.Map<Intent, Context> askers = new java.util.HashMap<>();
    private static Instrumentation watched;

    /** Starts the activity (launcher when {@code cls} is empty) with string extras "k=v;k2=v2". */
    public static Activity start(String cls, String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
        if (watched != instrumentation) instrumentation.addMonitor(new Instrumentation.ActivityMonitor() { // told of each start, as the system is
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, android.os.Bundle options) {
                askers.put(intent, who);
                return null;
            }
        });
        watched = instrumentation;
        ManifestProviders.start();
        Intent intent = cls.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, cls);
        for (String kv : extras.split(";")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return launch(intent, null);
    }

    /**
     * Starts the activity over the screen {@code over} (when it is one shown here), which is paused as it starts and stopped once it
     * shows, then destroyed when it has finished; NEW_TASK with CLEAR_TASK finishes the task's screens first, as the system clears it.
     */
    static Activity launch(Intent intent, Activity over) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((intent.getFlags() & clear) == clear) for (ActivityController<? extends Activity> s : shown) s.get().finish();
        ActivityController<? extends Activity> covered = null;
        for (ActivityController<? extends Activity> s : shown) if (s.get() == over && over.isResumed()) covered = s;
        if (covered != null) covered.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup().visible();
        if (covered != null) covered.stop();
        shown.add(controller);
        gone(controller.get());
        settle(1500);
        controller.windowFocusChanged(true); // the window gets focus as on a device once the screen is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // work that waits for the focus
        settle(500);
        return controller.get();
    }

    /** Destroys the screens of this app that have finished under the top one, as the system does once they are covered. */
    private static void gone(Activity top) {
        for (ActivityController<? extends Activity> s : shown) {
            Activity a = s.get();
            if (a != top && a.isFinishing() && !a.isDestroyed() && a.getApplication() == RuntimeEnvironment.getApplication()) (a.isResumed() ? s.pause().stop() : s).destroy();
        }
    }

    /** Runs the screen's drawing frames for the longest slide (a pager's 600 ms), as the display does: scrolls and slides move on. */
    public static void frames(Activity activity) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (View root : roots(activity)) computeScroll(root);
            animate();
        }
    }

    /**
     * The display's frame for the views a view animation (android.view.animation) moves: each drawn at the clock's time, as a
     * device draws them every frame, so the animation ends with its last frame and a view removed while it slid out goes with it
     * (Robolectric's own runner clears an animation that has ended without that: the removed view stayed, drawn in place).
     */
    private static void animate() {
        for (View w : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) animate(w, SystemClock.uptimeMillis());
    }

    private static java.lang.reflect.Field leavingField, movingField;

    @SuppressWarnings("unchecked")
    private static void animate(View v, long now) {
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        List<View> leaving, moving;
        try {
            if (leavingField == null) {
                leavingField = ViewGroup.class.getDeclaredField("mDisappearingChildren");
                movingField = ViewGroup.class.getDeclaredField("mTransitioningViews");
                leavingField.setAccessible(true);
                movingField.setAccessible(true);
            }
            leaving = (List<View>) leavingField.get(g);
            moving = (List<View>) movingField.get(g);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (View c : leaving == null ? new ArrayList<View>() : new ArrayList<>(leaving)) {
            if (moving != null && moving.contains(c)) continue; // a layout transition's: its animator ends it
            if (c.getAnimation() != null) draw(c, g, now);
            else ReflectionHelpers.callInstanceMethod(g, "finishAnimatingView", ReflectionHelpers.ClassParameter.from(View.class, c),
                    ReflectionHelpers.ClassParameter.from(android.view.animation.Animation.class, null)); // its animation ended: gone with its last frame
        }
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getAnimation() != null) draw(c, g, now);
            animate(c, now);
        }
    }

    /** Draws the view as its parent does in a frame at that time (onto a canvas of one pixel: the animation is what counts). */
    private static void draw(View v, ViewGroup parent, long now) {
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); // a new one each time: a test's canvases end with it
        ReflectionHelpers.callInstanceMethod(v, "draw", ReflectionHelpers.ClassParameter.from(Canvas.class, frame),
                ReflectionHelpers.ClassParameter.from(ViewGroup.class, parent), ReflectionHelpers.ClassParameter.from(long.class, now));
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) computeScroll(((ViewGroup) v).getChildAt(i));
    }

    /** Runs the main looper while background work (network replies) comes in. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            long t = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            // the start command's frames come with the clock: it runs as the time passes, as on a device
            if (ShadowChoreographer.isPaused()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - t));
            animate();
            see();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the activities the app starts by itself, as the system would; returns the one on top. */
    public static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 5; i++) {
            List<Intent> started = ReflectionHelpers.getField(Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation()), "startedActivities");
            Intent next = started.isEmpty() ? null : started.remove(0); // in the order asked: the last one started ends on top
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                prompt = next;
                prompter = activity;
                System.out.println("== permission prompt: " + String.join(",", next.getStringArrayExtra(PERMISSION_NAMES)) + " (allow, deny or back)");
                continue;
            }
            if (next != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) {
                camera = next;
                cameraAsker = activity;
                System.out.println("== camera opened (photo)");
                continue;
            }
            if (next != null && next.getComponent() == null && next.getAction() != null && next.getAction().matches(
                    "android.intent.action.(PICK|GET_CONTENT|OPEN_DOCUMENT)|android.provider.action.PICK_IMAGES")) {
                gallery = next;
                galleryAsker = activity;
                System.out.println("== gallery opened (pick)");
                continue;
            }
            if (next != null && next.getComponent() == null) System.out.println("== asked the system for " + next.toInsecureString() + ": nothing here answers it");
            if (next == null || next.getComponent() == null) break;
            print(activity);
            System.out.println("== started " + next.getComponent().getClassName());
            activity = launch(next, activity);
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
        PageEngine.late = false;
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        settle(1500);
        PageEngine.late = true; // answers that come later are printed as they come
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
     * delivered to the window a finger reaches there, so it reaches whatever view a finger would reach.
     * Fails when the view is not shown or has no size on screen.
     */
    public static void tap(View v) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || r.isEmpty()) {
            throw new AssertionError("no finger can reach " + idName(v) + " (" + v.getWidth() + "x" + v.getHeight() + " px, shown " + v.isShown() + ")");
        }
        float[] at = aim(v); // where a bar covers its centre, the part a finger reaches
        if (at == null) at = new float[] {r.exactCenterX(), r.exactCenterY()};
        touch(v, new float[][] {{at[0], at[1], 0}, {at[0], at[1], 60}});
    }

    /**
     * A touch along {x, y, ms} points in the window of {@code v} (down, moves, up), delivered as the system
     * does: to the top window on screen whose bounds hold the first point, or to a modal window (a dialog)
     * above it, which then handles a touch outside itself; windows above that watch outside touches hear of it.
     */
    static void touch(View v, float[][] path) {
        touch(v, path, null);
    }

    /** As {@link #touch(View, float[][])}; when {@code stop} holds after a move, the finger is held still there, then lifted. */
    static void touch(View v, float[][] path, java.util.function.BooleanSupplier stop) {
        Rect origin = frame(v.getRootView());
        float sx = path[0][0] + origin.left, sy = path[0][1] + origin.top;
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        long t = SystemClock.uptimeMillis();
        View window = v.getRootView();
        Activity screen = screenOf(window);
        for (int i = views.size() - 1; i >= 0; i--) {
            View w = views.get(i);
            int flags = params.get(i).flags;
            if (!w.isShown() || (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0 || screenOf(w) != screen) continue;
            Rect at = frame(w);
            if (at.contains((int) sx, (int) sy) || (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                window = w;
                break;
            }
            if ((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                MotionEvent outside = MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, sx - at.left, sy - at.top, 0);
                w.dispatchTouchEvent(outside);
                outside.recycle();
            }
        }
        List<Intent> started = ReflectionHelpers.getField(Shadow.extract(ActivityThread.currentActivityThread().getInstrumentation()), "startedActivities");
        int before = started.size();
        Rect at = frame(window);
        for (int i = 0; i < path.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + (long) path[i][2], action, path[i][0] + origin.left, path[i][1] + origin.top, 0);
            e.offsetLocation(-at.left, -at.top); // raw: on screen; x, y: in the window
            if (i > 0 && path[i][2] - path[i - 1][2] > 300) pass((long) (path[i][2] - path[i - 1][2])); // held: the clock runs
            window.dispatchTouchEvent(e);
            e.recycle();
            boolean prompted = false; // a permission asked: its prompt takes the window, the rest of the gesture is cancelled for the app
            for (int k = before; k < started.size(); k++) prompted |= "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.get(k).getAction());
            if (prompted && i < path.length - 1) {
                MotionEvent cancel = MotionEvent.obtain(t, t + (long) path[i][2], MotionEvent.ACTION_CANCEL, path[i][0] + origin.left - at.left, path[i][1] + origin.top - at.top, 0);
                window.dispatchTouchEvent(cancel);
                cancel.recycle();
                pass((long) (path[path.length - 1][2] - path[i][2])); // the finger stays on the prompt for the rest of it
                break;
            }
            if (stop != null && i > 0 && i < path.length - 2 && stop.getAsBoolean()) { // held still from here, then lifted
                for (int j = i + 1; j < path.length; j++) path[j] = new float[] {path[i][0], path[i][1], path[i][2] + 300 * (j - i) / (path.length - 1 - i)};
                stop = null;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Where the window manager puts a window on the display: by its gravity and offsets, as the system does
     * (Robolectric places every window at 0,0).
     */
    static Rect frame(View root) {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        int i = views.indexOf(root);
        Rect out = new Rect(0, 0, root.getWidth(), root.getHeight());
        if (i < 0) return out;
        WindowManager.LayoutParams p = params.get(i);
        android.util.DisplayMetrics display = root.getResources().getDisplayMetrics();
        Rect screen = new Rect(0, 0, display.widthPixels, display.heightPixels);
        Gravity.apply(p.gravity, root.getWidth(), root.getHeight(), screen, p.x, p.y, out);
        Gravity.applyDisplay(p.gravity, screen, out); // kept on the screen, as the system keeps a window with layout limits
        return out;
    }

    /** Scrolls the view's scrolling parents until it is on screen, as a user scrolls to it. */
    public static void reveal(View v) {
        // a view taller than half the screen: its top part, as a user scrolls until it shows
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), Math.min(v.getHeight(), v.getRootView().getHeight() / 2)), true);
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

    /** The windows on screen, top first: the dialogs and popups over the activity, then the activity's own. */
    public static List<View> roots(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> roots = new ArrayList<>();
        for (int i = views.indexOf(decor) + 1; i < views.size(); i++) {
            if (views.get(i).isShown() && screenOf(views.get(i)) == activity) roots.add(0, views.get(i));
        }
        roots.add(decor);
        return roots;
    }

    /** The screen (activity) a window belongs to: the activity's own window, its dialogs and its popups. */
    private static Activity screenOf(View window) {
        Context c = window.getContext();
        if (window.getClass().getName().equals("com.android.internal.policy.DecorView")) {
            c = ReflectionHelpers.<android.view.Window>getField(window, "mWindow").getContext();
        }
        for (; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) return (Activity) c;
        }
        return null;
    }

    public static void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px)");
        toasts(activity);
        for (java.util.Map.Entry<TextView, String> e : seen.entrySet()) { // a hint shown for a while, hidden since
            View t = e.getKey();
            if (t.isAttachedToWindow() && t.getVisibility() != View.VISIBLE && t.getParent() instanceof View && ((View) t.getParent()).isShown()) {
                System.out.println("  -- shown, then hidden: " + idName(t) + " " + e.getValue());
            }
        }
        seen.clear();
        List<View> roots = roots(activity);
        for (int i = 0; i < roots.size() - 1; i++) {
            View w = roots.get(i);
            Rect at = frame(w);
            System.out.println("  -- window " + w.getWidth() + "x" + w.getHeight() + " px at " + at.left + "," + at.top + " (" + w.getClass().getSimpleName() + ")");
            printTexts(w, at.left, at.top);
        }
        if (roots.size() > 1) System.out.println("  -- activity");
        printTexts(root, 0, 0);
        GraphicsMode.Mode mode = ShadowView.useRealGraphics() ? GraphicsMode.Mode.NATIVE : GraphicsMode.Mode.LEGACY;
        if (mode != GraphicsMode.Mode.NATIVE || root.getWidth() == 0) return;
        for (View w : roots) { // drawn at the clock's time, as a frame is (Robolectric leaves the windows' drawing time at 0)
            Object info = ReflectionHelpers.getField(w, "mAttachInfo");
            if (info != null) ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        drawWindows(canvas, roots);
        File out = new File(System.getProperty("launch.out", "target/screens"), String.format("%02d-%s.png", steps, activity.getClass().getSimpleName()));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot " + out.getAbsolutePath());
    }

    /**
     * Draws the dialogs and popups over the activity where they are; the top window that asks to dim what is
     * behind it (FLAG_DIM_BEHIND) has it dimmed by its dimAmount, as the system's one dim layer does.
     */
    private static void drawWindows(Canvas canvas, List<View> roots) {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        for (int i = roots.size() - 2; i >= 0; i--) {
            View w = roots.get(i);
            WindowManager.LayoutParams p = params.get(views.indexOf(w));
            boolean dims = (p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0;
            for (int k = 0; k < i && dims; k++) dims = (params.get(views.indexOf(roots.get(k))).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == 0;
            if (dims) canvas.drawColor(Math.round(p.dimAmount * 255) << 24);
            Rect at = frame(w);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
    }

    /** Steps taken so far: a screen's PNG is named by the step after which it shows (00 before the first). */
    private static int steps;
    /** The texts of the toasts shown, each as it showed (its view's texts, else its text). */
    private static final List<String> toastTexts = new ArrayList<>();
    private static int toastsPrinted;

    /** A toast shown: its text is kept as it shows then (an app that keeps one toast gives it another view or text before it shows it again). */
    @org.robolectric.annotation.Implements(android.widget.Toast.class)
    public static class ShownToast extends org.robolectric.shadows.ShadowToast {
        @org.robolectric.annotation.Implementation
        @Override
        protected void show() {
            super.show();
            StringBuilder b = new StringBuilder();
            if (getView() != null) texts(getView(), b);
            toastTexts.add(getView() != null ? b.toString().trim() : ReflectionHelpers.getField(this, "text"));
        }
    }

    /** Prints the toasts shown since the last screen was printed. */
    private static void toasts(Activity activity) {
        for (; toastsPrinted < toastTexts.size(); toastsPrinted++) System.out.println("  -- toast: " + toastTexts.get(toastsPrinted));
    }

    /** The texts on screen while the start command's clock runs, as they were shown. */
    private static final java.util.Map<TextView, String> seen = new java.util.WeakHashMap<>();

    private static void see() {
        if (ShadowChoreographer.isPaused()) for (View w : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) see(w);
    }

    private static void see(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) seen.put((TextView) v, ((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) see(((ViewGroup) v).getChildAt(i));
    }

    private static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private static void printTexts(View v, int dx, int dy) {
        if (!v.isShown()) return;
        Rect r = new Rect();
        if (v instanceof TextView && v.getGlobalVisibleRect(r)) { // false when scrolled or paged off screen
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println(String.format("  [%4d,%4d] %-20s %s", r.left + dx, r.top + dy, idName(v), t));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), dx, dy);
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
