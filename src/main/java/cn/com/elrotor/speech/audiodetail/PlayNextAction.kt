/*
 * Singleton no-argument action that moves the shared audio player service to its next track, and
 * does nothing when no service is registered.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.mobile.common.services.SPIInstance

private object PlayNextAction : () -> Unit {
    override fun invoke() {
        playNext()
    }

    private fun playNext() {
        var audioPlayerService = SPIInstance.audioPlayerService
        if (audioPlayerService != null) {
            // The skip only happens when the current track is not the last, so pressing next on
            // the last track does nothing.
            if (!audioPlayerService.isLastTrack()) {
                SPIInstance.audioPlayerService?.next()
            }
        }
    }
}
