/*
 * 全局任务调度：在后台线程池上延时或周期执行任务，可取消；postDelayed 把任务延时投递到主线程。
 */
package cn.calsaza.nativeui.base.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {

    /**
     * volatile so the double-checked getInstance hands other threads a fully built scheduler.
     */
    private static volatile TaskScheduler instance;

    private final ScheduledExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
        // Core size is the processor count with a floor of 2: a 1-core device still gets two
        // threads, an 8-core device gets 8.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
                Math.max(2, Runtime.getRuntime().availableProcessors()), runnable -> {
            Thread thread = new Thread(runnable, "TaskScheduler");
            // Daemon threads do not keep the JVM alive for tasks still pending.
            thread.setDaemon(true);
            return thread;
        });
        // Cancelled tasks leave the work queue at once instead of staying there until their delay
        // runs out.
        executor.setRemoveOnCancelPolicy(true);
        pool = executor;
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * getThreadPool, and likewise schedulePeriodic and scheduleRepeating below, are other names
     * for getInstance and scheduleAtFixedRate.
     */
    public static TaskScheduler getThreadPool() {
        return getInstance();
    }

    /** 延时 delay 后在线程池执行一次。 */
    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return pool.schedule(task, delay, unit);
    }

    /** 首次延时 initialDelay 后按固定频率 period 在线程池重复执行。 */
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return pool.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public ScheduledFuture<?> schedulePeriodic(Runnable task, long initialDelay, long period, TimeUnit unit) { return scheduleAtFixedRate(task, initialDelay, period, unit); }

    public ScheduledFuture<?> scheduleRepeating(Runnable task, long initialDelay, long period, TimeUnit unit) { return scheduleAtFixedRate(task, initialDelay, period, unit); }

    /** 首次延时 initialDelay 后每次执行结束再间隔 delay 重复执行。 */
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return pool.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }

    /** 延时 delay 后在主线程执行。 */
    public void postDelayed(Runnable task, long delay, TimeUnit unit) {
        // The delay is converted to milliseconds with truncation, so 1500 microseconds becomes 1
        // ms; tasks posted here return no Future and cannot be stopped through cancel.
        mainHandler.postDelayed(task, unit.toMillis(delay));
    }

    /** 取消尚未结束的任务（不再执行后续周期，正在执行的一次照常结束）。 */
    public void cancel(Future<?> future) {
        // cancel(false) does not interrupt a run already in progress; null and already finished
        // futures are skipped.
        if (future != null && !future.isDone()) {
            future.cancel(false);
        }
    }
}
