/*
 * Loads the animoji engine's native library once per process, before AnimojiEngine's native
 * methods can run.
 */
package com.aliyun.animoji;

public class AnimojiInstance {
    public static final AnimojiInstance INSTANCE = new AnimojiInstance();

    private boolean loaded = false;

    public synchronized void loadLibrariesOnce() {
        if (!loaded) {
            System.loadLibrary("animoji");
            loaded = true;
        }
    }
}
