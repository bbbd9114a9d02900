/*
 * 流的关闭工具，忽略关闭时的异常，可重复调用。
 */
package cn.calsaza.function.util;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Null is ignored and an IOException from close is logged, not thrown, so this can sit in a
     * finally block.
     */
    public static void close(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Logger.e("close stream failed: " + e);
        }
    }
}
