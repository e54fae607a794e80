/*
 * Singleton no-argument action that moves the shared audio player service back to its previous
 * track, and does nothing when no service is registered.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.mobile.common.services.SPIInstance

private object PlayPreviousAction : () -> Unit {
    override fun invoke() {
        playPrevious()
    }

    private fun playPrevious() {
        var audioPlayerService = SPIInstance.audioPlayerService
        if (audioPlayerService != null) {
            // The skip only happens when the current track is not the first, so pressing previous
            // on the first track does nothing.
            if (!audioPlayerService.isFirstTrack()) {
                SPIInstance.audioPlayerService?.previous()
            }
        }
    }
}
