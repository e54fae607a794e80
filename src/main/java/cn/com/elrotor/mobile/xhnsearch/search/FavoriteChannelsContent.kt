/*
 * Draws a "favorite channels" block: a title row with a small icon, up to five channel chips, then
 * a 5dp gap and a 1dp full-width divider. Each chip shows a channel's name. Tapping the chip's
 * text opens that channel's list page through the news service. No state is kept, so each
 * recomposition rebuilds the chips from the list passed in.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.preferencefile.bean.OftenChannel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnsearch.R

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FavoriteChannelsContent(favoriteChannelsList: List<OftenChannel>?) {
    Column {
        // Centers the icon vertically against the title text, with a 4dp gap between them.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 11.dimenDp, top = 17.dimenDp, end = 11.dimenDp, bottom = 12.dimenDp)
        ) {
            VocText(
                text = "常去频道",
                color = Color.White,
                fontSize = 15.dimenSp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(4.dimenDp))
            VocAsyncImage(
                R.mipmap.favorite_channels,
                modifier = Modifier
                    .width(10.dimenDp)
                    .height(12.dimenDp)
            )
        }
        // Together with the index check below, at most five chips exist. They fit one row unless
        // the width runs out, in which case FlowRow wraps them.
        FlowRow(
            modifier = Modifier.padding(horizontal = 13.dimenDp),
            maxItemsInEachRow = 5
        ) {
            favoriteChannelsList!!.forEachIndexed { i, favoriteChannels ->
                // only the first five channels are shown
                if (i < 5) {
                    Row(
                        modifier = Modifier
                            .clickable { }
                    ) {
                        // Modifier order matters here. The bottom padding sits outside the
                        // background, so the gap between rows stays unfilled. The inner padding
                        // sits inside it, so the pale fill frames the text.
                        VocText(
                            text = (favoriteChannels.channelName
                                ?: ""),
                            fontSize = 13.dimenSp,
                            modifier = Modifier
                                .padding(bottom = 9.dimenDp)
                                .background(
                                    color = Color(0xFFF9F9F9)
                                )
                                .padding(horizontal = 13.dimenDp, vertical = 6.dimenDp)
                                .clickable {
                                    // The channel page gets the channel's id, name and type from
                                    // the tapped entry.
                                    SPIInstance.newsService.startColumnListActivity(
                                        false,
                                        favoriteChannels?.channelName,
                                        favoriteChannels?.channelId,
                                        type = favoriteChannels?.channelType,
                                    )
                                }
                        )
                        // Each chip is followed by a 4dp spacer, the last one included, which sets
                        // the gap between chips in a row.
                        Spacer(
                            modifier = Modifier.width(4.dimenDp)
                        )
                    }
                }
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(5.dimenDp)
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dimenDp)
                .background(Color(0x59EEEEEE))
        )
    }
}
