/*
 * Gives timer items their content type: it reads the list, so an invalid index throws, and then
 * reports no type.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.mobile.common.services.audio.AudioTimer

internal class AudioTimerContentType(private val list: List<AudioTimer>) : (Int) -> Any?{
    override fun invoke(index: Int): Any? {
        // Items carry no content type
        list[index]
        return null
    }

}
