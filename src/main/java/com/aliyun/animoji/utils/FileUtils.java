/*
 * Java form of FileUtils.kt (the build compiles Java only): checks paths on disk. Kotlin's object
 * is reached through INSTANCE.
 */
package com.aliyun.animoji.utils;

import java.io.File;

public class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    /**
     * True only for an existing directory; null, empty or plain files give false.
     */
    public boolean checkResFileValid(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }
}
