/*
 * Slider drag callback: each change sets showFlag to true and stores the raw slider value in
 * sliderValue.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.runtime.MutableState

class SliderChangedHandler(
    private val showFlag: MutableState<Boolean>,
    private val sliderValue: MutableState<Float>,
) : (Float) -> Unit {

    fun onSliderChanged(value: Float) {
        showFlag.value = true
        sliderValue.value = value
    }

    override fun invoke(value: Float) {
        onSliderChanged(value)
    }
}
