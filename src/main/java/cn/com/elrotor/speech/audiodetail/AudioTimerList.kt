/*
 * Adds one lazy row per title to a LazyListScope, all drawn by one shared AudioTimerItem. With a
 * null key, rows are identified by position; timerContentType builds contentType from the titles.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.lazy.LazyListScope

import cn.com.elrotor.mobile.common.services.audio.AudioTimer

class AudioTimerList(private val titles: List<String>, private val timers: List<AudioTimer>) {
    fun populateList(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            val item = AudioTimerItem(titles, timers)
            items(
                count = titles.size,
                key = null,
                contentType = timerContentType(titles),
                itemContent = {
                    with(item) {
                        renderItem(index = it)
                    }
                }
            )
        }
    }
}
