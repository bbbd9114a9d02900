/*
 * Stand-in for the Animoji engine's runtime tracker (a native engine part, not served): the engine would push
 * its log lines and per-method timings to the callback; no native engine runs here, so it only keeps the
 * callback.
 */
package com.aliyun.animoji.tracker;

public class RuntimeTracker {
    private RuntimeTrackerCallback callback;

    public void initRuntimeTracker(RuntimeTrackerCallback callback) {
        this.callback = callback;
    }

}
