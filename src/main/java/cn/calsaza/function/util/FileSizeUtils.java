/*
 * Decides whether the file at a path is at most 50 MB by opening it and taking the stream's
 * available byte count. An empty path, a missing file, a failure to open or a failure to read all
 * give false.
 */
package cn.calsaza.function.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileSizeUtils {
    private static final String TAG = "o";

    //判断文件大小是否在限制范围内 true-表示在限制范围内; false-表示超过大小
    public static boolean isFileUnderLimit(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        int byteSize;
        FileInputStream inputStream;

        File file = new File(path);
        if (file.exists()) {
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            try {
                byteSize = inputStream.available();
                Logger.i(TAG + ", 字节 size:" + byteSize);
            } catch (IOException e) {
                e.printStackTrace();
                byteSize = -1;
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return byteSize != -1 ? isMegabyteSizeOk(byteSize) : false;
        } else {
            return false;
        }
    }

    //判断指定大小是否超限 true-表示在限制范围内; false-表示超过大小
    private static boolean isMegabyteSizeOk(int byteSize) {
        // The division is done in floating point, so fractional megabytes are compared.
        // For example, 52,428,800 bytes gives 50 and passes, while
        // 53,477,376 bytes gives 51 and fails.
        double size = byteSize / (1024.0 * 1024);
        Logger.i(TAG + ", 兆 size:" + size);

        return !(size > 50);
    }
}
