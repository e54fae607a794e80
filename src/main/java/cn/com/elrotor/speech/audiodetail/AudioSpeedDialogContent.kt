/*
 * Shows the speed options in a full-size lazy column that keeps its scroll position in the
 * caller's state, with AudioSpeedListContent building the rows from the same list.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class AudioSpeedDialogContent(
    private val state: LazyListState,
    private val list: List<Float>
) {
    @Composable
    fun content(){
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            content = AudioSpeedListContent(list)
        )
    }
}
