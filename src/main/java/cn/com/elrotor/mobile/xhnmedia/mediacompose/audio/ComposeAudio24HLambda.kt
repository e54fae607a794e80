/*
 * Draws a lazy-list item with Hour24Composable from the model's 24H audio state, which must be
 * non-null when composed or !! throws.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel

internal class ComposeAudio24HLambda(val model: MediaAudioComposeModel) {
    @Composable
    fun composeAudio24H(item: LazyItemScope) {
        Hour24Composable(viewModel = model.audio24HState.value!!)
    }
}
