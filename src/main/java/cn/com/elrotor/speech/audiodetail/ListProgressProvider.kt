/*
 * Adapts a Lottie animation state into a float supplier whose value is read through
 * AudioDetailActivity.listProgressValue on every invoke.
 */
package cn.com.elrotor.speech.audiodetail

import com.airbnb.lottie.compose.LottieAnimationState

private class ListProgressProvider(
    private val state: LottieAnimationState,
) : () -> Float {
    override fun invoke(): Float {
        return AudioDetailActivity.listProgressValue(state)
    }
}
