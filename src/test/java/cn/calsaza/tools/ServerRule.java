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
