/*
 * Asks the audio player service, if one exists, to play the position of model within list.
 */
package cn.com.elrotor.speech.audiodetail

import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

class PlayItemAction(
    private val list: List<AiBroadcastViewModel>,
    private val model: AiBroadcastViewModel
) : () -> Unit {
    override fun invoke() {
        // indexOf gives the first equal element, or -1 if model is absent.
        SPIInstance.audioPlayerService?.playIndex(list.indexOf(model))
    }
}
