/*
 * Draws a bottom control bar over the video: an exit label, a seek slider and a playback-speed
 * label, with a thin black line along the bottom edge. Dragging the slider writes sliderPosition
 * and tells the player singleton chosen by playerType about the drag, and releasing it seeks that
 * player. Tapping the speed label cycles the shared speed state. The caller owns both MutableState
 * objects and sees every change made here.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.utils.FontSizeUtil

// playerType: 0 drives the home player, 1 drives the detail player
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoPlayerHomePureComposable(sliderPosition: MutableState<Float>,
                                  speed: MutableState<Float>,
                                  playerType:Int=0,
                                  composableInvisibleAction: () -> Unit) {
    // The index of the current speed in speeds is rebuilt from speed.value on each composition. A
    // value not in the table leaves it at 0, so the next tap gives 1.0; for example, speed 1.25
    // gives index 0, and a tap sets 1.0.
    val speeds = floatArrayOf(0.5f,1.0f,1.5f,2.0f)
    var speedIndex = 0
    for (i in 0..3){
        if (speed.value == speeds[i]) speedIndex = i
    }
    // The Row and the Spacer each align themselves to the bottom, overriding the TopStart default.
    // The Spacer comes later, so it draws over the Row's bottom edge, which the Row's 15 padding
    // leaves empty.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimenDp(15))
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Tapping this label calls composableInvisibleAction so the caller can hide the bar.
            // FontSizeUtil.fontSizeLevel must hold a value when this composes, because !! throws
            // on null.
            VocText(text = "退出",
                modifier = Modifier
                    .clip(RoundedCornerShape(dimenDp(2)))
                    .background(Color(0x80333333))
                    .padding(horizontal = dimenDp(5), vertical = dimenDp(3))
                    .noAnimateClick {
                        composableInvisibleAction()
                    },
                color = Color(0xFFCACACA),
                fontSize = dimenSp(10, FontSizeUtil.fontSizeLevel.value!!.toInt()))

            // The slider works on a 0–1000 scale. Each drag step first stores the raw value, then
            // notifies only the player that matches playerType; a playerType other than 0 or 1
            // updates the state but notifies no player. On release the value is truncated to an
            // Int before seeking, so 437.8 seeks to 437.
            Slider(
                value = sliderPosition.value,
                onValueChange = {
                    sliderPosition.value = it
                    if (playerType == 0) VideoHomePlayer.getInstance().onSliderDrag()
                    else if (playerType == 1) VideoDetailPlayer.getInstance().onSliderDrag()
                },
                modifier = Modifier
                    .weight(1f)
                    .height(dimenDp(10)),
                enabled = true,
                onValueChangeFinished = {
                    if (playerType == 0) VideoHomePlayer.getInstance().seekToProgress(sliderPosition.value.toInt())
                    else if (playerType == 1) VideoDetailPlayer.getInstance().seekToProgress(sliderPosition.value.toInt())
                },
                thumb = {
                    Box(
                        modifier = Modifier
                            .size(dimenDp(10))
                            .clip(CircleShape)
                            .background(Color.White)
                    )
                },
                valueRange = 0f..1000f,
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = Color(0x8FF6F6F6),
                    inactiveTrackColor = Color(0xFF4A413D),
                    disabledActiveTrackColor = Color(0x8FF6F6F6),
                    disabledInactiveTrackColor = Color(0xFF4A413D),
                )
            )

            // The fixed 30 width keeps the weighted slider's width steady when the speed text
            // changes length.
            Row(
                modifier = Modifier
                    .padding(end = dimenDp(1))
                    .width(dimenDp(30)),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                // The label shows the Float as Kotlin prints it, so 1.0f renders as 1.0x and 0.5f
                // as 0.5x.
                VocText(text = "${speed.value}x",
                    modifier = Modifier
                        .width(dimenDp(30))
                        .align(Alignment.CenterVertically)
                        .noAnimateClick {
                            // This increments the index, then wraps it with %4, giving 0.5, 1.0,
                            // 1.5, 2.0, then 0.5 again. Writing speed triggers recomposition,
                            // which recomputes speedIndex from the new value.
                            speedIndex++
                            speed.value = speeds[speedIndex%4]
                        },
                    color = Color(0xFFFFFFFF),
                    fontSize = dimenSp(11, FontSizeUtil.fontSizeLevel.value!!.toInt())
                )
            }
        }

        // A 1 dp black line across the full width at the bottom of the box.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimenDp(1))
                .background(Color.Black)
                .align(Alignment.BottomCenter)
        )
    }

}
