/*
 * Checks paths on disk and computes a file's MD5 digest as lowercase hex.
 */
package com.aliyun.animoji.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object FileUtils {
    /**
     * True only for an existing directory; null, empty or plain files give false.
     */
    fun checkResFileValid(path: String?): Boolean {
        return if (path.isNullOrEmpty()) false else {
            val file = File(path)
            if (!file.exists() || !file.isDirectory) false else true
        }
    }

    /**
     * Unlike checkResFileValid, any existing file or directory counts.
     */
    fun exists(path: String?): Boolean {
        return !path.isNullOrEmpty() && File(path).exists()
    }

    /**
     * Reads in 8 KB chunks so large files are never held whole in memory, and returns 32 hex
     * characters; `use` closes the stream even when reading throws.
     */
    fun File.getMD5Hash(): String {
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(this).use { fis ->
            val buffer = ByteArray(8192)
            generateSequence { fis.read(buffer).takeIf { it != -1 } }
                .forEach { bytesRead -> digest.update(buffer, 0, bytesRead) }
            val result = digest.digest()
            return result.joinToString("") { "%02x".format(it) }
        }
    }
}
