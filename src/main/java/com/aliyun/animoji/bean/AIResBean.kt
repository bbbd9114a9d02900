/*
 * Holds an AI resource path and type, plus mutable strategy and backend values that default to 0.
 */
package com.aliyun.animoji.bean

data class AIResBean(val path: String, val type: Int, var strategy: Int = 0, var backend: Int = 0) {

    override fun toString(): String {
        return "AIResBean(path: $path, type: $type, strategy: $strategy, backend: $backend)"
    }
}
