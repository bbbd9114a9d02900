package cn.calsaza.tools;

import android.app.Application;
import android.content.pm.PackageManager;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import server.ReplacementServer;

/** Runs the replacement server (stubs/server) on the port the manifest's domain names, fresh from its seed for each test. */
public class ServerRule extends ExternalResource {
    private ReplacementServer server;

    @Override
    protected void before() {
        server = ReplacementServer.start(port());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** For the start command: a server already running on the port (README's standalone command) serves it, else one started here. */
    static ReplacementServer startUnlessRunning() {
        try (java.net.Socket running = new java.net.Socket("127.0.0.1", port())) {
            System.out.println("== the replacement server already running on 127.0.0.1:" + port() + " serves this launch");
            return null;
        } catch (java.io.IOException none) {
            return ReplacementServer.start(port());
        }
    }

    /** The port of the manifest's domain meta-data, the app's own setting. */
    public static int port() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String domain = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("domain");
            return Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ReplacementServer server() {
        return server;
    }
}
