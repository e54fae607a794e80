/*
 * Adapts a Lottie animation state into a float supplier whose value is read through
 * AudioDetailActivity.playingProgressValue on every invoke.
 */
package cn.com.elrotor.speech.audiodetail

import com.airbnb.lottie.compose.LottieAnimationState

private class PlayingProgressProvider(
    private val state: LottieAnimationState,
) : () -> Float {
    override fun invoke(): Float {
        return AudioDetailActivity.playingProgressValue(state)
    }
}
