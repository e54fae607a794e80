/*
 * Draws a lazy-list item with NewsPaperComposable from the model's newspaper state, which must be
 * non-null when composed or !! throws.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel

internal class ComposeNewsPaperLambda(val model: MediaAudioComposeModel) {

    @Composable
    fun composeNewsPaper(item: LazyItemScope) {
        NewsPaperComposable(model.newsPaperState.value!!)
    }
}
