package cn.calsaza.tools;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import server.MapServices;
import server.ReplacementServer;
import standin.PlaceBook;

/** Runs the replacement server (stubs/server) on the port the manifest's domain names, fresh from its seed for each test, and the map web services (MapServices). */
public class ServerRule extends ExternalResource {
    private ReplacementServer server;
    private MapServices maps;

    @Override
    protected void before() {
        server = ReplacementServer.start(port());
        maps = MapServices.start();
        placeDevice();
    }

    @Override
    protected void after() {
        server.stop();
        maps.stop();
    }

    /** The device's network, on (Device.network), its cameras (Cameras), and the system's last known GPS location (GPS is the provider that Robolectric has on): where the location stand-ins put the device (stubs/places.json, -Dstubs.location; none for "none"). */
    public static void placeDevice() {
        Device.network(false);
        Cameras.install();
        PlaceBook.Place at = PlaceBook.location();
        if (at == null) return; // no fix (-Dstubs.location=none)
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(at.latitude);
        fix.setLongitude(at.longitude);
        LocationManager system = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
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
