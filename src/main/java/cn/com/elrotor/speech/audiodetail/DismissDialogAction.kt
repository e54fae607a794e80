/*
 * Each time it is invoked, it writes false into the shared Boolean state.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.runtime.MutableState

class DismissDialogAction(
    private val state: MutableState<Boolean>,
) :
    () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
