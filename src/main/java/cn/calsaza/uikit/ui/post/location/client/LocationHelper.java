/*
 * Keeps one LocationClient built on the application context and set up with a cached default
 * option, then offers listener registration, option replacement and start/stop on it. Callers
 * construct the helper, register a BDAbstractLocationListener, then call start; fixes arrive
 * through that listener. start and stop check isStarted, so repeated calls neither restart nor
 * double-stop the client. setOption stops a running client before applying the new option and does
 * not restart it, so start must be called again afterwards.
 */
package cn.calsaza.uikit.ui.post.location.client;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    private LocationClient client = null;

    private LocationClientOption clientOption;

    /**
     * Per-instance lock around creation, start and stop; it only orders calls made on the same
     * helper, not across helpers.
     */
    private final Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (client == null) {
                try {
                    // The application context is used so the client does not keep the caller's
                    // Activity alive.
                    client = new LocationClient(context.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (client != null) {
                    client.setLocOption(getDefaultOption());
                }
            }
        }
    }

    /**
     * Built on first call and cached in clientOption; later calls return the same object, so a
     * caller that edits it also changes the default. The result is high-accuracy mode, bd09ll
     * coordinates, address and POI list on, altitude and device direction off.
     */
    public LocationClientOption getDefaultOption() {
        if (clientOption == null) {
            clientOption = new LocationClientOption();
            clientOption
                    .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            clientOption.setCoorType("bd09ll");
            clientOption.setIsNeedAddress(true);
            clientOption.setIsNeedLocationDescribe(true);
            clientOption.setNeedDeviceDirect(false);
            clientOption.setLocationNotify(false);
            clientOption.setIgnoreKillProcess(true);
            // This later call is the one in effect, so location description ends up off in the
            // default option.
            clientOption.setIsNeedLocationDescribe(false);
            clientOption.setIsNeedLocationPoiList(true);
            clientOption.SetIgnoreCacheException(false);
            clientOption.setIsNeedAltitude(false);
        }
        return clientOption;
    }

    /**
     * Returns false for a null listener or a client that could not be built; otherwise it
     * registers and reports true without any result from the client.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null && client != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * A null option is ignored and the current one kept.
     */
    public void setOption(LocationClientOption option) {
        if (option != null && client != null) {
            if (client.isStarted())
                client.stop();
            client.setLocOption(option);
        }
    }

    public void start() {
        synchronized (lock) {
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

    /**
     * Null is ignored, mirroring registerListener.
     */
    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null && client != null) {
            client.unRegisterLocationListener(listener);
        }
    }
}
