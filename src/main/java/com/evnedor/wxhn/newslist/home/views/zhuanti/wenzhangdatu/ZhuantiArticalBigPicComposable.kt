/*
 * Builds a topic card for the news list: a two-line title, a 166dp cropped picture with its
 * caption over a dark gradient, one link row per related article, a centered "view all" footer,
 * and a full-width grey separator. ZhuantiArticalBigPicComposable is the entry point and composes
 * ZhuantiTextComposable and TitleAndMore. Every tappable region opens a router through IntentUtil.
 * The title, picture and link rows also call saveReadHistory, while the footer only opens the
 * router.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangdatu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

/**
 * Footer bar whose whole width is clickable and opens item.router, the same target as the card
 * title, but it does not record read history.
 */
@Composable
fun TitleAndMore(item: ZhuantiArticalBigPicViewModel) {
    // Read during composition because the click lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    Row(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(Color(0xFFF8F8F8))
        .clickable {
            IntentUtil.open(context, item.router)
        }
        .padding(top = 7.dimenDp, bottom = 7.dimenDp)
        .padding(horizontal = 13.dimenDp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        VocText(text = "查看全部",
            modifier = Modifier
                .padding(end = 3.dimenDp)
                .align(Alignment.CenterVertically),
            color = Color(0xFF6A6A6A),
            fontSize = 12.dimenSp)
        // The 8dp arrow is decorative, so it has no content description.
        Image(painter = painterResource(id = com.evnedor.wxhn.newslist.R.mipmap.right_arrow_gray_999),
            contentDescription = null,
            modifier = Modifier
                .size(8.dimenDp)
                .align(Alignment.CenterVertically))
    }
}

///大图
@Composable
fun ZhuantiArticalBigPicComposable(item: ZhuantiArticalBigPicViewModel) {
    val context = LocalContext.current
    // The outer column has no padding, so the separator below spans the full width while the card
    // content is inset 13dp on each side.
    Column {
        Column(modifier = Modifier.padding(start = 13.dimenDp, end = 13.dimenDp)) {
            // Only the title's own padded area is clickable here, and it goes to item.router
            // rather than the picture's route.
            NewsCommonTitleComposable(item,
                maxLine = 2,
                color = Color.Black,
                modifier = Modifier
                    .padding(top = 13.dimenDp, bottom = 6.dimenDp)
                    .clickable {
                        IntentUtil.open(context, item.router)
                        item.saveReadHistory()
                    },
                columnScope = this)
            // zIndex 1 draws the picture, links and footer above the title wherever they overlap.
            Column(
                modifier = Modifier
                    .zIndex(1f)
            ) {
                // 图片
                Box(modifier = Modifier
                    .height(166.dimenDp)
                    .fillMaxWidth(),
                    contentAlignment = Alignment.BottomStart) {
                    VocAsyncImage(model = item.picture_url,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(166.dimenDp)
                            .noAnimateClick {
                                // The picture has its own destination, pictureRouter, which can
                                // differ from the card's router.
                                IntentUtil.open(context, item.pictureRouter)
                                item.saveReadHistory()
                            },
                        contentScale = ContentScale.Crop,
                        size = PICTURE_SIZE.BIG)
                    // The gradient runs from fully transparent to 0x4d alpha black, about 30
                    // percent, so the white caption stays readable on bright images.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(Brush.verticalGradient(
                            listOf(Color(0x00000000), Color(0x4d000000))))) {
                        // A null picture_title is shown as empty text, and the gradient box is
                        // still laid out.
                        VocText(text = item.picture_title ?: "",
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(start = 9.dimenDp, end = 9.dimenDp, bottom = 5.dimenDp),
                            color = Color.White,
                            fontSize = 13.dimenSp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            textAlign = TextAlign.Start)
                    }
                }
                // One row per entry in topic.news, and an empty list shows no rows, but the spacer
                // and footer still appear.
                item.topic.news.forEach { model ->
                    ZhuantiTextComposable(model)
                }
                Spacer(modifier = Modifier.height(10.dimenDp))
                TitleAndMore(item)
            }
        }
        // Padding comes before the background, so of the 22dp total (13 + 9) only the lower 9dp is
        // painted grey.
        Spacer(modifier = Modifier
            .padding(top = 13.dimenDp)
            .height(9.dimenDp)
            .fillMaxWidth()
            .background(Color(0xFFF8F8F8)))
    }
}

///链接
@Composable
fun ZhuantiTextComposable(item: ZhuantiTextViewModel) {
    val context = LocalContext.current
    // Both paddings come before clickable, so the 6dp end gap and 10dp top gap are not part of the
    // tap area.
    Column(Modifier
        .padding(end = 6.dimenDp)
        .padding(top = 10.dimenDp)
        .clickable {
            IntentUtil.open(context, item.router)
            item.saveReadHistory()
        }) {
        Row {
            // A 4dp grey dot placed 8dp below the row top, so it lines up with the first title
            // line rather than the row's top edge.
            Spacer(
                modifier = Modifier
                    .padding(top = 8.dimenDp)
                    .size(4.dimenDp)
                    .clip(CircleShape)
                    .background(Color(0xFF9F9F9F))
            )
            // Passes the Row scope so the shared title composable can lay itself out as a row
            // child next to the dot.
            NewsCommonTitleComposable(item,
                fontSize = 13,
                maxLine = 2,
                color = Color(0xFF444444),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 5.dimenDp),
                rowScope = this)
        }
    }
}
