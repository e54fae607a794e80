/*
 * Keys progress by the url's hashCode in one LruCache shared by every instance, so any player
 * playing the same url resumes from the same place. Null or empty urls are never stored and always
 * read back as 0.
 */
package cn.com.elrotor.mobile.videoplayer.util.cache

import android.util.LruCache
import xyz.doikki.videoplayer.player.ProgressManager

/**
 * 播放进度管理：按视频地址在内存中保存播放进度，再次播放同一视频时从该进度继续
 */
class ProgressManagerImpl : ProgressManager() {

    override fun saveProgress(url: String?, progress: Long) {
        if (url.isNullOrEmpty()) return
        if (progress == 0L) {
            // 进度为 0（例如播放完成后）时清除记录，下次从头播放
            cache.remove(url.hashCode())
            return
        }
        cache.put(url.hashCode(), progress)
    }

    override fun getSavedProgress(url: String?): Long {
        if (url.isNullOrEmpty()) return 0
        return cache.get(url.hashCode()) ?: 0
    }

    companion object {
        /** 所有播放器共用，最多记录 100 个视频的进度 */
        private val cache = LruCache<Int, Long>(100)
    }
}
