/*
 * 文件操作工具。
 */
package cn.calsaza.function.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** 删除文件；文件不存在或删除失败时返回 false。 */
    public static boolean deleteFile(File file) {
        // Only regular files are deleted; null or a directory returns false without trying.
        return file != null && file.isFile() && file.delete();
    }
}
