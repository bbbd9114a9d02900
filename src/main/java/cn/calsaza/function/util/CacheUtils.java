/*
 * 应用缓存：统计内部与外部缓存目录的总大小（格式化为文字），以及清空这些目录。
 */
package cn.calsaza.function.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public final class CacheUtils {

    private CacheUtils() {
    }

    /** 缓存总大小，如 "0.0KB"、"1.25MB"。 */
    public static String getTotalCacheSize(Context context) {
        // Sums the internal and external cache; a null external cache directory counts as 0 bytes.
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** 清空内部与外部缓存目录中的内容。 */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Recursive size: a file gives its length, a directory the sum of its children, and a null or
     * missing path 0; a directory whose listFiles returns null also counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes depth-first, so each subdirectory is emptied before its own delete; the directory
     * passed in is kept, and failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Picks the unit by steps of 1024: 0 bytes gives "0.0KB", 1536 bytes gives "1.5KB", 3145728
     * bytes gives "3.00MB"; Locale.US keeps a dot as the decimal separator.
     */
    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
