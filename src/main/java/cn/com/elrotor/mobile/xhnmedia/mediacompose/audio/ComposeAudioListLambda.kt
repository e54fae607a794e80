/*
 * Draws a lazy-list item by handing the model's audioChannels directly to AudioChanelComposable,
 * with no null check of its own.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel

internal class ComposeAudioListLambda(val model: MediaAudioComposeModel) {
    @Composable
    fun composeAudioList(item: LazyItemScope) {
        AudioChanelComposable(model.audioChannels)
    }
}
