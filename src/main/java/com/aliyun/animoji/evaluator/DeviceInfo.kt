/*
 * Mutable holder for CPU count, CPU MHz and memory, all zero initially.
 */
package com.aliyun.animoji.evaluator

class DeviceInfo {
    var cpuCount: Int = 0
    var cpuMHz: Int = 0
    var memory: Long = 0
}
