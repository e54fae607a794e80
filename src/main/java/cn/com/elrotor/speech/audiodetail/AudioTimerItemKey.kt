/*
 * Turns a key function over index and timer into an index-only lookup by reading the timer at that
 * index.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.mobile.common.services.audio.AudioTimer

internal class AudioTimerItemKey(
    private val key: (Int, AudioTimer) -> Any,
    private val list: List<AudioTimer>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, list[index])
    }

}
