/*
 * Java form of AnimojiDataFactory.kt (the build compiles Java only): copies the avatar and AI
 * resource bundles stored under the assets folder "animoji-res" into "aliyun/animoji-res" in the
 * app's cache directory, and builds the paths into that copy. Kotlin's object is reached through
 * INSTANCE.
 */
package com.aliyun.animoji;

import android.content.Context;

import com.aliyun.animoji.utils.ResourceLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnimojiDataFactory {
    public static final AnimojiDataFactory INSTANCE = new AnimojiDataFactory();

    public static final String REDPANDA_BUNDLE_FILE = "redpanda-6ab26c4.bundle";
    public static final String ALIBEAR_BUNDLE_FILE = "alibear-e396cc1.bundle";
    public static final String DING3DUO_BUNDLE_FILE = "ding3duo-6ab26c4.bundle";
    public static final String AI_BUNDLE_FILE = "ai-0e8847bdf.bundle";

    private static final String[] ANIMOJI_RES_FILES = {REDPANDA_BUNDLE_FILE, ALIBEAR_BUNDLE_FILE, DING3DUO_BUNDLE_FILE};
    private static final String[] AI_RES_FILES = {AI_BUNDLE_FILE};

    private static final String ANIMOJI_FOLDER_NAME = "aliyun/animoji-res";
    public static final String ANIMOJI_RES_ASSETS_FOLDER = "animoji-res";

    private String getFolderPath(Context context) {
        return context.getCacheDir() + "/" + ANIMOJI_FOLDER_NAME + "/";
    }

    public String getResourcePath(Context context, String resource) {
        return getFolderPath(context) + "/" + resource;
    }

    public void loadResources(Context context) {
        File resDirFile = new File(getFolderPath(context));
        // A plain file at the folder path is deleted so that mkdirs can create the directory.
        if (resDirFile.isFile() || !resDirFile.exists()) {
            resDirFile.delete();
            // 初始化文件目录
            resDirFile.mkdirs();
        }
        List<String> files = new ArrayList<>(Arrays.asList(ANIMOJI_RES_FILES));
        files.addAll(Arrays.asList(AI_RES_FILES));
        for (String resource : files) {
            String src = ANIMOJI_RES_ASSETS_FOLDER + "/" + resource;
            if (context.getAssets() != null) {
                ResourceLoader.copyAssetFolder(context.getAssets(), src, getResourcePath(context, resource));
            }
        }
    }
}
