/*
 * Hosts the bottom dialog and hands it the shared flags it reads and changes, plus an action that
 * switches from the discover-more sheet to the sending popup.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.PureModelBottomDialog

class BottomSheetLambda(
    private val notLikeOffset: MutableFloatState,
    private val showReport: MutableState<Boolean>,
    private val showDiskoverMore: MutableState<Boolean>,
    private val showSendingPop: MutableState<Boolean>
) {
    @Composable
    fun BottomSheetContent() {
        // The remember call keeps one UpdateFlagsAction instance across recompositions, so the
        // dialog gets the same callback each time.
        PureModelBottomDialog(
            notLikeOffset,
            showReport,
            showDiskoverMore,
            remember { UpdateFlagsAction(showSendingPop, showDiskoverMore) }
        )
    }
}
