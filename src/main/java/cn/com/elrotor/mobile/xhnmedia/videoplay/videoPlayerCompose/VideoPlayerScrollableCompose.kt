/*
 * Shows a drag-to-seek overlay for a video player, drawing a time label, a progress bar with a
 * thumb and a black baseline only while isDragging is true. Each of these values comes from the
 * selected player's stored progress plus the current horizontal drag offset. The three top-level
 * helpers send each read to VideoHomePlayer when type is 0 and to VideoDetailPlayer otherwise, so
 * the caller's type must match the player being dragged. The offset state is only read here, never
 * reset.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.utils.Tools

import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * offset is a pixel distance that is scaled to thousandths of the screen width, so a drag across
 * the full width moves the preview by the whole duration.
 */
@Composable
fun VideoPlayerScrollableCompose(
    data: VideoViewModel,
    isDragging: MutableState<Boolean>,
    offset: MutableFloatState,
    collectionId: MutableState<String>,
    type: Int = 0
) {
    // A non-empty collectionId lifts the whole overlay by 35dp, while a null or empty value leaves
    // it at the bottom edge.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(bottom = if (!collectionId.value.isNullOrEmpty()) dimenDp(35) else 0.dp)
    ) {

        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = dimenDp(30)),
            horizontalArrangement = Arrangement.Center
        ) {
            if (isDragging.value) {
                // The preview time is (progressOffset + offset*1000/screenWidth) thousandths of
                // the duration. For example, progressOffset 200 and a 540 px drag on a 1080 px
                // screen give 700, which with a 60000 ms duration becomes 42000 ms, formatted
                // before the total duration text.
                VocText(
                    text = "${
                        getDurationMillis(type)?.let {
                            PlayerUtils.stringForTime(
                                ((getProgressOffset(type) + (offset.value * 1000 / Tools.getScreenWidth(
                                    LocalContext.current
                                ))) * it.toFloat() / 1000f).toInt()
                            )
                        }
                    } / ${getDurationText(type)}",
                    Modifier.padding(dimenDp(5)),
                    color = Color(0xffffffff),
                    fontSize = dimenSp(12),
                )
            }
        }

        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = dimenDp(13))
                .height(dimenDp(20))
                .background(Color.Transparent),
            contentAlignment = Alignment.CenterStart
        ) {
            if (isDragging.value) {
                // The same per-mille value divided by 1000 drives the bar. The Spacer below draws
                // the thumb by padding its start by 291dp times that fraction, clamped at 0 so a
                // leftward drag past the start keeps it at the left edge; a fraction of 0.7 places
                // it 203.7dp in.
                LinearProgressIndicator(
                    progress = (getProgressOffset(type) + (offset.value * 1000 / Tools.getScreenWidth(LocalContext.current))) / 1000,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimenDp(3)),
                    color = Color(0X8FF6F6F6),
                    trackColor = Color(0XFF4A413D),
                    strokeCap = StrokeCap.Round
                )
                //progress原生带动画，这里重新定义
                Spacer(
                    Modifier
                        .padding(start = (dimenDp(291)).times(((getProgressOffset(type) + (offset.value * 1000 / Tools.getScreenWidth(LocalContext.current))) / 1000).coerceAtLeast(0f)))
                        .width(dimenDp(3))
                        .height(dimenDp(9))
                        .background(Color.White, RoundedCornerShape(dimenDp(2)))
                )
            }
        }

        // A 1dp black line along the bottom appears only during a drag.
        if (isDragging.value)
            Spacer(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(dimenDp(1))
                    .background(
                        Color.Black,
                    )
            )
    }
}

/**
 * Each helper reads from VideoHomePlayer's instance for type 0 and from VideoDetailPlayer's for
 * any other value.
 */
fun getDurationText(type : Int):String {
    return if (type == 0){
        VideoHomePlayer.getInstance().getDurationText()
    }else{
        VideoDetailPlayer.getInstance().getDurationText()
    }
}

fun getProgressOffset(type : Int):Float{
    return if (type == 0){
        VideoHomePlayer.getInstance().getProgressOffset()
    }else{
        VideoDetailPlayer.getInstance().getProgressOffset()
    }
}

/**
 * The result is nullable, and the composable computes the preview time only inside let.
 */
fun getDurationMillis(type : Int):Long?{
    return if (type == 0){
        VideoHomePlayer.getInstance().getDurationMillis()
    }else{
        VideoDetailPlayer.getInstance().getDurationMillis()
    }
}
