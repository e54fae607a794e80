/*
 * Switches the shared audio player between playing and paused, or starts playback from stopped,
 * depending on its current play state.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState

private object TogglePlaybackAction : () -> Unit {
    override fun invoke() {
        togglePlayback()
    }

    private fun togglePlayback() {
        var audioPlayerService = SPIInstance.audioPlayerService
        if (audioPlayerService != null) {
            // Any other play state matches the empty branch and the press is ignored. A null
            // service is also ignored.
            when (audioPlayerService.playState().value) {
                AudioPlayState.PLAYING -> audioPlayerService.pause()
                AudioPlayState.PAUSED -> audioPlayerService.resume()
                AudioPlayState.STOPPED -> audioPlayerService.play()
                else -> {}
            }
        }
    }
}
