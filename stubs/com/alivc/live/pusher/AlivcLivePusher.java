// Stand-in for the Aliyun live pusher (camera, native encoder and RTMP upload): captures and sends
// nothing, but keeps its settings and state and reports each step, on the main thread, to the
// listeners and hooks the app set: preview started/stopped (creating and destroying the custom
// detect/filter hooks), push started, paused, resumed, restarted and stopped. While previewing it
// hands an empty camera frame of the preview's size to the detect and filter hooks 20 times a
// second (FPS_20), as the camera would. A snapshot is the preview view drawn to a bitmap.
package com.alivc.live.pusher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;

public class AlivcLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig config;
    /**
     * Neither this nor the network listener below is ever called here: nothing is encoded or
     * uploaded, so no error, poor network, reconnect or lost connection is reported, whereas the
     * real pusher reports these through them.
     */
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushCustomDetect customDetect;
    private AlivcLivePushCustomFilter customFilter;
    private AlivcLivePushStats status = AlivcLivePushStats.INIT;
    private SurfaceView previewView;
    private String pushUrl;
    private boolean flash;
    private boolean autoFocus;
    private boolean frontCamera = true;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            int w = previewView == null ? 0 : previewView.getWidth();
            int h = previewView == null ? 0 : previewView.getHeight();
            if (customDetect != null) customDetect.customDetectProcess(0, w, h, 0, 0, 0);
            if (customFilter != null) customFilter.customFilterProcess(0, w, h, 0);
            handler.postDelayed(this, 50);
        }
    };

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) throw new IllegalArgumentException("context and config are required");
        this.config = config;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void setCustomDetect(AlivcLivePushCustomDetect detect) {
        customDetect = detect;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        customFilter = filter;
    }

    private void checkInit() {
        if (config == null) throw new IllegalStateException("pusher not initialised");
    }

    public void startPreviewAysnc(SurfaceView view) {
        checkInit();
        previewView = view;
        status = AlivcLivePushStats.PREVIEWED;
        handler.post(() -> {
            if (customDetect != null) customDetect.customDetectCreate();
            if (customFilter != null) customFilter.customFilterCreate();
            if (infoListener != null) infoListener.onPreviewStarted(this);
            handler.postDelayed(frame, 50);
        });
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void startPushAysnc(String url) {
        checkInit();
        if (url == null || url.isEmpty()) throw new IllegalArgumentException("push url is empty");
        pushUrl = url;
        status = AlivcLivePushStats.PUSHED;
        handler.post(() -> {
            if (infoListener != null) infoListener.onPushStarted(this);
        });
    }

    public void pause() {
        checkInit();
        status = AlivcLivePushStats.PAUSED;
        handler.post(() -> {
            if (infoListener != null) infoListener.onPushPauesed(this);
        });
    }

    public void resume() {
        checkInit();
        status = AlivcLivePushStats.PUSHED;
        handler.post(() -> {
            if (infoListener != null) infoListener.onPushResumed(this);
        });
    }

    public void restartPushAync() {
        checkInit();
        status = AlivcLivePushStats.PUSHED;
        handler.post(() -> {
            if (infoListener != null) infoListener.onPushRestarted(this);
        });
    }

    public void stopPush() {
        checkInit();
        status = AlivcLivePushStats.PREVIEWED;
        handler.post(() -> {
            if (infoListener != null) infoListener.onPushStoped(this);
        });
    }

    public boolean isPushing() {
        return status == AlivcLivePushStats.PUSHED || status == AlivcLivePushStats.PAUSED;
    }

    public AlivcLivePushStats getCurrentStatus() {
        return status;
    }

    public void switchCamera() {
        checkInit();
        frontCamera = !frontCamera;
    }

    public void setFlash(boolean flash) {
        checkInit();
        this.flash = flash;
    }

    /**
     * Only one bitmap of the preview view is delivered here, whatever count and interval are; the
     * real pusher takes count snapshots spaced interval apart.
     */
    public void snapshot(int count, int interval, AlivcSnapshotListener listener) {
        checkInit();
        SurfaceView view = previewView;
        if (listener == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return;
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onSnapshot(bitmap);
        });
    }

    public void destroy() {
        boolean previewed = status != AlivcLivePushStats.INIT;
        status = AlivcLivePushStats.INIT;
        handler.removeCallbacksAndMessages(null);
        if (previewed) {
            if (customDetect != null) customDetect.customDetectDestroy();
            if (customFilter != null) customFilter.customFilterDestroy();
        }
        config = null;
    }
}
