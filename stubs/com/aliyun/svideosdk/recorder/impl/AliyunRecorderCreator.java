// Stand-in for the Aliyun short-video SDK's recorder (camera + native encoder): one recorder that
// records no frames but keeps its settings and reports the calls to the app's callback: startPreview
// reports init-ready; a clip lasts from startRecording to stopRecording (clock time, scaled by the rate)
// and is reported as complete, valid when it is at least the minimum and then kept as a part, with
// onMaxDuration once the parts reach the maximum; finishRecording writes the output file (an MP4 header, no
// frames: no encoder) and reports it finished, or an error when no part was recorded; takePhoto hands
// back a blank picture of the media size (no camera image). The camera count is the device's.
package com.aliyun.svideosdk.recorder.impl;

import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnRecordCallback;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.effect.EffectFilter;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.AliyunIClipManager;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;

import java.util.ArrayList;
import java.util.List;

public class AliyunRecorderCreator {
    /** Reported by finishRecording: nothing was encoded. */
    private static final int ERROR_NO_OUTPUT = -1;
    /** What the output file holds: an MP4 file-type box and no media (no frames were encoded). */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private static Recorder instance;

    public static synchronized AliyunIRecorder getRecorderInstance(Context context) {
        if (instance == null) instance = new Recorder();
        return instance;
    }

    private static final class Clips implements AliyunIClipManager {
        final List<Integer> parts = new ArrayList<>();
        int minDuration;
        int maxDuration = Integer.MAX_VALUE;

        @Override
        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        @Override
        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        @Override
        public int getPartCount() {
            return parts.size();
        }

        @Override
        public int getDuration() {
            int total = 0;
            for (int part : parts) total += part;
            return total;
        }

        @Override
        public void deletePart() {
            if (!parts.isEmpty()) parts.remove(parts.size() - 1);
        }

        @Override
        public void deleteAllPart() {
            parts.clear();
        }
    }

    private static final class Recorder implements AliyunIRecorder {
        private final Clips clips = new Clips();
        private SurfaceView displayView;
        private MediaInfo mediaInfo;
        private CameraType camera = CameraType.BACK;
        private FlashType light = FlashType.OFF;
        private VideoQuality quality;
        private EffectFilter filter;
        private OnRecordCallback callback;
        private String outputPath;
        private float rate = 1;
        private int rotation;
        private int beautyLevel;
        private boolean beautyOn;
        private int gop;
        private int bitrate;
        private int focusMode;
        private boolean faceTrack;
        private boolean previewing;
        private long clipStart = -1;

        @Override
        public void setDisplayView(SurfaceView view) {
            displayView = view;
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return clips;
        }

        @Override
        public void setMediaInfo(MediaInfo info) {
            mediaInfo = info;
        }

        @Override
        public int getCameraCount() {
            return Camera.getNumberOfCameras();
        }

        @Override
        public void setCamera(CameraType type) {
            camera = type;
        }

        @Override
        public void switchCamera() {
            camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        }

        @Override
        public void setLight(FlashType type) {
            light = type;
        }

        /**
         * Empty here, so the flash setting kept by setLight stays as it was, whereas the real
         * recorder moves the flash to its next mode.
         */
        @Override
        public void switchLight() {
        }

        @Override
        public void setGop(int gop) {
            this.gop = gop;
        }

        @Override
        public void setVideoBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        @Override
        public void setVideoQuality(VideoQuality quality) {
            this.quality = quality;
        }

        @Override
        public void setFocusMode(int mode) {
            focusMode = mode;
        }

        @Override
        public void needFaceTrackInternal(boolean need) {
            faceTrack = need;
        }

        @Override
        public void setOnRecordCallback(OnRecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setBeautyLevel(int level) {
            beautyLevel = level;
        }

        @Override
        public void setBeautyStatus(boolean on) {
            beautyOn = on;
        }

        @Override
        public void setRate(float rate) {
            if (rate > 0) this.rate = rate;
        }

        @Override
        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        @Override
        public void setOutputPath(String path) {
            outputPath = path;
        }

        @Override
        public void applyFilter(EffectFilter filter) {
            this.filter = filter;
        }

        @Override
        public void startPreview() {
            previewing = true;
            if (callback != null) callback.onInitReady();
        }

        @Override
        public void stopPreview() {
            previewing = false;
        }

        @Override
        public void startRecording() {
            clipStart = SystemClock.uptimeMillis();
        }

        @Override
        public void stopRecording() {
            if (clipStart < 0) return;
            int room = clips.maxDuration - clips.getDuration();
            int duration = (int) Math.min(room, (SystemClock.uptimeMillis() - clipStart) / rate);
            clipStart = -1;
            boolean valid = duration > 0 && duration >= clips.minDuration;
            if (valid) clips.parts.add(duration);
            if (callback != null) {
                callback.onClipComplete(valid, duration);
                if (clips.getDuration() >= clips.maxDuration) callback.onMaxDuration();
            }
        }

        @Override
        public void cancelRecording() {
            clipStart = -1;
        }

        @Override
        public void finishRecording() {
            if (callback == null) return;
            if (clips.parts.isEmpty() || outputPath == null) {
                callback.onError(ERROR_NO_OUTPUT);
                return;
            }
            java.io.File file = new java.io.File(outputPath);
            file.getParentFile().mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                out.write(MP4_HEADER);
            } catch (java.io.IOException e) {
                callback.onError(ERROR_NO_OUTPUT);
                return;
            }
            callback.onFinish(outputPath);
        }

        @Override
        public void takePhoto(boolean needBitmap) {
            if (callback == null) return;
            // Without media info the blank picture has a fixed 720 by 1280 size, whereas the real
            // recorder hands back the camera's picture at its own size.
            int width = mediaInfo == null ? 720 : mediaInfo.getVideoWidth();
            int height = mediaInfo == null ? 1280 : mediaInfo.getVideoHeight();
            callback.onPictureBack(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888));
        }

        @Override
        public void destroy() {
            clipStart = -1;
            callback = null;
            synchronized (AliyunRecorderCreator.class) {
                if (instance == this) instance = null;
            }
        }
    }
}
