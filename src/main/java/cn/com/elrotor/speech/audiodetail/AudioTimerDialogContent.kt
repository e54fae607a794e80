/*
 * Shows the timer choices in a full-size lazy column whose scroll position lives in the caller's
 * LazyListState. AudioTimerList fills the rows, pairing titles and timers by index.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import cn.com.elrotor.mobile.common.services.audio.AudioTimer

class AudioTimerDialogContent(
    private val state: LazyListState,
    private val titles: List<String>,
    private val timers: List<AudioTimer>,
) {
    @Composable
    fun composeContent() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
        ) {
            AudioTimerList(titles, timers).populateList(this)
        }
    }
}
