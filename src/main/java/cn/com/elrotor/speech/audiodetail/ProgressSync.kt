/*
 * Copies the player's position into the slider state as a fraction of the duration scaled to 0 to
 * 1000, but leaves the slider alone while the user is dragging it.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.runtime.MutableState

import cn.com.elrotor.mobile.common.services.SPIInstance

fun syncSliderProgress(isUserSeeking: MutableState<Boolean>, sliderProgress: MutableState<Float>) {
    // Skipping the update while the user seeks keeps player updates from overwriting the drag.
    if (!isUserSeeking.value) {
        var audioPlayerService = SPIInstance.audioPlayerService
        // A missing service or state reads as 0, which leads to a progress of 0.
        var currentPosition = audioPlayerService?.positionState()?.value ?: 0L
        var totalDuration = audioPlayerService?.durationState()?.value ?: 0L
        // Progress in thousandths of the total duration
        var progress = if (totalDuration > 0L) {
            // For example, a position of 30000 with a duration of 120000 gives 250f.
            currentPosition.toFloat() / totalDuration.toFloat() * 1000f
        } else {
            0f
        }
        sliderProgress.value = progress
    }
}
