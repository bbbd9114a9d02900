/*
 * Interface that receives formatted log batches and timing summaries as text.
 */
package com.aliyun.animoji.tracker

interface RuntimeTrackerInfoCallback {
    fun onLogUpdate(log: String?)
    fun onTimeUpdate(info: String?)
}
