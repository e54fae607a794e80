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
import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.mobile.common.preferencefile.bean.OftenChannel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnsearch.R

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FavoriteChannelsContent(favoriteChannelsList: List<OftenChannel>?) {
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 11.scaledDp, top = 17.scaledDp, end = 11.scaledDp, bottom = 12.scaledDp)
        ) {
            VocText(
                text = "常去频道",
                color = Color.White,
                textSize = 15.scaledSp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(4.scaledDp))
            VocAsyncImage(
                resid = R.mipmap.favorite_channels,
                modifier = Modifier
                    .width(10.scaledDp)
                    .height(12.scaledDp)
            )
        }
        // Five items per row together with the index check below means at most one row of chips is
        // ever laid out.
        FlowRow(
            modifier = Modifier.padding(horizontal = 13.scaledDp),
            maxItemsInEachRow = 5
        ) {
            // The list must not be null here; a null list throws before any chip is drawn, and an
            // empty list leaves the flow row blank.
            favoriteChannelsList!!.forEachIndexed { i, favoriteChannels ->
                // only the first five channels are shown
                if (i < 5) {
                    // This outer click handler is empty; only taps on the text chip open a
                    // channel.
                    Row(
                        modifier = Modifier
                            .clickable { }
                    ) {
                        // A missing channel name shows as an empty chip that can still be tapped.
                        VocText(
                            text = (favoriteChannels.channelName
                                ?: ""),
                            textSize = 13.scaledSp,
                            modifier = Modifier
                                .padding(bottom = 9.scaledDp)
                                .background(
                                    color = Color(0xFFF9F9F9)
                                )
                                .padding(horizontal = 13.scaledDp, vertical = 6.scaledDp)
                                .clickable {
                                    // The channel type is passed as the url argument; the detail
                                    // screen gets the channel's id, name and type from the tapped
                                    // entry.
                                    SPIInstance.newsService.startNewsDetailActivity(
                                        channelId = favoriteChannels?.channelId,
                                        channelName = favoriteChannels?.channelName,
                                        url = favoriteChannels?.channelType,
                                    )
                                }
                        )
                        Spacer(
                            modifier = Modifier.width(4.scaledDp)
                        )
                    }
                }
            }
        }
        // A 5dp gap, then a 1dp translucent divider closes the section.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(5.scaledDp)
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.scaledDp)
                .background(Color(0x59EEEEEE))
        )
    }
}
