// Stand-in for the Aliyun live pusher's beauty hook-up: the calls the app makes on a beauty engine.
package com.alivc.live.beauty;

public interface BeautyInterface {
    void init();

    void setBeautyEnable(boolean enable);

    void switchCameraId(int cameraId);

    int onTextureInput(int inputTexture, int textureWidth, int textureHeight);

    void onDrawFrame(long data, int format, int width, int height, int rotation, int cameraId);

    void release();
}
