/*
 * 文件与字节：读取整个文件为字节数组、图片压缩为字节数组、本地路径转为 Uri。
 */
package cn.calsaza.nativeui.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole file into bytes, encodes a bitmap as JPEG bytes, and turns an existing local path
 * into a file Uri; each returns null instead of throwing on bad input.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** 读取文件全部内容；路径为空、文件不存在或读取失败时返回 null。 */
    public static byte[] readBytes(String path) {
        // Null or empty path gives null before any file access.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A directory or missing path also gives null, so only regular files are read.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file);
             ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length())) {
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8192-byte chunks until read returns -1, so the size is not trusted and a
            // file that grows while reading is still copied fully.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Any read failure gives null, the same result as a missing file, so callers cannot
            // tell the two apart.
            return null;
        }
    }

    /**
     * Same result as readBytes.
     */
    public static byte[] fileToBytes(String path) { return readBytes(path); }

    /** 图片按 JPEG 原质量压缩为字节数组；图片为空时返回 null。 */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail, and JPEG drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** 存在的本地文件路径转为 file Uri，否则返回 null。 */
    public static Uri getUriFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // Only existence is checked here, so a directory path also yields a Uri.
        return file.exists() ? Uri.fromFile(file) : null;
    }
}
