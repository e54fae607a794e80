/*
 * A callback that opens the sending popup and closes the discover-more sheet in a single
 * invocation.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay

import androidx.compose.runtime.MutableState

class UpdateFlagsAction(
    private val showSendingPop: MutableState<Boolean>,
    private val showDiskoverMore: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        updateFlags()
    }

    /**
     * Both writes happen together, so the two flags are never both true after a call.
     */
    fun updateFlags() {
        showSendingPop.value = true
        showDiskoverMore.value = false
    }
}
