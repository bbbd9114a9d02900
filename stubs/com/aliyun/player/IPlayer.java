// Stand-in for the Aliyun player: the player calls and listeners the app uses.
package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public interface IPlayer {

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnSeiDataListener {
        void onSeiData(int type, byte[] data);
    }

    void setTraceId(String traceId);

    void setAutoPlay(boolean autoPlay);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeiDataListener(OnSeiDataListener listener);

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    void setDataSource(UrlSource source);

    void setSurface(Surface surface);

    void surfaceChanged();

    void prepare();

    void reload();

    void stop();

    void release();
}
