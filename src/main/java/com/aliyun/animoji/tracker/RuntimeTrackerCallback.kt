/*
 * Interface through which timestamped log text and timing events are reported.
 */
package com.aliyun.animoji.tracker

interface RuntimeTrackerCallback {
    fun onLogTracker(timestamp: Long = 0, content: String? = "")
    fun onTimeTracker(timestamp: Long = 0, content: String? = "")
}
