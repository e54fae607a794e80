/*
 * Draws a lazy-list item with MorningComposable from the model's AI broadcast state, which must be
 * non-null when composed or !! throws.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel

internal class ComposeAiBroadcastLambda(val model: MediaAudioComposeModel) {
    @Composable
    fun composeAiBroadcast(item: LazyItemScope) {
        MorningComposable(model.aiBroadcastState.value!!)
    }

}
