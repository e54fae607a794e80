/*
 * Renders one topic block with a clickable header row and a horizontally scrolling strip of news
 * cards, followed by a thin divider. The header's title area and its small label chip both lead to
 * the same place: the video collection when `collection_id` is non-empty, otherwise the topic's
 * router. Each card opens its own news item's router instead. When the topic has no news, only the
 * header and the divider are drawn.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil

/**
 * Reads everything from the single view model passed in and keeps no state of its own except the
 * scroll position of the strip.
 */
@Composable
fun ZhuantiSingleHorizontalComposable(item: ZhuantiSinglePictureHorizontalScrollViewModel) {
    // Captured here because `LocalContext.current` can only be read during composition, while the
    // click lambdas below run later, outside composition.
    val context = LocalContext.current
    // Remembered so the strip keeps its scroll offset across recompositions of this block.
    val lazyListState = rememberLazyListState()
    // The outer column only stacks the padded content block above the divider, so the divider sits
    // outside the 13dp vertical padding.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 13.dimenDp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // `clickable` comes before `padding` in the chain, so the tap area of the header
            // covers its 13dp side and 10dp bottom padding too.
            Row(
                modifier = Modifier
                    // Opens the video collection when one is set, otherwise the topic's route
                    .clickable {
                        if (!TextUtils.isEmpty(item.collection_id)) {
                            VideoColletionUtil.openCollection(item.collection_id, item.collection_title, item.collection_url)
                        } else{
                            IntentUtil.open(context, item.router)
                        }
                    }
                    .fillMaxWidth()
                    .padding(start = 13.dimenDp, end = 13.dimenDp, bottom = 10.dimenDp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title is limited to two lines and receives this row's scope.
                NewsCommonTitleComposable(item, maxLine = 2, color = Color.Black, rowScope = this)

                // Border is applied before padding, so the border encloses the 5dp/2dp inner
                // padding. `clickable` comes after the padding, so taps on that padding ring are
                // not handled here and fall through to the header row's handler, which runs the
                // same branch.
                Row(
                    Modifier
                        .border(0.5.dp, Color.LightGray)
                        .padding(start = 5.dimenDp, top = 2.dimenDp, bottom = 2.dimenDp, end = 5.dimenDp)
                        .clickable(
                        ) {
                            // A tap handled by this nested clickable does not also trigger the
                            // enclosing row's click, so each tap runs the branch once.
                            if (!TextUtils.isEmpty(item.collection_id)) {
                                VideoColletionUtil.openCollection(item.collection_id, item.collection_title, item.collection_url)
                            }  else{
                                IntentUtil.open(context, item.router)
                            }
                        }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                    // A small text label followed by a fixed 4x7dp arrow image loaded from a local
                    // mipmap resource.
                    VocText("\u66f4\u591a", fontSize = 10.dimenSp, color = Color(0xff333333))
                    AsyncImage(model = R.mipmap.icon_live_arrow, contentDescription = null, modifier = Modifier
                        .padding(start = 3.dimenDp)
                        .width(4.dimenDp)
                        .height(7.dimenDp))

                }

            }

            // When `news` is null or empty, the whole strip is skipped and no empty scroll area
            // takes up height.
            val newsList = item.topic.news
            if (!newsList.isNullOrEmpty()) {
                LazyRow(
                    modifier = Modifier.padding(horizontal = 13.dimenDp),
                    state = lazyListState,
                    horizontalArrangement = Arrangement.spacedBy(4.dimenDp)
                ) {
                    // Each news entry becomes one fixed 276dp wide card. No key is given, so the
                    // items are identified by their position in the list.
                    items(item.topic.news) { newsItem ->
                        Column(
                            modifier = Modifier
                                .width(276.dimenDp)
                                .clickable {
                                    IntentUtil.open(context, newsItem.router)
                                }
                                .background(Color(0xccF7F8FB))
                                .padding(
                                    horizontal = 11.dimenDp,
                                    vertical = 9.dimenDp
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title takes the width left after the 95dp thumbnail and its 9dp
                            // gap, through `weight(1f)`. Its 36dp minimum height equals two lines
                            // at 18sp line height (2 × 18 = 36) at default font scale, so one-line
                            // titles still reserve two lines and the cards line up.
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                VocText(
                                    text = newsItem.title.toString(),
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(end = 9.dimenDp)
                                        .defaultMinSize(minHeight = 36.dimenDp),
                                    color = Color(
                                        0xff131516
                                    ), fontSize = 14.dimenSp,
                                    lineHeight = 18.dimenSp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                )
                                // The thumbnail box has a fixed 95x63dp size, and `Crop` fills it
                                // whatever the image's aspect ratio.
                                Box(
                                    modifier = Modifier
                                        .width(95.dimenDp)
                                        .height(63.dimenDp), contentAlignment = Alignment.TopStart
                                ) {

                                    VocAsyncImage(
                                        model = newsItem.picture_url,
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop
                                    )
                                    (newsItem.viewModel as? NewsNormalViewModel)?.duration?.let {
                                    // Drawn only when the item's view model is a
                                    // `NewsNormalViewModel` with a non-null duration, because the
                                    // safe cast gives null for any other type. The first 4dp
                                    // padding insets the badge from the corner, and the background
                                    // plus inner padding then form the badge itself at the
                                    // bottom-end.
                                    VideoTimeComposable(
                                        modifier = Modifier
                                            .padding(4.dimenDp)
                                            .background(Color(0x33000000))
                                            .padding(horizontal = 5.dimenDp, vertical = 3.dimenDp)
                                            .align(Alignment.BottomEnd), time = it)
                                    }
                                }
                            }
                            // Meta line under the title, 6dp below it, holding the category name
                            // and, when available, the formatted publish time.
                            Row(
                                modifier = Modifier
                                    .padding(top = 6.dimenDp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // `class_name` is shown as given, with no empty check, so an empty
                                // value simply renders nothing visible while the date keeps its
                                // 5dp offset.
                                VocText(
                                    text = newsItem.class_name, color = Color(
                                        0xff9EA4A9
                                    ), fontSize = 10.dimenSp
                                )
                                // The date shown on each card comes from that card's own news
                                // item publish time. The label is
                                // left out entirely when formatting yields null or empty, which
                                // also drops its 5dp start padding.
                                if (!DateUtil.formatTime(newsItem.publish_time).isNullOrEmpty()) {
                                    VocText(
                                        text = DateUtil.formatTime(newsItem.publish_time),
                                        modifier = Modifier.padding(start = 5.dimenDp),
                                        color = Color(
                                            0xff9EA4A9
                                        ),
                                        fontSize = 10.dimenSp
                                    )
                                }
                            }
                        }
                    }
                }
            }

        }

        // A 0.8dp high light-gray line inset 13dp on each side, drawn after the block whether or
        // not the strip was shown.
        Box(
            modifier = Modifier
                .padding(horizontal = 13.dimenDp)
                .fillMaxWidth()
                .height(0.8f.dp)
                .background(Color(
                    0xffECECEC
                ))
        )

    }

}
