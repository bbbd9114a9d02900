/*
 * Holds the beauty settings in use (the natural scene until the menu picks another) and writes
 * them into a beauty engine; the live pusher's beauty hook writes them before each frame.
 */
package com.melranix.queen.param;

import com.aliyun.android.libqueen.QueenEngine;

public class QueenParamHolder {
    private static QueenParam sQueenParam = QueenParamFactory.Scenes.getScenes(QueenParamFactory.Scenes.SCENE_NATURAL);

    public static QueenParam getQueenParam() {
        return sQueenParam;
    }

    public static void setQueenParam(QueenParam param) {
        if (param != null) {
            sQueenParam = param;
        }
    }

    public static void writeParamToEngine(QueenEngine engine) {
        QueenParam.BasicBeautyRecord record = sQueenParam.basicBeautyRecord;
        engine.enableBeautyType(QueenEngine.SKIN_BUFFING, record.enableSkinBuffing);
        engine.setBeautyParam(QueenEngine.SKIN_BUFFING, record.skinBuffingParam);
        engine.enableBeautyType(QueenEngine.SKIN_WHITING, record.enableSkinWhiting);
        engine.setBeautyParam(QueenEngine.SKIN_WHITING, record.skinWhitingParam);
        engine.enableBeautyType(QueenEngine.SHARPEN, record.enableSharpen);
        engine.setBeautyParam(QueenEngine.SHARPEN, record.sharpenParam);
        engine.enableBeautyType(QueenEngine.GESTURE_DETECT, QueenParam.gestureRecord.enable);
        engine.enableBeautyType(QueenEngine.AR_WRITING, QueenParam.sArWritingRecord.enable);
        engine.setBeautyParam(QueenEngine.AR_WRITING, QueenParam.sArWritingRecord.mode);
        if (QueenRuntime.sArWritingCleanScreenOnce) {
            QueenRuntime.sArWritingCleanScreenOnce = false;
            engine.cleanArWriting();
        }
    }
}
