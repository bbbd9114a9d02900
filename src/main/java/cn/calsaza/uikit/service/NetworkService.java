/*
 * Polls connectivity about once a second on the IntentService worker thread and posts a connect or
 * disconnect event on the default EventBus. No checks run until AppInfoUtils reports the privacy
 * screen as shown. The static running flag links start, stop and the loop: start sets it and
 * launches the service, and stop clears it so the loop ends and calls stopSelf.
 */
package cn.calsaza.uikit.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.uikit.common.event.EventOnConnectNetWork;
import cn.calsaza.uikit.common.event.EventOnDisconnectNetwork;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class NetworkService extends IntentService {
    private ConnectivityManager connectivityManager;
    /**
     * Volatile because stop runs on a different thread from onHandleIntent, which reads the flag
     * on every pass.
     */
    private static volatile boolean running = true;

    public NetworkService() {
        this("NetworkService" + new Random().nextInt(10));
    }

    public NetworkService(String name) {
        super(name);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void postNetworkState() {
        boolean isConnect = false;
        Network[] networks = connectivityManager.getAllNetworks();
        // Any connected network makes the result true, and having no networks or none connected
        // posts the disconnect event.
        for (Network network : networks) {
            if(network == null) continue;
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if(networkInfo == null) continue;
            isConnect = networkInfo.isConnected() || isConnect;
        }
        if(isConnect)
            EventBus.getDefault().post(new EventOnConnectNetWork());
        else EventBus.getDefault().post(new EventOnDisconnectNetwork());
    }

    private void postLegacyNetworkState() {
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts as disconnected only when mobile and Wi-Fi are both missing or not connected;
        // either one connected posts the connect event.
        if((mobile == null || !mobile.isConnected()) &&
                (wifi == null || !wifi.isConnected())) {
            EventBus.getDefault().post(new EventOnDisconnectNetwork());
        } else {
            EventBus.getDefault().post(new EventOnConnectNetWork());
        }
    }


    public static void start(Context context){
        // Set before starting so that an earlier stop does not end the new loop at once.
        running = true;
        context.startService(new Intent(context,NetworkService.class));
    }

    public static void stop(){
        running = false;
    }

    private void pause(){
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // An event is posted on every pass, even when the state has not changed.
        while (running){
            boolean isPrivacyShown = AppInfoUtils.isPrivacyShown(getApplicationContext());
            if(isPrivacyShown){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    postNetworkState();
                else
                    postLegacyNetworkState();
            }
            pause();
        }
        stopSelf();
    }
}
