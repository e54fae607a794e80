/*
 * Measures and empties the app's internal and external cache directories. The size is summed
 * recursively over files. Clearing deletes each child, so the cache directories themselves remain.
 */
package cn.com.elrotor.loginutil.setting

import android.content.Context
import java.io.File

/**
 * 缓存的大小与清除：应用的内部和外部缓存目录
 */
object DataCleanManager {

    @JvmStatic
    fun getCacheSize(context: Context): String {
        val size = folderSize(context.cacheDir) + (context.externalCacheDir?.let { folderSize(it) } ?: 0L)
        return when {
            // Examples: 512 shows as 512B, 1536 as 1.5KB, and 3145728 as 3.0MB.
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format("%.1fKB", size / 1024.0)
            else -> String.format("%.1fMB", size / 1024.0 / 1024.0)
        }
    }

    @JvmStatic
    fun clearAllCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0L else file.length()
}
