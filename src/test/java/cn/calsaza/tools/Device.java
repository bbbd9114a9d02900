package cn.calsaza.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The start command's device around the app (registered by {@link Screen} only): a service the app starts runs as
 * the system runs it (created once, each start handed to its onStartCommand on the main thread, an IntentService's
 * work on its own thread); the steps "restart" (the app's screens closed, then the launcher's started again, its
 * stored settings kept) and "offline"/"online" (the network off, on); the screen turned as the top screen asks
 * (setRequestedOrientation), the screen getting the new configuration as its manifest entry says.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class Device extends ShadowContextImpl {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int starts;
    private static Activity restarted;

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        if (name != null) new Handler(Looper.getMainLooper()).post(() -> run(new Intent(service)));
        return name;
    }

    private static void run(Intent intent) {
        try {
            ServiceController<? extends Service> c = services.get(intent.getComponent().getClassName());
            if (c == null) {
                c = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), c);
            }
            c.withIntent(intent).startCommand(0, ++starts);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The steps "restart", "offline" and "online". */
    static String step(String step, List<ActivityController<? extends Activity>> shown) throws Exception {
        if (step.equals("restart")) {
            for (int i = shown.size() - 1; i >= 0; i--) {
                Activity a = shown.get(i).get();
                if (!a.isDestroyed() && a.getApplication() == RuntimeEnvironment.getApplication()) shown.get(i).pause().stop().destroy();
            }
            shown.clear();
            restarted = Screen.start("", "");
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = step.equals("online") ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        for (Network n : cm.getAllNetworks()) shadowOf(cm.getNetworkInfo(n)).setConnectionStatus(state);
        if (cm.getActiveNetworkInfo() != null) shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(state);
        return "";
    }

    /** After a step: the screen a restart started, else the top screen, turned when it asks for another orientation. */
    static Activity after(Activity top, List<ActivityController<? extends Activity>> shown) {
        if (restarted != null) {
            top = restarted;
            restarted = null;
        }
        if (top == null) return null;
        int asked = top.getRequestedOrientation();
        boolean land = ActivityInfo.isFixedOrientationLandscape(asked), port = ActivityInfo.isFixedOrientationPortrait(asked);
        int now = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
        if (!(land && now != Configuration.ORIENTATION_LANDSCAPE || port && now != Configuration.ORIENTATION_PORTRAIT)) return top;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        for (ActivityController<? extends Activity> c : shown) {
            if (c.get() != top) continue;
            c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            Screen.frames(c.get()); // the windows laid out on the turned screen
            System.out.println("== the screen turned to " + (land ? "landscape" : "portrait"));
            return c.get();
        }
        return top;
    }
}
