/*
 * The beauty settings the menu edits and the engine draws with: the basic beauty of the current
 * scene (skin buffing, whitening, sharpening, each on/off with a strength 0..1), and the shared
 * gesture-recognition and AR-writing switches. Two params with the same basic beauty have the
 * same hashCode, which is how the scenes tab finds the current scene.
 */
package com.melranix.queen.param;

import java.util.Objects;

public class QueenParam {

    public static class AlgorithmRecord {
        public boolean enable;
    }

    public static class ArWritingRecord extends AlgorithmRecord {
        /**
         * 1 writing, 2 drawing.
         */
        public int mode;
    }

    public static class BasicBeautyRecord {
        public boolean enableSkinBuffing;
        public float skinBuffingParam;
        public boolean enableSkinWhiting;
        public float skinWhitingParam;
        public boolean enableSharpen;
        public float sharpenParam;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BasicBeautyRecord)) return false;
            BasicBeautyRecord that = (BasicBeautyRecord) o;
            return enableSkinBuffing == that.enableSkinBuffing && skinBuffingParam == that.skinBuffingParam
                    && enableSkinWhiting == that.enableSkinWhiting && skinWhitingParam == that.skinWhitingParam
                    && enableSharpen == that.enableSharpen && sharpenParam == that.sharpenParam;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enableSkinBuffing, skinBuffingParam, enableSkinWhiting, skinWhitingParam,
                    enableSharpen, sharpenParam);
        }
    }

    public static AlgorithmRecord gestureRecord = new AlgorithmRecord();
    public static ArWritingRecord sArWritingRecord = new ArWritingRecord();

    public BasicBeautyRecord basicBeautyRecord = new BasicBeautyRecord();

    @Override
    public boolean equals(Object o) {
        return o instanceof QueenParam && basicBeautyRecord.equals(((QueenParam) o).basicBeautyRecord);
    }

    @Override
    public int hashCode() {
        return basicBeautyRecord.hashCode();
    }
}
