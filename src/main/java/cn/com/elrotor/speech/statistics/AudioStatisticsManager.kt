/*
 * Measures one listening span with elapsedRealtime and reports it once, in whole seconds, to
 * Monitor. A startTime of 0 means no span is open.
 */
package cn.com.elrotor.speech.statistics

import android.os.SystemClock
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

/**
 * 听新闻时长统计：悬浮窗出现时开始，关闭时上报这次收听的秒数
 */
object AudioStatisticsManager {
    private var startTime = 0L

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun end() {
        // An end without a start, or a second end, sends nothing. For example, start at 10 000 ms
        // and end at 75 500 ms reports "65", because the division truncates.
        if (startTime > 0) {
            val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
            startTime = 0L
            Monitor.getInstance().onEvent("audio_listen_duration", mapOf("duration" to seconds.toString()))
        }
    }
}
