/*
 * Renders a home-feed card from a JingXuanVerticalViewModel. The card has a bold title, a bordered
 * "更多" link and a horizontal strip of fixed-size portrait tiles. The header link picks its
 * destination from the model's link fields, using SchemeUtil, VideoColletionUtil or IntentUtil.
 * Each tile opens its own router through IntentUtil. The strip's scroll offset lives in a
 * LazyListState remembered by this composable.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuanvertical

import android.net.Uri
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewUnderLineTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil

@Composable
fun JingXuanVerticalComposable(item: JingXuanVerticalViewModel) {
    val context = LocalContext.current
    // Remembered, so the strip keeps its horizontal scroll position when the card recomposes after
    // the model changes.
    val lazyListState: LazyListState = rememberLazyListState()
    Column(modifier = Modifier.fillMaxWidth()) {
        // The light grey fill spans the full card width, and the inner column adds 13 of vertical
        // padding above the header and below the strip.
        Box(modifier = Modifier.fillMaxWidth().background(Color(0xFFF9FAF9))) {
            Column(modifier = Modifier.fillMaxWidth().padding(
                top = dimenDp(13), bottom = dimenDp(13)
            )) {
                Row(modifier = Modifier.fillMaxWidth().padding(
                    start = dimenDp(13), end = dimenDp(13), bottom = dimenDp(10)
                ), verticalAlignment = Alignment.CenterVertically) {
                    // Weight 1f gives the title all the width the "more" chip leaves over. A long
                    // title then wraps to at most two lines instead of pushing the chip off the
                    // row.
                    Box(modifier = Modifier.weight(1f)) {
                        NewUnderLineTitleComposable(
                            text = item.titleBuilder.toString(),
                            fontSize = 15,
                            maxLine = 2,
                            color = Color.Black,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // The border comes before padding in the chain, so it is drawn around the
                    // outside of the 5/2 insets that surround the label and arrow.
                    Row(modifier = Modifier.border(0.5.dp, Color.LightGray).padding(
                        start = dimenDp(5), top = dimenDp(2), end = dimenDp(5), bottom = dimenDp(2)
                    ).clickable {
                        // A scheme link wins over a video collection, which wins over the router
                        if (!TextUtils.isEmpty(item.moreUrl)) {
                            // TextUtils.isEmpty treats null and "" alike, so a missing moreUrl
                            // falls through to the collection check.
                            SchemeUtil.openUri(context, Uri.parse(item.moreUrl))
                        } else if (!TextUtils.isEmpty(item.collection_id)) {
                            // The collection id, title and url are passed on as they are. Only the
                            // id is checked for emptiness.
                            VideoColletionUtil.openCollection(
                                item.collection_id,
                                item.collection_title,
                                item.collection_url
                            )
                        } else {
                            // This is reached when both moreUrl and collection_id are empty.
                            // Unlike the tile click, router is passed without a null check.
                            IntentUtil.open(context, item.router)
                        }
                    }, verticalAlignment = Alignment.CenterVertically) {
                        VocText(
                            text = "更多",
                            modifier = Modifier,
                            color = Color(0xFF333333),
                            fontSize = 10.dimenSp
                        )
                        // AsyncImage is given a mipmap resource id as its model. This draws a 4×7
                        // arrow, spaced 3 from the label.
                        AsyncImage(
                            model = R.mipmap.icon_live_arrow,
                            contentDescription = null,
                            modifier = Modifier.padding(start = dimenDp(3)).size(
                                width = dimenDp(4), height = dimenDp(7)
                            )
                        )
                    }
                }
                // With an empty data list the strip is left out entirely, while the header and its
                // link still show.
                if (!item.data.isEmpty()) {
                    // The 13 content padding lines up the first and last tiles with the header's
                    // 13 insets, while still letting tiles scroll to the screen edge. Tiles are 4
                    // apart.
                    LazyRow(
                        state = lazyListState, contentPadding = PaddingValues(start = dimenDp(13), end = dimenDp(13)), horizontalArrangement = Arrangement.spacedBy(
                            dimenDp(4),
                        )
                    ) {
                        // The lambda parameter shadows the outer view model. Inside the tile, item
                        // means the list element, so its router, pic, showTitle and title are read
                        // from each entry.
                        items(item.data){ item ->
                            Box(
                                modifier = Modifier.size(width = dimenDp(130), height = dimenDp(173)).background(Color.White).clickable {
                                    // A tile whose router is null can be tapped but opens nothing.
                                    item.router?.let { router ->
                                        IntentUtil.open(context, router)
                                    }
                                },
                            ) {
                                // The picture fills the 130×173 tile with Fit scaling. An image
                                // whose aspect differs is shown whole, with white bars from the
                                // tile background.
                                VocAsyncImage(
                                    model = item.pic,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit,
                                    size = PICTURE_SIZE.MIDDLE
                                )
                                // The gradient band and caption are drawn only for entries with
                                // showTitle set. Other tiles show the bare picture.
                                if (item.showTitle) {
                                    // A 58-tall band sits at the bottom of the tile. It fades from
                                    // transparent white to translucent black so the white caption
                                    // stays readable over bright pictures.
                                    Box(
                                        modifier = Modifier.height(dimenDp(58)).fillMaxWidth()
                                            .align(Alignment.BottomEnd)
                                            .background(Brush.verticalGradient(listOf(Color(0x00FFFFFF), Color(0x8C000000))))
                                    ) {
                                        // The caption is limited to two lines of 12 sp text with
                                        // 19 sp line height, and anything longer ends in an
                                        // ellipsis.
                                        VocText(
                                            text = item.title.toString(),
                                            modifier = Modifier.fillMaxSize()
                                                .padding(start = dimenDp(9), top = dimenDp(12), end = dimenDp(13), bottom = dimenDp(10))
                                                .align(Alignment.BottomEnd),
                                            color = Color.White,
                                            fontSize = 12.dimenSp,
                                            lineHeight = 19.dimenSp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 2
                                        )
                                    }
                                }
                                // This badge is declared last, so it draws above the picture and
                                // gradient. It sits 10 in from the top-start corner as a 20-wide
                                // translucent circle with a centred icon.
                                Box(
                                    modifier = Modifier.padding(start = dimenDp(10), top = dimenDp(10)).size(dimenDp(20))
                                        .background(Color(0x18000000), CircleShape)
                                ) {
                                    VocAsyncImage(
                                        model = R.mipmap.ic_time_arrow,
                                        modifier = Modifier.size(width = dimenDp(9), height = dimenDp(10))
                                            .align(Alignment.Center),
                                        contentScale = ContentScale.Fit
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
