/*
 * 在主线程执行任务：已在主线程时直接执行，否则投递到主线程的 Looper。
 */
package cn.calsaza.function.util;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadUtils() {
    }

    public static void runOnMainThread(Runnable task) {
        if (task == null) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread; there the task runs
        // before this returns, otherwise it runs later in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
