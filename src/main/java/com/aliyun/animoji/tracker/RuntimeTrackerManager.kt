/*
 * Gathers log lines and per-method Long samples pushed in through an internal
 * RuntimeTrackerCallback, and turns them into text for a caller-supplied
 * RuntimeTrackerInfoCallback. Log lines are buffered and flushed in batches through onLogUpdate.
 * Timing samples are kept in one bounded queue per method name. A scheduled executor started by
 * start() averages those queues every 150 ms and delivers a sorted summary through onTimeUpdate.
 * The maps and queues are concurrent because the tracker callbacks and the timer thread touch them
 * at the same time; stop() clears the receiver before shutting the timer down.
 */
package com.aliyun.animoji.tracker

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object RuntimeTrackerManager {
    /**
     * Only these methods' averages add into the total line prepended to the summary.
     */
    private val TRACKER_SUM_METHODS = arrayOf("ProcessVideoFrame", "loadTexture", "CopyImageFromTexture")
    private const val TRACKER_SUM_KEY = "*Total Sum*"
    /**
     * Both values are in milliseconds: the report runs every 150 ms after a first 100 ms delay.
     */
    private const val REFRESH_INTERVAL = 150L
    private const val INITIAL_DELAY = 100L


    /**
     * Size is checked before each new line is added, so four lines go out per batch and the fifth
     * starts the next batch.
     */
    private const val LOG_QUEUE_MAX_THRESHOLD = 3
    /**
     * Once a queue passes 20 samples its 10 oldest are dropped; a method is only reported when it
     * has at least 10 samples.
     */
    private const val METHOD_COST_QUEUE_MAX_THRESHOLD = 20
    private const val METHOD_COST_QUEUE_MIN_THRESHOLD = 10

    private var mTimerService: ScheduledExecutorService? = null

    private val mRuntimeTracker: RuntimeTracker = RuntimeTracker()

    /**
     * Read on the timer thread; while it is null, reports are computed but dropped.
     */
    internal var mRuntimeTrackerInfoCallback: RuntimeTrackerInfoCallback? = null

    private val mRuntimeTrackerCallback: RuntimeTrackerCallback = object : RuntimeTrackerCallback{
        override fun onLogTracker(timestamp: Long, content: String?) {

            updateLogTrackerData(timestamp, content)
        }

        override fun onTimeTracker(timestamp: Long, content: String?) {

            updateTimeTrackerData(timestamp, content)
        }

    }

    /**
     * Formats as time of day in the default time zone; on failure the exception text takes the
     * time's place, so the log line is still queued.
     */
    private fun getDateTimeFromTimeMills(timestamp: Long): String {
        return try {
            val formatter = SimpleDateFormat("HH:mm:ss.SSS")

            formatter.format(Date(timestamp))
        } catch (e: Exception) {
            e.toString()
        }
    }

    // 方法名 -> 队列
    private val mMethodQueueList: ConcurrentHashMap<String, ConcurrentLinkedQueue<Long>> = ConcurrentHashMap()
    /**
     * Scratch map that getTimeTrackerInfo clears and refills on every report.
     */
    private val mMethodCostInfoList: ConcurrentHashMap<String, Float> = ConcurrentHashMap()
    private val mLogInfoCacheQueue: ConcurrentLinkedQueue<String> = ConcurrentLinkedQueue()

    /**
     * Runs on first access to the object, so the tracker is wired up before start() can be called.
     */
    init {
        mRuntimeTracker.initRuntimeTracker(mRuntimeTrackerCallback)
    }

    /**
     * Long sum divided as Float, e.g. samples 10, 20, 30 give 20.0; a null or empty queue gives 0.
     */
    private fun getQueueMean(queue: ConcurrentLinkedQueue<Long>?): Float {
        return if (queue == null || queue.isEmpty()) 0.0f else queue.sum() / queue.size.toFloat()
    }

    /**
     * Example: ProcessVideoFrame mean 5.0, loadTexture 2.5, Foo 8.0 gives "*Total Sum* 7.5ms",
     * then "Foo 8.0ms", "ProcessVideoFrame 5.0ms", "loadTexture 2.5ms", one per line.
     */
    internal fun getTimeTrackerInfo(): String {
        var output = ""
        mMethodCostInfoList.clear()
        for (key in mMethodQueueList.keys()) {
            val queue = mMethodQueueList[key]
            if ((queue?.size ?: 0) >= METHOD_COST_QUEUE_MIN_THRESHOLD) { // 队列积累至一定量
                val meanOfQueue = getQueueMean(queue)
                mMethodCostInfoList[key] = meanOfQueue
            }
        }
        val sortedList = mMethodCostInfoList.entries.sortedByDescending { it.value }
        // mutableMapOf keeps insertion order, so the descending sort survives into the output
        // loop.
        val sortedMethodCostInfoList = mutableMapOf<String, Float>()
        for (entry in sortedList) {
            sortedMethodCostInfoList[entry.key] = entry.value
        }

        var totalSum = 0.0f
        for ((method, cost) in sortedMethodCostInfoList) {
            // Calculate Total Time
            if (method in TRACKER_SUM_METHODS) {
                totalSum += cost
            }

            // String.format uses the default locale, so the decimal separator can differ between
            // devices.
            val line = String.format("%s %.1fms\n", method, cost)
            output += line
        }

        // The total is only shown when a summed method has passed the 10-sample minimum with a
        // non-trivial mean.
        if (totalSum > 0.01f) {
            val line = String.format("%s %.1fms\n", TRACKER_SUM_KEY, totalSum)
            output = line + output
        }

        // Trimming removes the trailing newline left by the last line.
        return output.trim()

    }

    private fun startTask() {
        // Stopping first keeps a repeated start() from leaving an older timer running.
        stopTask()
        mTimerService = Executors.newScheduledThreadPool(8)
        mTimerService?.scheduleAtFixedRate(RuntimeTrackerManagerStartTask, INITIAL_DELAY, REFRESH_INTERVAL, TimeUnit.MILLISECONDS)
    }

    private val RuntimeTrackerManagerStartTask = Runnable {
        mRuntimeTrackerInfoCallback?.onTimeUpdate(getTimeTrackerInfo())
    }

    private fun stopTask() {
        try {
            mTimerService?.shutdown()
            // The wait is 150 microseconds before shutdownNow is forced; with no executor the call
            // yields null, so shutdownNow is skipped by the safe call.
            if (mTimerService?.awaitTermination(REFRESH_INTERVAL, TimeUnit.MICROSECONDS) != true) {
                mTimerService?.shutdownNow()
            }
            mTimerService = null
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * Flushes the buffered lines before adding the new one, so the newest line waits for the next
     * flush.
     */
    private fun updateLogTrackerData(timestamp: Long, content: String?) {
        if (mLogInfoCacheQueue.size > LOG_QUEUE_MAX_THRESHOLD) {
            val iterator = mLogInfoCacheQueue.iterator()
            var output = ""
            while (iterator.hasNext()) {
                output += "${iterator.next()}\n"
            }
            mRuntimeTrackerInfoCallback?.onLogUpdate(output.trim())
            mLogInfoCacheQueue.clear()
        }
        mLogInfoCacheQueue.offer("${getDateTimeFromTimeMills(timestamp)} $content")
    }

    private fun updateTimeTrackerData(timestamp: Long, content: String?) {
        // Null or empty method names are never tracked.
        if (content.isNullOrEmpty()) {
            return
        }

        val queue = mMethodQueueList.getOrPut(content) {
            ConcurrentLinkedQueue()
        }
        queue.offer(timestamp)
        // Example: the 21st sample makes the size 21, ten polls leave 11; the loop repeats if
        // other threads pushed it past 20 again.
        while (queue.size > METHOD_COST_QUEUE_MAX_THRESHOLD) {
            repeat(METHOD_COST_QUEUE_MIN_THRESHOLD) {
                queue.poll()
            }
        }
    }

    /**
     * Replaces any previous receiver and restarts the timer.
     */
    fun start(callback: RuntimeTrackerInfoCallback?) {

        this.mRuntimeTrackerInfoCallback = callback
        startTask()
    }

    fun stop() {
        // Cleared before shutdown so a tick still running delivers nothing.
        mRuntimeTrackerInfoCallback = null
        stopTask()
    }
}
