/*
 * Callable that sets the shared player to a fixed speed and skips a null player.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.mobile.common.services.SPIInstance

class AudioSpeedApply(
    private val speed: Float
) : () -> Unit {
    override operator fun invoke() {
        SPIInstance.audioPlayerService?.setSpeed(speed)
    }
}
