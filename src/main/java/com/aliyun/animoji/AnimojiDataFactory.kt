/*
 * Copies the avatar and AI resource bundles stored under the assets folder "animoji-res" into
 * "aliyun/animoji-res" in the app's cache directory. It also builds the file paths that point into
 * that copy. loadResources must run before those paths lead to existing files.
 */
package com.aliyun.animoji

import android.content.Context
import com.aliyun.animoji.utils.ResourceLoader
import java.io.File

object AnimojiDataFactory {

    const val REDPANDA_BUNDLE_FILE = "redpanda-6ab26c4.bundle"
    const val ALIBEAR_BUNDLE_FILE = "alibear-e396cc1.bundle"
    const val DING3DUO_BUNDLE_FILE = "ding3duo-6ab26c4.bundle"
    const val AI_BUNDLE_FILE = "ai-0e8847bdf.bundle"

    val ANIMOJI_RES_FILES = arrayOf(
            REDPANDA_BUNDLE_FILE,
            ALIBEAR_BUNDLE_FILE,
            DING3DUO_BUNDLE_FILE
    )
    private val AI_RES_FILES = arrayOf(
            AI_BUNDLE_FILE
    )

    private const val ANIMOJI_FOLDER_NAME = "aliyun/animoji-res"
    const val ANIMOJI_RES_ASSETS_FOLDER = "animoji-res"

    private fun getFolderPath(context: Context): String {
        return "${context.cacheDir}/$ANIMOJI_FOLDER_NAME/"
    }

    fun getResourcePath(context: Context, resource: String): String {
        return "${getFolderPath(context)}/$resource"
    }

    fun loadResources(context: Context) {
        val resDirFile = File(getFolderPath(context))
        // A plain file at the folder path is deleted so that mkdirs can create the directory. A
        // directory that already exists is kept as it is.
        if (resDirFile.isFile || !resDirFile.exists()) {
            resDirFile.delete()
            // 初始化文件目录
            resDirFile.mkdirs()
        }

        val files = ArrayList<String>()
        files.addAll(ANIMOJI_RES_FILES)
        // The AI bundle is copied too, though only the avatar bundles are in the public list.
        files.addAll(AI_RES_FILES)
        files.forEach { resource ->
            val src = "$ANIMOJI_RES_ASSETS_FOLDER/$resource"
            context.assets?.let { assets ->
                ResourceLoader.copyAssetFolder(assets, src, getResourcePath(context, resource))
            }
        }

    }
}
