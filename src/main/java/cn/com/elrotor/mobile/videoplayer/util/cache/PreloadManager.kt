/*
 * Keeps a map from video url to list position and downloads the first PRELOAD_LENGTH bytes of each
 * url into its own cache file on one background thread. addPreloadTask records a url and starts it
 * unless paused; pausePreload cancels downloads outside the scroll direction, and resumePreload
 * restarts those within PRELOAD_RANGE of the settled position. Cancelled urls keep their recorded
 * position, so a later resume can start them again.
 */
package cn.com.elrotor.mobile.videoplayer.util.cache

import android.content.Context
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * 视频预加载：把当前位置前后几个视频的开头（PRELOAD_LENGTH 字节）先下载到缓存目录；
 * 翻页时暂停当前位置之外的任务，停下后恢复
 */
class PreloadManager private constructor(context: Context) {

    companion object {
        /** 预加载当前位置前后的个数 */
        private const val PRELOAD_RANGE = 2
        /**
         * That is 524288 bytes, which takes 64 full reads of the 8192-byte buffer.
         */
        private const val PRELOAD_LENGTH = 512 * 1024

        @Volatile
        private var instance: PreloadManager? = null

        /**
         * Stores the application context only, so the shared instance never keeps an Activity
         * alive.
         */
        fun getInstance(context: Context): PreloadManager =
            instance ?: synchronized(this) { instance ?: PreloadManager(context.applicationContext).also { instance = it } }
    }

    private val cacheDir = File(context.cacheDir, "video-preload")
    /**
     * One thread runs the downloads one after another, in the order they were submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /** url 到它在列表中的位置 */
    private val positions = ConcurrentHashMap<String, Int>()
    private val running = ConcurrentHashMap<String, Future<*>>()
    private var paused = false

    fun addPreloadTask(url: String?, position: Int) {
        if (url.isNullOrEmpty()) return
        positions[url] = position
        if (!paused) start(url)
    }

    fun removePreloadTask(url: String?) {
        if (url.isNullOrEmpty()) return
        positions.remove(url)
        running.remove(url)?.cancel(true)
    }

    fun removeAllTasks() {
        positions.keys.toList().forEach { removePreloadTask(it) }
    }

    /** 翻页中：只保留滑动方向上紧邻当前位置的任务 */
    fun pausePreload(position: Int, isReverseScroll: Boolean) {
        paused = true
        positions.forEach { (url, p) ->
            val keep = if (isReverseScroll) p in position - PRELOAD_RANGE until position else p in position + 1..position + PRELOAD_RANGE
            if (!keep) running.remove(url)?.cancel(true)
        }
    }

    /** 停下后：加载当前位置前后范围内的任务 */
    fun resumePreload(position: Int, isReverseScroll: Boolean) {
        paused = false
        // With position 5 this restarts urls recorded at 3 through 7, the current one included.
        positions.forEach { (url, p) -> if (kotlin.math.abs(p - position) <= PRELOAD_RANGE) start(url) }
    }

    private fun start(url: String) {
        // A download still in progress is never submitted twice; a finished or cancelled one may
        // be.
        if (running[url]?.isDone == false) return
        val file = File(cacheDir, url.hashCode().toString())
        // A file already holding the full prefix is reused; a shorter partial file is rewritten
        // from its start.
        if (file.length() >= PRELOAD_LENGTH) return
        running[url] = executor.submit {
            try {
                cacheDir.mkdirs()
                URL(url).openStream().use { input ->
                    file.outputStream().use { out ->
                        val buffer = ByteArray(8192)
                        var total = 0
                        // cancel(true) interrupts this thread, which ends the loop early and
                        // leaves a partial file for the next start to rewrite.
                        while (total < PRELOAD_LENGTH && !Thread.currentThread().isInterrupted) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            total += n
                        }
                    }
                }
            } catch (e: Exception) {
                file.delete()
            }
        }
    }
}
