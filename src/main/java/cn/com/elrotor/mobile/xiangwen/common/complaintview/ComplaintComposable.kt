/*
 * Draws one question-or-complaint card from a ComplaintViewModel and handles taps on it. The card
 * shows a title, optional body text, then either up to three thumbnails or one video cover, then
 * location and publish time, and, for responded items, a corner stamp and a responder line. The
 * whole card is one clickable Column. Taps go through a remembered timestamp that debounces them.
 * A tap then either shows a toast or passes the item's id, raw data, URL and title to
 * XiangWenService.shareContent. Nothing is written back to data, so every branch re-reads it on
 * each recomposition.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarSpacing
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xiangwen.R

@Composable
fun ComplaintComposable(data: ComplaintViewModel) {
    val context = LocalContext.current
    // Held with remember, so the time survives recomposition but resets to 0 if the card leaves
    // the composition and comes back. Starting at 0 lets the first tap through, because the
    // current time minus 800 is far above 0.
    var lastClickTime by remember { mutableStateOf(0L) }
    val onClick = {
        val time: Long = System.currentTimeMillis()
        // ignore clicks within 800 ms of the previous handled one
        if (time - 800 >= lastClickTime) {
            // Only an auditStatus of exactly "0" blocks opening and shows a toast saying the
            // content is still under review. Null, empty or any other value falls through to the
            // share call.
            if (!TextUtils.isEmpty(data.auditStatus) && "0" == data.auditStatus) {
                MyToast.show(context, "您发布的内容因处于审核中，请您在审核通过后再查看")
            } else {
                // The service is looked up again on every tap that passes the debounce; it is not
                // cached between taps.
                val camera =
                    VocServiceLoader.load(XiangWenService::class.java)
                // The raw data is passed as its toString() form, so the receiver gets whatever
                // string that type produces.
                camera.shareContent(data.newsId, data.rawData.toString(), data.newsUrl, data.newsTitle)
            }
            // The timestamp is updated in both branches. A tap that only showed the review toast
            // still starts a new 800 ms window.
            lastClickTime = time
        }
    }

    // The click area covers the whole card, including the divider strip at the bottom when
    // showDivider is true.
    Column(
        modifier = Modifier
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // isResponded controls two things: this stamp in the card's top-right corner and the
            // responder row further down. The stamp is drawn first in the Box, so the padded text
            // column drawn after it lies on top where they overlap.
            if (data.isResponded) {
                VocAsyncImage(
                    model = R.mipmap.responsed,
                    modifier = Modifier
                        .width(dimenDp(45))
                        .height(dimenDp(45))
                        .align(Alignment.TopEnd),
                )
            }

            Column(modifier = Modifier.padding(dimenDp(13))) {
                // The !! means getComposeTitle() must return non-null for every item, or composing
                // the card throws.
                VocText(
                    text = data.getComposeTitle()!!,
                    fontSize = dimenSp(15),
                    color = Color.Black,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    lineHeight = dimenSp(19),
                )
                Spacer(modifier = Modifier.padding(top = dimenDp(6)))


                // The guard tests content, but composeContent is what gets shown. composeContent
                // must therefore be non-null whenever content is non-empty, or the !! throws.
                if (!TextUtils.isEmpty(data.content)) {
                    VocText(
                        text = data.composeContent!!,
                        fontSize = dimenSp(12),
                        color = Color(0xFF191F24),
                        lineHeight = dimenSp(18),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

                //普通图片列表
                if (TextUtils.isEmpty(data.videoCover) && !TextUtils.isEmpty(data.picture1)) {
                    // Thumbnails appear only when there is no video cover and picture1 is set. An
                    // item with only picture2 or picture3 shows no images at all.
                    Spacer(modifier = Modifier.height(dimenDp(9)))
                    // The 3 dp spacers are placed whether or not their neighbouring picture
                    // exists. With all three pictures the row is 3 × 96 + 3 × 3 = 297 dp wide;
                    // with only picture1 the two empty slots still leave 9 dp of spacing.
                    Row {
                        if (!TextUtils.isEmpty(data.picture1)) {
                            VocAsyncImage(
                                model = data.picture1!!,
                                modifier = Modifier
                                    .width(dimenDp(96))
                                    .height(dimenDp(63))
                                    .clip(RoundedCornerShape(8f)),
                                size = PICTURE_SIZE.SMALL,
                                contentScale = ContentScale.Crop,
                            )
                        }
                        Spacer(modifier = Modifier.width(dimenDp(3)))
                        if (!TextUtils.isEmpty(data.picture2)) {
                            VocAsyncImage(
                                model = data.picture2!!,
                                modifier = Modifier
                                    .width(dimenDp(96))
                                    .height(dimenDp(63))
                                    .clip(RoundedCornerShape(8f)),
                                size = PICTURE_SIZE.SMALL,
                                contentScale = ContentScale.Crop,
                            )
                        }
                        Spacer(modifier = Modifier.width(dimenDp(3)))
                        if (!TextUtils.isEmpty(data.picture3)) {
                            VocAsyncImage(
                                model = data.picture3!!,
                                modifier = Modifier
                                    .width(dimenDp(96))
                                    .height(dimenDp(63))
                                    .clip(RoundedCornerShape(8f)),
                                size = PICTURE_SIZE.SMALL,
                                contentScale = ContentScale.Crop,
                            )
                        }
                        Spacer(modifier = Modifier.width(dimenDp(3)))
                    }
                }

                //视频封面
                if (!TextUtils.isEmpty(data.videoCover)) {
                    // A video cover takes the place of the thumbnail row. It fills the card width
                    // at 166 dp high, cropped, and the 20 dp play icon is centred over it because
                    // it comes second in the Box.
                    Spacer(modifier = Modifier.height(dimenDp(9)))
                    Box {
                        VocAsyncImage(
                            model = data.videoCover!!,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimenDp(166))
                                .clip(RoundedCornerShape(8f)),
                            contentScale = ContentScale.Crop,
                        )
                        VocAsyncImage(
                            model = R.mipmap.icon_news_item_thumb_video,
                            modifier = Modifier
                                .width(dimenDp(20))
                                .height(dimenDp(20))
                                .align(Alignment.Center)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(dimenDp(12)))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The location icon is skipped when location is empty, but the 2 dp spacer and
                    // an empty text are still laid out. The publish time therefore stays in the
                    // same place either way.
                    if (!TextUtils.isEmpty(data.location)) {
                        VocAsyncImage(
                            model = R.mipmap.ic_xiangwen_location, modifier = Modifier
                                .width(dimenDp(8))
                                .height(dimenDp(9))
                        )
                    }
                    Spacer(modifier = Modifier.width(dimenDp(2)))
                    VocText(
                        data.location ?: "",
                        fontSize = dimenSp(10),
                        color = Color(0xFFB7B7B7),
                    )
                    // The weighted spacer takes all leftover width, which pushes the publish time
                    // to the right edge no matter how long the location is.
                    Spacer(modifier = Modifier.weight(1f))
                    VocText(
                        data.publishTime ?: "",
                        fontSize = dimenSp(10),
                        color = Color(0xFFB7B7B7),
                    )
                }

                if (data.isResponded) {
                    Spacer(modifier = Modifier.height(dimenDp(6)))
                    // The Box is 29 dp tall, while the background image is 25 dp and sits at the
                    // Box's default top-start. The Row fills the full 29 dp, so its text is
                    // centred over the whole Box height rather than over the image alone.
                    Box(
                        modifier = Modifier
                            .height(dimenDp(29)),
                    ) {
                        VocAsyncImage(
                            R.drawable.official_response_background,
                            contentScale = ContentScale.FillBounds,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimenDp(25))
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A gradient needs at least two colors, so a single tag color is
                            // repeated to give a flat fill; more than two colors are all used, and
                            // with none the fill is transparent.
                            val mutableList: List<Color> =
                                if (data.tagColors.size == 1) {
                                    listOf(
                                        data.tagColors[0].parseColor(),
                                        data.tagColors[0].parseColor()
                                    )
                                } else if (data.tagColors.size == 2) {
                                    listOf(
                                        data.tagColors[0].parseColor(),
                                        data.tagColors[1].parseColor()
                                    )
                                } else {
                                    data.tagColors.map { it.parseColor() }
                                        .ifEmpty { listOf(Color.Transparent, Color.Transparent) }
                                }
                            // The tag is white text on the gradient built above. Turning off font
                            // padding keeps the coloured background close to the glyphs, and the
                            // extra 1 dp of padding sits inside the coloured area because padding
                            // comes after background.
                            VocText(
                                data.responderTag ?: "",
                                fontSize = dimenSp(8),
                                color = Color.White,
                                modifier = Modifier
                                    .background(Brush.linearGradient(colors = mutableList))
                                    .padding(dimenDp(1))
                                    .align(Alignment.CenterVertically),
                                style = TextStyle(
                                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                                ),
                            )
                            ActionBarSpacing(7, Modifier)
                            // The responder name is capped at 145 dp and cut to one ellipsized
                            // line, so a long name cannot push the following label off the row.
                            VocText(
                                data.responderName ?: "",
                                modifier = Modifier
                                    .widthIn(dimenDp(0), dimenDp(145))
                                    .align(Alignment.CenterVertically),
                                fontSize = dimenSp(11),
                                color = Color.Black,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            Spacer(modifier = Modifier.width(dimenDp(5)))
                            // This is a fixed grey label meaning "replied to this question". It
                            // has the same 145 dp cap and one-line ellipsis as the name before it.
                            VocText(
                                "回复了该提问",
                                modifier = Modifier
                                    .widthIn(dimenDp(0), dimenDp(145))
                                    .align(Alignment.CenterVertically),
                                fontSize = dimenSp(10),
                                color = Color(0xFFB7B7B7),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
        // The 7 dp light strip lies outside the 13 dp padded column, so it spans the full card
        // width and separates this card from the next one in the list.
        if (data.showDivider) {
            Spacer(
                modifier = Modifier
                    .background(Color(0xFFF9FAF9))
                    .fillMaxWidth()
                    .height(dimenDp(7))
            )
        }
    }
}
