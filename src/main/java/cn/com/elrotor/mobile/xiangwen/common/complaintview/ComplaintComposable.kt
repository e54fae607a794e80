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
import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.composebase.splashactivity.utils.toComposeColor
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarSpacing
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.vocAsyncImage
import cn.com.elrotor.mobile.xiangwen.R

@Composable
fun ComplaintComposable(data: ComplaintViewModel) {
    val context = LocalContext.current
    // Kept in remember so the debounce timestamp survives recomposition; it starts at 0, so the
    // first click is always handled.
    var lastClickTime by remember { mutableStateOf(0L) }
    val onClick = {
        val time: Long = System.currentTimeMillis()
        // ignore clicks within 800 ms of the previous handled one
        if (time - 800 >= lastClickTime) {
            // An auditStatus of "0" blocks opening the item and shows a toast instead; any other
            // value, including null or empty, falls through to sharing.
            if (!TextUtils.isEmpty(data.auditStatus) && "0" == data.auditStatus) {
                MyToast.show(context, "您发布的内容因处于审核中，请您在审核通过后再查看")
            } else {
                val camera =
                    VocServiceLoader.load(XiangWenService::class.java)
                camera.shareContent(data.newsId, data.newsTitle, data.newsUrl, data.rawData.toString())
            }
            // The timestamp is updated only when a click is handled, so rapid taps inside the
            // window do not extend it; each handled click starts a fresh 800 ms window.
            lastClickTime = time
        }
    }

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
            // The responded badge is drawn first in the Box, so the text column placed after it is
            // drawn on top where they overlap at the top-end corner.
            if (data.isResponded) {
                vocAsyncImage(
                    model = R.mipmap.responsed,
                    modifier = Modifier
                        .width(scaledDp(45))
                        .height(scaledDp(45))
                        .align(Alignment.TopEnd),
                )
            }

            Column(modifier = Modifier.padding(scaledDp(13))) {
                VocText(
                    text = data.getComposeTitle()!!,
                    fontSize = scaledSp(15),
                    color = Color.Black,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    lineHeight = scaledSp(19),
                )
                Spacer(modifier = Modifier.padding(top = scaledDp(6)))


                if (!TextUtils.isEmpty(data.content)) {
                    VocText(
                        text = data.composeContent!!,
                        fontSize = scaledSp(12),
                        color = Color(0xFF191F24),
                        lineHeight = scaledSp(18),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

                //普通图片列表
                if (TextUtils.isEmpty(data.videoCover) && !TextUtils.isEmpty(data.picture1)) {
                    Spacer(modifier = Modifier.height(scaledDp(9)))
                    Row {
                        // Each picture slot checks its own value, so picture2 or picture3 can be
                        // empty while the 3 dp spacers between slots still stay in place.
                        if (!TextUtils.isEmpty(data.picture1)) {
                            vocAsyncImage(
                                model = data.picture1!!,
                                modifier = Modifier
                                    .width(scaledDp(96))
                                    .height(scaledDp(63))
                                    .clip(RoundedCornerShape(8f)),
                                pictureSize = PICTURE_SIZE.SMALL,
                                contentScale = ContentScale.Crop,
                                enableStartLoad = true
                            )
                        }
                        Spacer(modifier = Modifier.width(scaledDp(3)))
                        if (!TextUtils.isEmpty(data.picture2)) {
                            vocAsyncImage(
                                model = data.picture2!!,
                                modifier = Modifier
                                    .width(scaledDp(96))
                                    .height(scaledDp(63))
                                    .clip(RoundedCornerShape(8f)),
                                pictureSize = PICTURE_SIZE.SMALL,
                                contentScale = ContentScale.Crop,
                                enableStartLoad = true
                            )
                        }
                        Spacer(modifier = Modifier.width(scaledDp(3)))
                        if (!TextUtils.isEmpty(data.picture3)) {
                            vocAsyncImage(
                                model = data.picture3!!,
                                modifier = Modifier
                                    .width(scaledDp(96))
                                    .height(scaledDp(63))
                                    .clip(RoundedCornerShape(8f)),
                                pictureSize = PICTURE_SIZE.SMALL,
                                contentScale = ContentScale.Crop,
                                enableStartLoad = true
                            )
                        }
                        Spacer(modifier = Modifier.width(scaledDp(3)))
                    }
                }

                //视频封面
                if (!TextUtils.isEmpty(data.videoCover)) {
                    Spacer(modifier = Modifier.height(scaledDp(9)))
                    Box {
                        vocAsyncImage(
                            model = data.videoCover!!,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(scaledDp(166))
                                .clip(RoundedCornerShape(8f)),
                            contentScale = ContentScale.Crop,
                            enableStartLoad = true
                        )
                        // Drawn after the cover in the same Box, so the play icon sits centered on
                        // top of the image.
                        vocAsyncImage(
                            model = R.mipmap.icon_news_item_thumb_video,
                            modifier = Modifier
                                .width(scaledDp(20))
                                .height(scaledDp(20))
                                .align(Alignment.Center)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(scaledDp(12)))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the icon depends on location; the spacer and text still render, and a
                    // null location shows as an empty string.
                    if (!TextUtils.isEmpty(data.location)) {
                        vocAsyncImage(
                            model = R.mipmap.ic_xiangwen_location, modifier = Modifier
                                .width(scaledDp(8))
                                .height(scaledDp(9))
                        )
                    }
                    Spacer(modifier = Modifier.width(scaledDp(2)))
                    VocText(
                        data.location ?: "",
                        fontSize = scaledSp(10),
                        color = Color(0xFFB7B7B7),
                    )
                    // The weighted spacer takes the leftover width, pushing publishTime to the
                    // right edge of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    VocText(
                        data.publishTime ?: "",
                        fontSize = scaledSp(10),
                        color = Color(0xFFB7B7B7),
                    )
                }

                if (data.isResponded) {
                    Spacer(modifier = Modifier.height(scaledDp(6)))
                    // The box is 29 dp tall while the background image is 25 dp, so the background
                    // leaves 4 dp uncovered at the bottom.
                    Box(
                        modifier = Modifier
                            .height(scaledDp(29)),
                    ) {
                        vocAsyncImage(
                            R.drawable.official_response_background,
                            contentScale = ContentScale.FillBounds,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(scaledDp(25))
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A gradient needs at least two colors, so a single tag color is
                            // repeated to give a flat fill; with zero or more than two colors the
                            // list is empty.
                            val mutableList: List<Color> =
                                if (data.tagColors.size == 1) {
                                    listOf(
                                        data.tagColors[0].toComposeColor(),
                                        data.tagColors[0].toComposeColor()
                                    )
                                } else if (data.tagColors.size == 2) {
                                    listOf(
                                        data.tagColors[0].toComposeColor(),
                                        data.tagColors[1].toComposeColor()
                                    )
                                } else {
                                    listOf()
                                }
                            // includeFontPadding is turned off so the small 8 sp tag fits tightly
                            // inside its gradient background with 1 dp padding.
                            VocText(
                                data.responderTag ?: "",
                                fontSize = scaledSp(8),
                                color = Color.White,
                                modifier = Modifier
                                    .background(Brush.linearGradient(colors = mutableList))
                                    .padding(scaledDp(1))
                                    .align(Alignment.CenterVertically),
                                style = TextStyle(
                                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                                ),
                            )
                            ActionBarSpacing(7, Modifier)
                            // Width is capped at 145 dp so a long responder name ends with an
                            // ellipsis on one line instead of pushing the trailing label out of
                            // the row.
                            VocText(
                                data.responderName ?: "",
                                modifier = Modifier
                                    .widthIn(scaledDp(0), scaledDp(145))
                                    .align(Alignment.CenterVertically),
                                fontSize = scaledSp(11),
                                color = Color.Black,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            Spacer(modifier = Modifier.width(scaledDp(5)))
                            VocText(
                                "回复了该提问",
                                modifier = Modifier
                                    .widthIn(scaledDp(0), scaledDp(145))
                                    .align(Alignment.CenterVertically),
                                fontSize = scaledSp(10),
                                color = Color(0xFFB7B7B7),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
        // The 7 dp divider sits outside the padded Box, so it spans the full width of the item,
        // while the content inside is inset by 13 dp.
        if (data.showDivider) {
            Spacer(
                modifier = Modifier
                    .background(Color(0xFFF9FAF9))
                    .fillMaxWidth()
                    .height(scaledDp(7))
            )
        }
    }
}
