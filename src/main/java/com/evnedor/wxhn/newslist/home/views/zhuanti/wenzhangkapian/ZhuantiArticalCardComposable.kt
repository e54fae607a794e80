/*
 * Draws a topic card: a headline and cover image taken from the first entry of the topic's news
 * list, then a second title for the card item itself, an article count with a "更多" box, and a
 * light gray divider strip. Taps on the headline or the cover open the first entry's router and
 * save its read history. Taps on the lower title or the count row do the same for the card item.
 * The cover carries a duration badge at its bottom-right corner when the first entry wraps a video
 * with a positive duration, or a normal news item with non-empty duration text. Nothing is
 * composed when the news list is null or empty.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

/**
 * 专题文章卡片
 * */
@Composable
fun ZhuantiArticalCardComposable(item: ZhuantiArticalCardViewModel) {
    // Every later cast reads news[0], so this early return keeps that index valid; with no entries
    // not even the bottom divider strip is emitted.
    if (item.topic.news.isNullOrEmpty()) return
    // The context is read during composition so the click lambdas, which run later outside
    // composition, can hand it to IntentUtil.open.
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(top = dimenDp(13)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    )
    {
        // The headline comes from the first entry of topic.news, which must be a
        // ZhuantiTextViewModel; another type throws here. An empty list returns early above.
        NewsCommonTitleComposable((item.topic.news[0] as ZhuantiTextViewModel),
            maxLine = 2,
            modifier = Modifier
                .padding(horizontal = dimenDp(13))
                .clickable {
                    // The router is opened first, then the read history is saved; the cover box
                    // below repeats these same two steps, so the headline and the image lead to
                    // the same article.
                    IntentUtil.open(
                        context,
                        (item.topic.news[0] as ZhuantiTextViewModel).router
                    )
                    (item.topic.news[0] as ZhuantiTextViewModel).saveReadHistory()
                },
            columnScope = this)
        // This gap separates the headline from the gray block that follows.
        Spacer(modifier = Modifier.height(dimenDp(6)))
        // The inner column groups the cover, the item title and the count row on one light gray
        // background, inset 13 scaled dp on both sides.
        Column(
            modifier = Modifier
                .padding(horizontal = dimenDp(13))
                .background(Color(0xFFFAFAFA))
        ) {

            // fillMaxSize followed by height(166) gives the box the column's full width but a
            // fixed 166 scaled dp height; the badges inside are placed with align(BottomEnd).
            Box(modifier = Modifier
                .fillMaxSize()
                .height(dimenDp(166))
                .clickable {
                    IntentUtil.open(
                        context,
                        (item.topic.news[0] as ZhuantiTextViewModel).router
                    )
                    (item.topic.news[0] as ZhuantiTextViewModel).saveReadHistory()
                }) {
                // Crop scales the image to cover the whole box and trims the overflow, so a
                // picture of any aspect ratio fills the 166-high area.
                VocAsyncImage(
                    model = (item.topic.news[0] as ZhuantiTextViewModel).picture_url,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // An empty list has already returned before the card is drawn; this guard
                // only keeps the duration badges from being drawn when the check
                // fails.
                if (item.topic != null && item.topic.news != null && item.topic.news.isNotEmpty()) {
                    // A badge is shown for video entries only when videoPackage and its video are
                    // non-null and duration is above zero; the value goes through
                    // toFloat().toInt() before CommonTools.formatDuration, so any fractional part
                    // is dropped.
                    if ((item.topic.news[0] as ZhuantiTextViewModel).viewModel is VideoViewModel) {
                        ((item.topic.news[0] as ZhuantiTextViewModel).viewModel as VideoViewModel).videoPackage?.video?.run {
                            if (duration > 0) {
                                VideoTimeComposable(
                                    Modifier
                                        .padding(dimenDp(4))
                                        .clip(RoundedCornerShape(dimenDp(2)))
                                        .background(Color(0x33000000))
                                        .padding(horizontal = dimenDp(5), vertical = dimenDp(3))
                                        .align(Alignment.BottomEnd),
                                    time = CommonTools.formatDuration(duration.toFloat().toInt())
                                )
                            }
                        }
                    }
                    // The run block only recasts viewModel to NewsNormalViewModel so that its
                    // duration text can be read; a null viewModel or a null duration skips the
                    // badge.
                    if ((item.topic.news[0] as ZhuantiTextViewModel).viewModel is NewsNormalViewModel) {
                        (item.topic.news[0] as ZhuantiTextViewModel).viewModel?.run {
                            (item.topic.news[0] as ZhuantiTextViewModel).viewModel as NewsNormalViewModel
                        }?.duration?.run {
                            // Empty text or "0" (case-insensitive compare) means no duration, so
                            // no badge is shown; any other text is passed through unparsed as
                            // the time.
                            if (!(this.equals("") || this.equals(
                                    "0",
                                    true
                                ))
                            )
                                // This badge uses the same styling as the video badge: an outer
                                // margin of 4, corners rounded by 2 and a translucent black
                                // background behind padded text.
                                VideoTimeComposable(
                                    Modifier
                                        .padding(dimenDp(4))
                                        .clip(RoundedCornerShape(dimenDp(2)))
                                        .background(Color(0x33000000))
                                        .padding(horizontal = dimenDp(5), vertical = dimenDp(3))
                                        .align(Alignment.BottomEnd),
                                    time = this
                                )
                        }

                    }
                }
            }
            // This second title is built from the card item itself, not from the first news entry,
            // so its click opens item.router.
            NewsCommonTitleComposable(
                item,
                maxLine = 2,
                modifier = Modifier
                    .padding(horizontal = dimenDp(9))
                    .padding(top = dimenDp(9))
                    .clickable {
                        IntentUtil.open(context, item.router)
                        item.saveReadHistory()
                    },
                columnScope = this)
            // The row has the same click action as the title above, and because it fills the
            // width, a tap anywhere on it, including the "更多" box, opens the item.
            Row(
                modifier = Modifier
                    .padding(horizontal = dimenDp(9))
                    .padding(top = dimenDp(7))
                    .fillMaxWidth()
                    .clickable {
                        IntentUtil.open(context, item.router)
                        item.saveReadHistory()
                    }
                ,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The collection's count is used only when both collection_id and collection are
                // non-null; for example, if collection_id is set but collection is null, the text
                // falls back to topic.count.
                VocText(
                    text =  if(item.collection_id != null&&item.collection!=null)"共${item.collection.count}篇资讯"
                    else "共${item.topic.count}篇资讯",
                    modifier = Modifier.wrapContentHeight(),
                    color = Color(0xFF898989),
                    fontSize = 10.dimenSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,

                    )
                // The weighted spacer takes up all the leftover width, which pushes the "更多" box
                // to the trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                // The 0.5.dp border is given in raw dp rather than through dimenDp, unlike the
                // padding around it.
                Row(
                    modifier = Modifier
                        .border(0.5.dp, Color(0xFFBDB2B2))
                        .padding(top = dimenDp(2), bottom = dimenDp(2))
                        .padding(horizontal = dimenDp(5))
                ) {
                    VocText(
                        text = "更多", modifier = Modifier.wrapContentWidth(),
                        color = Color(0xFF303030),
                        fontSize = 10.dimenSp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.width(dimenDp(1)))
                    // The arrow is fixed at 4 by 12 scaled dp, and Fit keeps the drawable's aspect
                    // ratio inside that box.
                    Image(
                        painter = painterResource(id = R.mipmap.right_arrow_gray_30),
                        modifier = Modifier
                            .width(dimenDp(4))
                            .height(dimenDp(12)),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // This spacer adds bottom padding inside the gray block, below the count row.
            Spacer(
                modifier = Modifier
                    .height(dimenDp(9))
                    .fillMaxWidth()
            )

        }
        // The padding is applied before the height and the background, so the strip takes 13 + 9 =
        // 22 in height but only the lower 9 is painted.
        Spacer(
            modifier = Modifier
                .padding(top = dimenDp(13))
                .height(dimenDp(9))
                .fillMaxWidth()
                .background(Color(0xFFF8F8F8))
        )
    }
}
