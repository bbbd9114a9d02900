// Stand-in for the Queen beauty engine (native GL effects): draws nothing, keeps the beauty types
// switched on, their strengths and how often the AR-writing strokes were cleared, and reports them.
package com.aliyun.android.libqueen;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QueenEngine {
    public static final String SKIN_BUFFING = "skinBuffing";
    public static final String SKIN_WHITING = "skinWhiting";
    public static final String SHARPEN = "sharpen";
    public static final String GESTURE_DETECT = "gestureDetect";
    public static final String AR_WRITING = "arWriting";

    private final Set<String> enabledTypes = new HashSet<>();
    private final Map<String, Float> params = new HashMap<>();
    private int arWritingCleanCount;

    /**
     * The context is ignored and nothing is loaded here, whereas the real engine sets up its
     * native effects pipeline.
     */
    public QueenEngine(Context context) {
    }

    public void enableBeautyType(String type, boolean enable) {
        if (enable) {
            enabledTypes.add(type);
        } else {
            enabledTypes.remove(type);
        }
    }

    public void setBeautyParam(String type, float value) {
        params.put(type, value);
    }

    public void cleanArWriting() {
        arWritingCleanCount++;
    }

    public boolean isBeautyTypeEnabled(String type) {
        return enabledTypes.contains(type);
    }

    public float getBeautyParam(String type) {
        Float value = params.get(type);
        return value == null ? 0f : value;
    }

    public int getArWritingCleanCount() {
        return arWritingCleanCount;
    }

    public void release() {
        enabledTypes.clear();
        params.clear();
    }
}
