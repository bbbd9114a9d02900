/*
 * 文件路径工具。
 */
package cn.calsaza.function.util;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    /** 由路径得到文件对象。 */
    public static File getFile(String path) {
        // A null path becomes an empty path, so the result is never null; existence is not
        // checked.
        return new File(path == null ? "" : path);
    }
}
