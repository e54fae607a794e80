/*
 * When invoked, sets the given Boolean state to false, which recomposes anything that reads it.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.runtime.MutableState

class CloseDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
