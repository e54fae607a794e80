/*
 * Binds a model so that refreshModel can forward a refresh request to it.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel

internal class RefreshModelLambda(val model: MediaAudioComposeModel) {

    fun refreshModel() {
        model.refresh()
    }

}
