// Stand-in for the Aliyun short-video SDK: the recorder callback the app implements.
package com.aliyun.svideosdk.common.callback.recorder;

import android.graphics.Bitmap;

public interface OnRecordCallback {
    void onClipComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onInitReady();

    void onPictureBack(Bitmap bitmap);
}
