// Stand-in for the Aliyun live pusher's beauty hook-up (the Queen engine is native GL): makes a beauty
// engine that keeps its switches, writes the beauty menu's settings (QueenParamHolder) into a Queen
// engine stand-in before each frame while enabled, and hands every texture back unchanged.
package com.alivc.live.beauty;

import android.content.Context;

import com.alivc.live.beauty.constant.BeautySDKType;
import com.aliyun.android.libqueen.QueenEngine;
import com.melranix.queen.param.QueenParamHolder;

public class BeautyFactory {

    public static BeautyInterface createBeauty(BeautySDKType type, Context context) {
        return new BeautyInterface() {
            private boolean enabled;
            private int cameraId;
            private QueenEngine engine;

            @Override
            public void init() {
                engine = new QueenEngine(context);
                QueenParamHolder.writeParamToEngine(engine);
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
                if (enabled && engine != null) {
                    QueenParamHolder.writeParamToEngine(engine);
                }
                return inputTexture;
            }

            @Override
            public void onDrawFrame(long data, int format, int width, int height, int rotation, int id) {
                if (enabled && engine != null) {
                    QueenParamHolder.writeParamToEngine(engine);
                }
            }

            @Override
            public void release() {
                if (engine != null) {
                    engine.release();
                    engine = null;
                }
            }
        };
    }
}
