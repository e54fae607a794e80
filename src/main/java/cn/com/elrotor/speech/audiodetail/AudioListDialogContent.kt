/*
 * Renders a scrollable list of broadcast models, marks the one the shared audio player reports as
 * playing with an animation and a red title, and starts playback when a row is tapped. Content
 * draws one row per model, and a tap goes through playItem, which passes the whole list and the
 * chosen model to AudioListPlayItem. Playing state is read from SPIInstance.audioPlayerService
 * while composing. A LaunchedEffect keyed on the player's current model scrolls the shared
 * LazyListState to that model whenever it changes.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel

/**
 * The caller supplies the scroll state, the models to show and the activity that draws the playing
 * animation.
 */
class AudioListDialogContent(
    private val state: LazyListState,
    private val list: List<AiBroadcastViewModel>,
    private val activity: AudioDetailActivity
) {
    @Composable
    fun Content() {
        LazyColumn(
            state = state,
            modifier = Modifier.fillMaxSize()
        ) {
            // No key is given, so rows are identified by their position in list.
            items(list) { model ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.padding(horizontal = 13.dimenDp, vertical = 0.dp)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 15.dimenDp)
                            .noAnimateClick(onClick = {
                                playItem(list, model)
                            }),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val playIcon = SPIInstance.audioPlayerService
                        // If the player service is null, the comparison is false, so every row
                        // shows the static bar instead of the animation.
                        if (playIcon?.isPlaying(model) == true) {
                            activity.playingLottieComposable(
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 5.dimenDp, end = 8.dimenDp, bottom = 0.dp)
                                    .width(12.dimenDp)
                                    .height(11.dimenDp)
                            )
                        } else {
                            // Static marker with the same total width as the animation, so titles
                            // line up in both cases: 5 start + 2 wide + 13 end = 20, and the
                            // animation is 0 + 12 + 8 = 20.
                            Box(
                                modifier = Modifier
                                    .padding(
                                        start = 5.dimenDp,
                                        top = 6.dimenDp,
                                        end = 13.dimenDp,
                                        bottom = 0.dp
                                    )
                                    .width(2.dimenDp)
                                    .height(4.dimenDp)
                                    .background(
                                        brush = Brush.verticalGradient(
                                            listOf(
                                                parseColor("#FF583A"),
                                                parseColor("#FF583A"),
                                                parseColor("#FF3028")
                                            )
                                        ),
                                        shape = RoundedCornerShape(1.dimenDp)
                                    )
                            )
                        }
                        VocText(
                            text = model.title,
                            color = parseColor(if (playIcon?.isPlaying(model) == true) "#E32416" else "#191F24"),
                            fontSize = 14.dimenSp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            lineHeight = 16.dimenSp,
                        )
                    }

                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = parseColor("#F5F5F5")
                    )
                }
            }
        }
        // Scroll to the item that is currently playing
        LaunchedEffect(SPIInstance.audioPlayerService?.currentModel()?.value) {
            val playIcon = SPIInstance.audioPlayerService
            // indexOf compares models with equals and gives -1 when the current model is not in
            // list or the player is null.
            val index = list.indexOf(playIcon?.currentModel()?.value)
            // Only indices above 0 scroll, so a current model at position 0 or one missing from
            // list leaves the list where it is. For example, a model at position 3 animates the
            // list to item 3.
            if (index > 0) {
                state.animateScrollToItem(index)
            }
        }
    }

    private fun playItem(
        list: List<AiBroadcastViewModel>,
        model: AiBroadcastViewModel
    ){
        // Each tap builds a new AudioListPlayItem, and this class keeps no playback state.
        AudioListPlayItem(list, model).playItem()
    }
}
