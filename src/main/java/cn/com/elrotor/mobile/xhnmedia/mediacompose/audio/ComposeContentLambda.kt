/*
 * Binds a model so that one composable call draws it through MediaAudioContentComposable, passing
 * the model unchanged.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import androidx.compose.runtime.Composable
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel

internal class ComposeContentLambda(val model: MediaAudioComposeModel) {
    @Composable
    fun composeContent() {
        MediaAudioContentComposable(model)
    }
}
