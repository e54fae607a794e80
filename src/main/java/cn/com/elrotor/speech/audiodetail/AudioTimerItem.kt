/*
 * Renders one row of the timer picker: the title at an index plus a check image. Both turn to
 * their selected look when the timer at that index equals the player's current timer state.
 * Tapping the row passes timers and the index to AudioTimerApply as the click handler.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioTimer
import cn.com.elrotor.mobile.common.views.vocAsyncImage
import cn.com.elrotor.mobile.speech.R

class AudioTimerItem(private val titles: List<String>, private val timers: List<AudioTimer>) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The index ranges over titles.size (set in AudioTimerList), so timers must be at least as
        // long as titles or the next line throws.
        val title = titles[index]
        val entity = timers[index]
        // Null when there is no audio player service or no timer state; no row can then be
        // selected, because entity is never null.
        val current = SPIInstance.audioPlayerService?.timerState()?.value
        // Compares with AudioTimer's equals, so a distinct but equal timer object also marks the
        // row.
        val isSelected = entity == current
        Column(
            modifier = Modifier.padding(
                horizontal = dimenDp(13),
                vertical = 0.dp
            )
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimenDp(14), bottom = dimenDp(10))
                    .noAnimateClick(onClick = AudioTimerApply(timers, index))
            ) {
                // weight(1f) gives the title all the width left over, pushing the check image to
                // the row's end.
                VocText(
                    text = title,
                    color = parseColor(
                        hexString = if (isSelected) "#FF5639" else "#191F24"
                    ),
                    fontSize = dimenSp(14),
                    modifier = Modifier.weight(1.0f)
                )
                vocAsyncImage(
                    model = if (isSelected) R.mipmap.ic_audio_select else R.mipmap.ic_audio_unselect,
                    contentDescription = null,
                    modifier = Modifier.size(dimenDp(14))
                )
            }
            // Added under every row, including the last one.
            Divider(
                modifier = Modifier
                    .fillMaxWidth(),
                thickness = 1.dp,
                color = parseColor(hexString = "#F5F5F5")
            )
        }
    }
}
