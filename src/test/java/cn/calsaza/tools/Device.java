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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketImpl;
import java.net.SocketImplFactory;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;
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
 * stored settings kept) and "offline"/"online" (the network off, on: while off, a connection the app opens fails as
 * with no network and those open are cut, the server keeping its records); the screen turned as the top screen asks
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
                if (!a.isDestroyed() && a.getApplication() == RuntimeEnvironment.getApplication()) (a.isResumed() ? shown.get(i).pause().stop() : shown.get(i)).destroy(); // those covered: stopped
            }
            shown.clear();
            restarted = Screen.start("", "");
            return "";
        }
        network(step.equals("offline"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = step.equals("online") ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        for (Network n : cm.getAllNetworks()) shadowOf(cm.getNetworkInfo(n)).setConnectionStatus(state);
        if (cm.getActiveNetworkInfo() != null) shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(state);
        return "";
    }

    /**
     * The device's network under the app's connections (the JVM's socket factory; one for every sandbox, so it is
     * found again there): off, a new connection fails as with no network and the open ones are cut; on, they connect.
     */
    public static void network(boolean off) {
        try {
            java.lang.reflect.Field installed = Socket.class.getDeclaredField("factory");
            installed.setAccessible(true);
            if (installed.get(null) == null) Socket.setSocketImplFactory(new Sockets());
            @SuppressWarnings("unchecked") Consumer<Boolean> network = (Consumer<Boolean>) installed.get(null);
            network.accept(off);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Sockets implements SocketImplFactory, Consumer<Boolean> {
        private final Set<SocketImpl> open = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
        private volatile boolean off;

        @Override
        public SocketImpl createSocketImpl() {
            if (off) return new Unreachable();
            try {
                Method platform = SocketImpl.class.getDeclaredMethod("createPlatformSocketImpl", boolean.class);
                platform.setAccessible(true);
                SocketImpl impl = (SocketImpl) platform.invoke(null, false);
                open.add(impl);
                return impl;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void accept(Boolean off) {
            this.off = off;
            if (!off) return;
            synchronized (open) {
                for (SocketImpl impl : open) { // as the system cuts a lost network's sockets: open, but reading and writing fail
                    for (String end : new String[] {"shutdownInput", "shutdownOutput"}) {
                        try {
                            Method cut = SocketImpl.class.getDeclaredMethod(end);
                            cut.setAccessible(true);
                            cut.invoke(impl);
                        } catch (java.lang.reflect.InvocationTargetException closedOrUnconnected) {
                            // nothing to cut
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                open.clear();
            }
        }
    }

    /** A socket on a device with no network: its connect fails. */
    private static final class Unreachable extends SocketImpl {
        @Override protected void create(boolean stream) { }
        @Override protected void connect(String host, int port) throws IOException { connect((SocketAddress) null, 0); }
        @Override protected void connect(InetAddress address, int port) throws IOException { connect((SocketAddress) null, 0); }
        @Override protected void connect(SocketAddress address, int timeout) throws IOException { throw new ConnectException("connect failed: ENETUNREACH (Network is unreachable)"); }
        @Override protected void bind(InetAddress host, int port) { }
        @Override protected void listen(int backlog) { }
        @Override protected void accept(SocketImpl s) { }
        @Override protected InputStream getInputStream() throws IOException { throw new ConnectException("not connected"); }
        @Override protected OutputStream getOutputStream() throws IOException { throw new ConnectException("not connected"); }
        @Override protected int available() { return 0; }
        @Override protected void close() { }
        @Override protected void sendUrgentData(int data) { }
        @Override public void setOption(int id, Object value) { }
        @Override public Object getOption(int id) { return null; }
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
