/*
 * Ready-made beauty settings. Scenes: 0 original (all off), 1 natural, 2 whitening, 3 clear;
 * any other id has no preset.
 */
package com.melranix.queen.param;

public class QueenParamFactory {

    public static class Scenes {
        public static final int SCENE_NONE = 0;
        public static final int SCENE_NATURAL = 1;
        public static final int SCENE_WHITE = 2;
        public static final int SCENE_CLEAR = 3;

        public static QueenParam getScenes(int sceneId) {
            QueenParam param = new QueenParam();
            QueenParam.BasicBeautyRecord record = param.basicBeautyRecord;
            switch (sceneId) {
                case SCENE_NONE:
                    break;
                case SCENE_NATURAL:
                    record.enableSkinBuffing = true;
                    record.skinBuffingParam = 0.6f;
                    record.enableSkinWhiting = true;
                    record.skinWhitingParam = 0.2f;
                    record.enableSharpen = true;
                    record.sharpenParam = 0.2f;
                    break;
                case SCENE_WHITE:
                    record.enableSkinBuffing = true;
                    record.skinBuffingParam = 0.6f;
                    record.enableSkinWhiting = true;
                    record.skinWhitingParam = 0.6f;
                    break;
                case SCENE_CLEAR:
                    record.enableSkinBuffing = true;
                    record.skinBuffingParam = 0.3f;
                    record.enableSharpen = true;
                    record.sharpenParam = 0.8f;
                    break;
                default:
                    return null;
            }
            return param;
        }
    }
}
