/*
 * Draws a topic card: a full-width picture, a one-line title, up to ten news items laid out as a
 * vertical timeline, and a gray footer row that opens the topic's router.
 * ZhuantiTimeLineComposable builds the card, calls ZhuantiTextComposable for each shown item and
 * ends with TitleAndMore. Each item row starts with a timeline node from showSingleNode, whose
 * shape and color come from that item's isFirstModel and isLastModel flags. Tapping the card body
 * or an item opens its router and then saves read history, while the footer only opens the router.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantitimeline

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.utils.timeline.TimelineView
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

/**
 * Footer row with a label and a small arrow. The click modifier comes before padding, so the 7dp
 * top and bottom padding is part of the tap target.
 */
@Composable
fun TitleAndMore(
    item: ZhuantiTimeLineViewModel
){
    // The context is read during composition so the click lambda can use it later.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color(0xFFF8F8F8))
            .wrapContentHeight()
            .noAnimateClick(onClick = {
                IntentUtil.open(context, item.router)
            })
            .padding(top = 7.dimenDp, bottom = 7.dimenDp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        VocText(
            text = "查看全部",
            color = Color(0xFF6A6A6A),
            fontSize = 12.dimenSp,
            modifier = Modifier
                .padding(end = 3.dimenDp)
                .align(Alignment.CenterVertically))
        Image(
            painter = painterResource(id = R.mipmap.right_arrow_gray_999),
            contentDescription = null,
            modifier = Modifier.size(5.dimenDp, 8.dimenDp)
                .align(Alignment.CenterVertically)
        )
    }
}

/**
 * One timeline entry in two rows: a node with the publish time, then a connector beside the title.
 */
@Composable
fun ZhuantiTextComposable(
    item: ZhuantiTextViewModel
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .clickable(onClick = {
                IntentUtil.open(context, item.router)
                item.saveReadHistory()
            }),
    ) {
        // These defaults are the first-node look, a red node and red time text; the checks below
        // replace them.
        var type = TimelineView.NodeType.FIRST
        var color = Color(0xFFE32416)
        var colorText = Color(0xFFE32416)
        // The last item gets a LAST node with gray colors. An item flagged both first and last
        // also ends as LAST, because the middle check below then fails.
        if (item.isLastModel) {
            type = TimelineView.NodeType.LAST
            color = Color(0x33333333)
            colorText = Color(0xFF333333)
        }
        // An item with neither flag set gets a MIDDLE node.
        if (item.isLastModel == false && item.isFirstModel == false) {
            type = TimelineView.NodeType.MIDDLE
            color = Color(0x33333333)
            colorText = Color(0xFF333333)
        }

        // IntrinsicSize.Min makes the row as tall as its tallest child, so the node column
        // stretches to the text height.
        Row(
            modifier = Modifier.height(
                IntrinsicSize.Min
            ),
        ) {
            showSingleNode(
                type, color
            )
            // publish_time is taken as seconds and multiplied by 1000 because formatTime expects
            // milliseconds; for example 1700000000 becomes 1700000000000.
            VocText(
                text = DateUtil.formatTime(item.publish_time * 1000),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 6.dimenDp),
                fontSize = 10.dimenSp,
                color = colorText,
            )
        }

        Row(
            modifier = Modifier.height(
                IntrinsicSize.Min
            ),
        ) {
            // Under the title the line continues with SPACER. For the last item it is BLANK, so
            // the timeline stops at the last node.
            var type = TimelineView.NodeType.SPACER
            if (item.isLastModel) {
                type = TimelineView.NodeType.BLANK
            }
            showSingleNode(
                type, color
            )
            NewsCommonTitleComposable(
                viewModel = item,
                fontSize = 13,
                maxLine = 2,
                lineHeight = 20,
                color = Color(0xFF000000),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 6.dimenDp, top = 3.dimenDp, bottom = 13.dimenDp),
                rowScope = this,
            )
        }

    }
}

@Composable
fun ZhuantiTimeLineComposable(
    item: ZhuantiTimeLineViewModel
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier,
    ) {
        // Padding is applied before clickable, so the 13dp margin around the content does not
        // react to taps.
        Column(
            modifier = Modifier
                .padding(start = 13.dimenDp, top = 13.dimenDp, end = 13.dimenDp)
                .clickable(
                    onClick = {
                        IntentUtil.open(context, item.router)
                        item.saveReadHistory()
                    }
                ),
        ) {
            Column(
                modifier = Modifier,
            ) {

                // The picture has a fixed 74dp height. FillBounds stretches it to the full width
                // without keeping its aspect ratio.
                VocAsyncImage(
                    model = item.picture_url,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(74.dimenDp),
                    size = PICTURE_SIZE.SMALL,
                    contentScale = ContentScale.FillBounds,
                )

                NewsCommonTitleComposable(
                    viewModel = item,
                    maxLine = 1,
                    color = Color.Transparent,
                    modifier = Modifier.padding(top = 10.dimenDp),
                    columnScope = this,
                )
                Spacer(
                    modifier = Modifier
                        .padding(top = 10.dimenDp)
                )

                // At most the first 10 entries are shown
                item.topic.news.forEachIndexed{ index ,it->
                    if(index<10){
                        // Indexes 0 to 9 are drawn. The loop still visits every item after those
                        // but draws nothing for them.
                        ZhuantiTextComposable(item = it)
                    }
                }
                // The footer is drawn whatever the item count, even when there are fewer than ten
                // items.
                TitleAndMore(item = item)
            }
        }

        // Padding is applied before height and background. This gives 13dp of blank space, then a
        // 9dp gray band that separates this card from the next.
        Spacer(
            modifier = Modifier
                .padding(top = 13.dimenDp)
                .height(9.dimenDp)
                .fillMaxWidth()
                .background(color = Color(0xFFF8F8F8))
        )
    }
}

/**
 * Draws one node in an 8dp-wide column with a fixed circle style. Both callers pass a color, so
 * the default here is never used by this code.
 */
@Composable
private fun showSingleNode(type: TimelineView.NodeType, color: Color = Color(0xAA333333)) {
    TimelineView.TimelineNode(
        color,
        type,
        10f,
        .1f,
        Modifier.width(8.dimenDp),
        TimelineView.CircleType.CENTER_SOLID_BORDER_ALPHA,
        false,
    )
}
