/*
 * Draws one row of the speed list: the speed as text, a marker image, and a thin divider beneath.
 * Text and marker are highlighted when the row's value equals the player's current speed. A click
 * on the row passes the row's value to SpeedApplyAction.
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
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.hexToColor
import cn.com.elrotor.composebase.modifierext.withClick
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.speech.R

internal class AudioSpeedItemRenderer(private val list: List<Float>) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // Throws if index is outside the list, so callers pass indices from 0 until list.size.
        val floatValue = list[index]

        Column(
            modifier = Modifier.padding(
                horizontal = dimenDp(13),
                vertical = 0.dp,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The click action is built from this row's floatValue, so each row applies its own
            // speed.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = dimenDp(14),
                        bottom = dimenDp(10),
                        start = 0.dp,
                        end = 0.dp
                    )
                    .withClick(
                        onClick = SpeedApplyAction(floatValue)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label is the value plus "x": 1.5f gives "1.5x", and 1f gives "1.0x(正常)". The
                // weight pushes the image to the row's end. Selection uses exact float equality
                // with the service's current value, so if the service or its flow is null, no row
                // is shown as selected.
                VocText(
                    text = "${floatValue}x"+if (floatValue==1f) "(正常)" else "",
                    modifier = Modifier.weight(1f),
                    color =
                        if (floatValue == SPIInstance.audioPlayerService?.floatFlow?.value)
                            hexToColor("#FF5639")
                        else
                            hexToColor("#191F24"),
                    fontSize = dimenSp(14),
                )
                // Uses the same comparison as the text colour, so the text and the marker always
                // agree on which row is selected.
                VocAsyncImage(
                    modifier = Modifier.size(dimenDp(14)),
                    res = if (floatValue == SPIInstance.audioPlayerService?.floatFlow?.value)
                        R.mipmap.ic_audio_select
                    else
                        R.mipmap.ic_audio_unselect

                )
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = hexToColor("#F5F5F5")
            )
        }

    }
}
