// Stand-in for the Aliyun player (a native decoder): makes a player that decodes nothing but keeps its
// source, surface and config and reports its state to the listeners the app set: prepare() with a
// stream URL and auto-play reports, on the main thread, that rendering started; without a URL it
// reports an error; reload() prepares the same URL again; stop() stops.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    private static final class StandInPlayer implements AliPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PlayerConfig config = new PlayerConfig();
        private UrlSource source;
        private Surface surface;
        private String traceId;
        private boolean autoPlay;
        private boolean playing;
        private OnRenderingStartListener renderingStartListener;
        private OnErrorListener errorListener;
        /**
         * Kept but never called: no stream is decoded, so no SEI data is delivered, even with
         * mEnableSEI set in the config, whereas the real player reports the SEI frames it reads.
         */
        private OnSeiDataListener seiDataListener;

        @Override
        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
            renderingStartListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void setOnSeiDataListener(OnSeiDataListener listener) {
            seiDataListener = listener;
        }

        @Override
        public PlayerConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(PlayerConfig config) {
            if (config != null) this.config = config;
        }

        @Override
        public void setDataSource(UrlSource source) {
            this.source = source;
        }

        @Override
        public void setSurface(Surface surface) {
            this.surface = surface;
        }

        @Override
        public void surfaceChanged() {
        }

        @Override
        public void prepare() {
            handler.post(() -> {
                String url = source == null ? null : source.getUri();
                if (url == null || url.isEmpty()) {
                    if (errorListener != null) errorListener.onError(new ErrorInfo(ErrorCode.ERROR_NO_SOURCE, "no stream url set"));
                    return;
                }
                if (autoPlay) {
                    playing = true;
                    if (renderingStartListener != null) renderingStartListener.onRenderingStart();
                }
            });
        }

        @Override
        public void reload() {
            prepare();
        }

        @Override
        public void stop() {
            playing = false;
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void release() {
            stop();
        }
    }
}
