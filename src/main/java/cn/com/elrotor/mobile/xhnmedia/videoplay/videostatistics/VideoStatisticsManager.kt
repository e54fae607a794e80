/*
 * Measures how long the video page stays visible and reports that time as a "video_page_duration"
 * event through Monitor. A resumedAt of zero means no timing is running, so onPageHidden must come
 * after onPageResume to report anything.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videostatistics

import android.content.Context
import android.os.SystemClock
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

/**
 * 视频页的停留时长统计：页面显示时开始计时，隐藏时上报
 */
object VideoStatisticsManager {

    private var resumedAt = 0L

    fun onPageResume() {
        resumedAt = SystemClock.elapsedRealtime()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onPageHidden(context: Context) {
        if (resumedAt == 0L) return
        // Integer division drops the fraction: 2,500 ms visible is reported as "2". Resetting to
        // zero afterwards keeps a second hide from reporting again.
        val seconds = (SystemClock.elapsedRealtime() - resumedAt) / 1000
        resumedAt = 0L
        Monitor.getInstance().onEvent("video_page_duration", mapOf("duration" to seconds.toString()))
    }
}
