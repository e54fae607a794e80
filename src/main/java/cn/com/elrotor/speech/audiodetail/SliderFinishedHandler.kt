/*
 * When a drag ends, clears showFlag and seeks to sliderValue divided by 1000, but only if the
 * player reports a positive duration.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.runtime.MutableState

import cn.com.elrotor.mobile.common.services.SPIInstance

class SliderFinishedHandler(
    private val showFlag: MutableState<Boolean>,
    private val sliderValue: MutableState<Float>,
) : () -> Unit {

    fun onSliderFinished() {
        showFlag.value = false
        val duration: Long = SPIInstance.audioPlayerService?.durationState()?.value ?: 0L
        if (duration <= 0) return
        // For example, a slider value of 15000 is passed to seekTo as 15.0.
        SPIInstance.audioPlayerService?.seekTo(sliderValue.value / 1000.0f)
    }

    override fun invoke() {
        onSliderFinished()
    }
}
