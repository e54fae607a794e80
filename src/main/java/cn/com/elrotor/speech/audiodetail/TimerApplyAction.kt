/*
 * Click action that starts the timer at the stored index through the audio player service. When
 * the service is null, nothing happens.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioTimer

internal class TimerApplyAction(private val list: List<AudioTimer>, private val index: Int): () -> Unit {
    override fun invoke() {
        applyTimer()
    }

   private fun applyTimer() {
        SPIInstance.audioPlayerService
            ?.startTimer(list[index])
    }
}
