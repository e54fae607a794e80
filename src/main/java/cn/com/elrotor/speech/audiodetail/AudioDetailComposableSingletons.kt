/*
 * Exposes one composable thumb lambda that forwards the slider state to SliderThumbLambda for
 * drawing.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

internal object AudioDetailComposableSingletons {
    val thumbLambda: @Composable (SliderState) -> Unit = { state -> SliderThumbLambda.drawSliderThumb(state) }
}
