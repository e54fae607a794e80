/*
 * Renders a topic card for a news list: a cropped banner, a two-line title, up to ten bulleted
 * news titles from the topic, a grey "查看全部" footer bar, then a grey separator strip.
 * zhuantiBigPicComposable builds the card, calling zhuantiTextComposable for each listed news
 * entry and titleAndMore for the footer. Tapping the card or a news entry opens that item's router
 * through IntentUtil and then calls its saveReadHistory, while the footer only opens the router.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantibigpicture

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.zIndex
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

/**
 * Footer bar; its handler opens the card's router but, unlike the other tap targets here, records
 * no read history.
 */
@Composable
fun titleAndMore(item: ZhuantiBigPicViewModel) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF8F8F8))
            .height(29.dimenDp)
            .noAnimateClick {
                IntentUtil.open(context, item.router)
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        VocText(
            "查看全部",
            modifier = Modifier
                .padding(end = 3.dimenDp)
                .align(Alignment.CenterVertically),
            color = Color(0xFF6A6A6A),
            fontSize = 12.dimenSp
        )
        // The null content description leaves the arrow undescribed, so the text beside it carries
        // the meaning.
        Image(
            painterResource(R.mipmap.right_arrow_gray_999),
            null, modifier = Modifier
                .size(5.dimenDp, 8.dimenDp)
                .align(Alignment.CenterVertically)
        )
    }
}

/**
 * The outer Column's click covers the whole card, the separator included; nested news rows and the
 * footer carry their own click handlers.
 */
@Composable
fun zhuantiBigPicComposable(item: ZhuantiBigPicViewModel) {
    val context = LocalContext.current
    Column(modifier = Modifier.clickable {
        IntentUtil.open(context, item.router)
        item.saveReadHistory()
    }) {
        // Padding comes before background, so the white area is inset 13dp from the top and sides,
        // and zIndex(1f) draws it above the separator sibling.
        Column(
            modifier = Modifier
                .padding(top = 13.dimenDp)
                .padding(horizontal = 13.dimenDp)
                .background(Color.White)
                .zIndex(1f)
        ) {
            // Fixed 74dp height with Crop fills the width and trims the overflow; the content
            // description is empty.
            VocAsyncImage(
                item.picture_url,
                "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(74.dimenDp),
                contentScale = ContentScale.Crop,
                size = PICTURE_SIZE.SMALL
            )
            // Passes this Column's receiver scope so the shared title composable can lay out
            // within it.
            NewsCommonTitleComposable(
                item,
                maxLine = 2,
                color = Color.Black,
                modifier = Modifier.padding(top = 10.dimenDp),
                columnScope = this
            )
            // Only the first 10 news of the topic are listed
            item.topic.news.forEachIndexed { index, item ->
                if (index < 10) {
                    // Inside this lambda `item` is the news entry, shadowing the card; with 15
                    // entries, indices 0–9 render and 10–14 are still iterated but skipped.
                    zhuantiTextComposable(item)
                }
            }
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(13.dimenDp)
            )
            titleAndMore(item)
        }
        // Padding precedes height and background, so the element is 22dp tall but only the bottom
        // 9dp is painted grey.
        Spacer(
            Modifier
                .padding(top = 13.dimenDp)
                .height(9.dimenDp)
                .fillMaxWidth()
                .background(Color(0xFFF8F8F8))
        )
    }
}

@Composable
fun zhuantiTextComposable(item: ZhuantiTextViewModel) {
    val context = LocalContext.current
    // Padding is applied before clickable, so the 6dp end and 10dp top margins do not react to
    // taps.
    Column(
        modifier = Modifier
            .padding(end = 6.dimenDp)
            .padding(top = 10.dimenDp)
            .clickable {
                IntentUtil.open(context, item.router)
                item.saveReadHistory()
            }
    ) {
        Row {
            // A 4dp bullet: the 8dp top padding makes the box 12dp tall with the dot at its
            // bottom, and clipping before background makes it round.
            Spacer(
                Modifier
                    .padding(top = 8.dimenDp)
                    .size(4.dimenDp)
                    .clip(CircleShape)
                    .background(Color(0xFF9F9F9F))
            )
            NewsCommonTitleComposable(
                item,
                fontSize = 13,
                color = Color(0xFF444444),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 5.dimenDp),
                rowScope = this
            )
        }
    }
}
