// Stand-in for the Aliyun short-video SDK: the recorder calls the app makes.
package com.aliyun.svideosdk.recorder;

import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.effect.EffectFilter;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;

public interface AliyunIRecorder {
    void setDisplayView(SurfaceView view);

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo info);

    int getCameraCount();

    void setCamera(CameraType type);

    void switchCamera();

    void setLight(FlashType type);

    void switchLight();

    void setGop(int gop);

    void setVideoBitrate(int bitrate);

    void setVideoQuality(VideoQuality quality);

    void setFocusMode(int mode);

    void needFaceTrackInternal(boolean need);

    void setOnRecordCallback(OnRecordCallback callback);

    void setBeautyLevel(int level);

    void setBeautyStatus(boolean on);

    void setRate(float rate);

    void setRotation(int rotation);

    void setOutputPath(String path);

    void applyFilter(EffectFilter filter);

    void startPreview();

    void stopPreview();

    void startRecording();

    void stopRecording();

    void cancelRecording();

    void finishRecording();

    void takePhoto(boolean needBitmap);

    void destroy();
}
