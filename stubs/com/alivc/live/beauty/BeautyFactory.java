// Stand-in for the Aliyun live pusher's beauty hook-up (the Queen engine is native GL): makes a beauty
// engine that keeps its switches and hands every texture back unchanged.
package com.alivc.live.beauty;

import android.content.Context;

import com.alivc.live.beauty.constant.BeautySDKType;

public class BeautyFactory {

    public static BeautyInterface createBeauty(BeautySDKType type, Context context) {
        return new BeautyInterface() {
            private boolean enabled;
            private int cameraId;

            @Override
            public void init() {
            }

            @Override
            public void setBeautyEnable(boolean enable) {
                enabled = enable;
            }

            @Override
            public void switchCameraId(int id) {
                cameraId = id;
            }

            @Override
            public int onTextureInput(int inputTexture, int textureWidth, int textureHeight) {
                return inputTexture;
            }

            @Override
            public void onDrawFrame(long data, int format, int width, int height, int rotation, int id) {
            }

            @Override
            public void release() {
            }
        };
    }
}
