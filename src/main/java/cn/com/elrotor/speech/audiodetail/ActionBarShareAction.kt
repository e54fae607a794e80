/*
 * Shares the audio that is currently playing through the share service when it is invoked.
 */
package cn.com.elrotor.speech.audiodetail

import android.content.Context
import cn.com.elrotor.mobile.common.services.SPIInstance

class ActionBarShareAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        // Nothing happens if the player service, its state or that state's value is null, or if
        // the share service is null.
        SPIInstance.audioPlayerService?.currentAudioState()?.value?.let {
            SPIInstance.shareService?.apply {
                share(
                    context,
                    it.url,
                    it.title,
                    null,
                    it.summary
                )
            }
        }
    }

}
