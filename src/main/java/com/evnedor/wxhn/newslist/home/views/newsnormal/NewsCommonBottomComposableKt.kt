/*
 * Renders the title text and the bottom metadata row used by news list items. Both title
 * composables add an offset to the requested font size, derived from the observed FontSizeUtil
 * level, so titles follow the user's font setting. The bottom row reads each field from a
 * CommonBottomViewModel and places items left to right, skipping any item whose data is empty or
 * whose flag is off. A weighted spacer pushes the not-interested button to the far end. The audio
 * entry starts playback on a remembered coroutine scope and shows the looping Lottie animation
 * while the audio service reports the item as current.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.baseFontSize
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.audio.NewsListAudioPlayUtil
import kotlinx.coroutines.launch

/**
 * Chooses the layout by which scope argument is non-null, checked in order: rowScope, then
 * columnScope, then boxScope. If all three are null, or getComposeTitle returns null, nothing is
 * drawn. In every branch the text turns gray only when the item is read, is not a history entry
 * and readChange is true. Otherwise the caller's color is used.
 */
@Composable
fun NewsCommonTitleComposable(
    viewModel: BaseViewModel,
    fontSize: Int = 15,
    maxLine: Int = 3,
    lineHeight: Int = -1,
    color: Color = Color(0xFF222222),
    modifier: Modifier = Modifier,
    rowScope: RowScope? = null,
    columnScope: ColumnScope? = null,
    boxScope: BoxScope? = null,
    fontWeight: FontWeight? = FontWeight.Normal,
    minLine: Int = 1,
    readChange: Boolean = true,
) {
    // The non-null assertion requires FontSizeUtil.fontSizeLevel to already hold a value at
    // first composition. With no value set yet, this line throws instead of falling back to a
    // default size.
    val normalFontSize = FontSizeUtil.fontSizeLevel.observeAsState().value!!
    // toInt truncates the ratio toward zero. For example, a ratio of 1.5 gives an offset of 1, so
    // the default size 15 becomes 16 sp.
    val fontSizeOffset = (normalFontSize / baseFontSize()).toInt()
    // Only the first matching branch runs, so passing several scopes behaves the same as passing
    // only rowScope.
    when {
        rowScope != null -> {
            viewModel.getComposeTitle()?.let {
                // weight(1f) needs the RowScope receiver, which is why this branch wraps the
                // modifier in with(rowScope). The title then takes the width left over by its row
                // siblings. When lineHeight is zero or negative (default -1), it falls back to
                // fontSize + 7 + offset. For example, 15 + 7 + 1 gives 23 sp.
                VocText(
                    text = it,
                    modifier = with(rowScope) { modifier.wrapContentHeight().weight(1f) },
                    color = if (viewModel.isRead().value && !viewModel.isHistory && readChange) Color.Gray else color,
                    fontSize = (fontSize + fontSizeOffset).dimenSp,
                    fontWeight = fontWeight,
                    lineHeight = if (lineHeight > 0) lineHeight.dimenSp else (fontSize + 5 + 2 + fontSizeOffset).dimenSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLine,
                    minLines = minLine,
                    inlineContent = viewModel.composeTagInlineTextContent ?: emptyMap()
                )
            }
        }
        // Fills the available width instead of using a weight, and pins alignment to Start. This
        // is the only branch that sets textAlign explicitly.
        columnScope != null -> {
            viewModel.getComposeTitle()?.let {
                VocText(
                    text = it,
                    modifier = modifier.wrapContentHeight().fillMaxWidth(),
                    color =
                    if (viewModel.isRead().value && !viewModel.isHistory && readChange) Color.Gray else color,
                    fontSize = (fontSize + fontSizeOffset).dimenSp,
                    fontWeight = fontWeight,
                    lineHeight = if (lineHeight > 0) lineHeight.dimenSp else (fontSize + 5 + 2 + fontSizeOffset).dimenSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLine,
                    minLines = minLine,
                    textAlign = TextAlign.Start,
                    inlineContent = viewModel.composeTagInlineTextContent ?: emptyMap()
                )
            }
        }
        // The box receiver is never used. boxScope only selects this branch, which matches the
        // column branch apart from the explicit textAlign.
        boxScope != null -> {
            viewModel.getComposeTitle()?.let {
                VocText(
                    text = it,
                    modifier = modifier.wrapContentHeight().fillMaxWidth(),
                    color = if (viewModel.isRead().value && !viewModel.isHistory && readChange) Color.Gray else color,
                    fontSize = (fontSize + fontSizeOffset).dimenSp,
                    fontWeight = fontWeight,
                    lineHeight = if (lineHeight > 0) lineHeight.dimenSp else (fontSize + 5 + 2 + fontSizeOffset).dimenSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLine,
                    minLines = minLine,
                    inlineContent = viewModel.composeTagInlineTextContent ?: emptyMap()
                )
            }
        }
    }
}

/**
 * Lays out the metadata row beneath a news item. originalBaseViewModel is only invoked while
 * composing the not-interested button, so it is never called when showNotInterest is false. When
 * dismissMoreButton is true, a fixed 107 dp spacer is placed before every other item.
 */
@Composable
fun NewsCommonBottomComposable(
    dismissMoreButton: Boolean,
    viewModel: CommonBottomViewModel,
    contentPadding: PaddingValues = PaddingValues(horizontal = 13.dimenDp),
    routerBase: BaseRouter? = null,
    paySectionAudioPlayerEntryVisibility: Boolean = false,
    originalBaseViewModel: () -> BaseViewModel,
) {
    val context = LocalContext.current
    // The scope is bound to this composition, so a play request launched from it is cancelled if
    // the row leaves the composition before the call finishes.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier.padding(contentPadding)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (dismissMoreButton) {
                Spacer(modifier = Modifier.width(107.dimenDp))
            }
            // All three conditions must hold: the global audio switch, a non-null router supplying
            // newsId and classId, and the caller's visibility flag.
            if (ComposeBaseApplication.audioEnabled && routerBase != null && paySectionAudioPlayerEntryVisibility) {
                Box(
                    modifier = Modifier
                        .padding(end = 7.dimenDp)
                        .noAnimateClick {
                            // audio播放
                            val audioPlayerService = SPIInstance.audioPlayerService
                            // Tapping while this news item is already current does nothing.
                            // Playback only starts for an item that is not current, and nothing
                            // happens if no audio service is registered.
                            if (audioPlayerService != null &&
                                !audioPlayerService.isCurrent(id = routerBase.newsId)
                            ) {
                                coroutineScope.launch {
                                    NewsListAudioPlayUtil.play(routerBase.newsId, routerBase.classId)
                                }
                            }
                        }
                ) {
                    // The playing animation and the static icon share the same 10 dp size, so the
                    // row layout does not shift when playback starts.
                    if (SPIInstance.audioPlayerService?.isCurrent(id = routerBase.newsId) == true) {
                        PlayLottieComposable(modifier = Modifier.size(10.dimenDp))
                    } else {
                        AsyncImage(
                            model = R.mipmap.ic_news_list_audio,
                            contentDescription = "",
                            modifier = Modifier.size(10.dimenDp)
                        )
                    }
                }
            }
            // Zero or negative labelType hides the label. The vertical padding comes before clip
            // and background, so the tinted area is 25 dp wide and inset 1 dp above and below.
            if (viewModel.labelType > 0) {
                VocText(
                    text = viewModel.getLabelText(),
                    modifier = Modifier
                        .padding(end = 6.dimenDp)
                        .width(25.dimenDp)
                        .padding(vertical = 1.dimenDp)
                        .clip(RoundedCornerShape(1.dimenDp))
                        .background("#FCF1E6".parseColor()),
                    color = "#BB6E4E".parseColor(),
                    fontSize = 10.dimenSp,
                    fontFamily = null,
                    textAlign = TextAlign.Center
                )
            }
            // The whole channel group is one click target. The icon and the name are each gated on
            // their own values, so either can appear without the other.
            if (viewModel.isShowChannel()) {
                Row(
                    modifier = Modifier.clickable { viewModel.onChannelClick() },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 3 dp gap is added only together with the icon, so a name shown without
                    // an icon starts flush.
                    if (!TextUtils.isEmpty(viewModel.channelIcon)) {
                        AsyncImage(
                            model = viewModel.channelIcon, contentDescription = null,
                            modifier = Modifier
                                .size(
                                    13.dimenDp
                                )
                                .clip(RoundedCornerShape(100)),
                            contentScale = ContentScale.Fit
                        )
                        Spacer(modifier = Modifier.width(3.dimenDp))
                    }
                    // The arrow is tied to the name and appears only when channelName is
                    // non-empty.
                    if (!TextUtils.isEmpty(viewModel.channelName)) {
                        VocText(
                            text = viewModel.channelName!!,
                            color = Color(0xFF515559),
                            fontSize = 10.dimenSp,
                            fontFamily = null,
                            textAlign = TextAlign.Start,
                            lineHeight = 14.dimenSp
                        )

                        AsyncImage(
                            model = R.mipmap.ic_xs_channel_arrow, contentDescription = null,
                            modifier = Modifier
                                .padding(start = 2.dimenDp)
                                .width(4.dimenDp)
                                .height(7.dimenDp)
                        )
                    }
                    // This trailing gap is added whenever the channel group is shown, even if both
                    // the icon and the name are empty.
                    Spacer(modifier = Modifier.width(6.dimenDp))
                }
            }
            //广告刊例标签
            if (!viewModel.adLabel.isNullOrEmpty()) {
                // The background image uses matchParentSize, so it does not affect the box size.
                // The box is sized by the text plus the outer padding.
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(start = 5.dimenDp, top = 2.dimenDp, end = 2.dimenDp, bottom = 3.dimenDp)
                ) {
                    AsyncImage(
                        model = R.drawable.ad_background,
                        contentDescription = null,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    VocText(
                        text = viewModel.adLabel!!,
                        modifier = Modifier.padding(1.dimenDp),
                        color = Color(0xFFB7B7B7),
                        fontSize = 8.dimenSp
                    )
                }
                Spacer(modifier = Modifier.width(5.dimenDp))
            }
            // The source appears only when channelName is empty. If channelName is set but
            // isShowChannel is false, neither the channel nor the source is shown. A null source
            // becomes empty text that still keeps its 6 dp end padding.
            if (TextUtils.isEmpty(viewModel.channelName)) {
                val source = viewModel.source ?: ""
                VocText(
                    text = source, modifier = Modifier
                        .padding(end = 6.dimenDp)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFFB7B7B7),
                    fontSize = 10.dimenSp,
                    fontFamily = null,
                    overflow = TextOverflow.Visible,
                    maxLines = 1
                )
            }
            // A preformatted publishTime takes priority. The timestamp is formatted only when that
            // string is null or empty.
            var publishTime: String? = viewModel.publishTime
            if (TextUtils.isEmpty(publishTime)) {
                publishTime = DateUtil.formatTime(viewModel.publishTimestamp)
            }

            // If both the string and the formatted timestamp are empty, the time slot is left out
            // entirely.
            if (!TextUtils.isEmpty(publishTime)) {
                VocText(
                    text = publishTime!!, modifier = Modifier
                        .padding(end = 6.dimenDp)
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(Alignment.CenterVertically),
                    color = Color(0xFFB7B7B7),
                    fontSize = 10.dimenSp,
                    fontFamily = null,
                    maxLines = 1
                )
            }

            // The read count uses a 6 dp icon followed by the value of viewModel.readCount at
            // composition time.
            if (viewModel.isShowReadCount()) {
                Image(
                    painter = painterResource(id = R.mipmap.icon_item_read),
                    modifier = Modifier
                        .size(6.dimenDp)
                        .align(Alignment.CenterVertically),
                    contentDescription = null
                )
                VocText(
                    text = viewModel.readCount.value,
                    modifier = Modifier
                        .padding(start = 2.dimenDp, end = 6.dimenDp)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFFB7B7B7),
                    fontSize = 10.dimenSp,
                    fontFamily = null
                )
            }
            // Hides the count when it is null, empty or the literal "0". Otherwise the suffix is
            // appended, so "12" is shown as "12评".
            if (!TextUtils.isEmpty(viewModel.commentCount) && !"0".equals(viewModel.commentCount, true)) {
                VocText(
                    text = "${viewModel.commentCount}评", modifier = Modifier
                        .padding(end = 6.dimenDp)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFFB7B7B7),
                    fontSize = 10.dimenSp,
                    fontFamily = null,
                    overflow = TextOverflow.Visible,
                    maxLines = 1
                )
            }
            // The tag badge gets its red background from clip and background on the wrapping box,
            // so the badge grows with the tag text.
            if (!viewModel.tag.isNullOrEmpty()) {
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(1.dimenDp))
                        .background("#e70012".parseColor())
                        .align(Alignment.CenterVertically)
                ) {
                    VocText(
                        text = viewModel.tag!!,
                        modifier = Modifier.padding(horizontal = 2.dimenDp),
                        color = Color.White,
                        fontSize = 10.dimenSp,
                        fontFamily = null
                    )
                }
            }
            // As with the ad label, the background image fills the box without sizing it. The box
            // size comes from the witness string plus 10 dp horizontal and 2 dp vertical padding.
            if (viewModel.isWitness) {
                Box(
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(Alignment.CenterVertically)
                ) {
                    AsyncImage(
                        model = R.drawable.editor_switch,
                        contentDescription = null,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    VocText(
                        text = stringResource(id = R.string.witness_string),
                        modifier = Modifier.padding(horizontal = 10.dimenDp, vertical = 2.dimenDp),
                        color = Color.White,
                        fontSize = 10.dimenSp,
                        fontFamily = null
                    )
                }
            }
            // The weighted spacer absorbs any leftover width in the row. This keeps the
            // not-interested button at the trailing edge no matter which items before it are
            // shown.
            Spacer(modifier = Modifier.weight(1f))
            // The 4 dp padding inside the 19 dp size leaves an 11 dp area for the button's
            // content.
            if (viewModel.showNotInterest) {
                NewsNotInterestComposable(
                    Modifier
                        .align(Alignment.CenterVertically)
                        .size(19.dimenDp)
                        .padding(4.dimenDp),
                    viewModel,
                    originalBaseViewModel()
                )
            }
        }
    }
}

/**
 * Loops an audio-playing animation from an asset file. listAudioPlay selects the alternative
 * asset. iterations set to Int.MAX_VALUE with isPlaying fixed to true keeps the animation
 * repeating for as long as it stays composed. The composition loads asynchronously, and progress
 * is passed as a lambda so frame updates are read at draw time.
 */
@Composable
fun PlayLottieComposable(modifier: Modifier, listAudioPlay: Boolean = false) {
    val jsonName = if (listAudioPlay) {
        "news_list_audio_play_gold.json"
    } else {
        "news_list_audio_play.json"
    }
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.Asset(jsonName))
    val progress by animateLottieCompositionAsState(
        composition,
        isPlaying = true,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier
    )
}

// 标题文字，read 为 true 时在文字下方叠加渐变下划线
@Composable
fun NewUnderLineTitleComposable(
    text: String,
    fontSize: Int = 15,
    maxLine: Int = 3,
    fontWeight: FontWeight? = FontWeight.Normal,
    minLine: Int = 1,
    color: Color = Color(0xFF222222),
    read: Boolean = false
) {
    val normalFontSize = FontSizeUtil.fontSizeLevel.observeAsState().value!!
    // Uses the same truncated offset as NewsCommonTitleComposable, so both title styles scale by
    // the same whole number of sp.
    val fontSizeOffset = (normalFontSize / baseFontSize()).toInt()
    // IntrinsicSize.Max makes the box as wide as the text's widest line. The fillMaxWidth spacers
    // then span the text width rather than the parent width.
    Box(
        modifier = Modifier.width(IntrinsicSize.Max)
    ) {
        // Both bands are drawn before the text, so the text is drawn over them. Each band uses a
        // left-to-right gradient that fades toward low opacity. The first band is 4 dp tall with 4
        // dp of bottom padding outside its background, and the second is 2 dp tall.
        if (read) {
            Spacer(
                modifier = Modifier
                    .padding(bottom = 4.dimenDp)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFE32416),
                                Color(0x8AE32416),
                                Color(0x5AE32416),
                                Color(0x1AE32416)
                            )
                        )
                    )
                    .height(4.dimenDp)
                    .fillMaxWidth()
            )
            Spacer(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFE32416),
                                Color(0x8AE32416),
                                Color(0x5AE32416),
                                Color(0x1A803E39)
                            )
                        )
                    )
                    .height(2.dimenDp)
                    .fillMaxWidth()
            )
        }
        // The 3 dp bottom padding applies only when read is true. Line height always follows
        // fontSize + 7 + offset here, because this composable has no lineHeight parameter.
        VocText(
            text = text,
            modifier = Modifier.padding(bottom = if (read) 3.dimenDp else 0.dimenDp),
            color = color,
            fontSize = (fontSize + fontSizeOffset).dimenSp,
            fontWeight = fontWeight,
            lineHeight = (fontSize + 5 + 2 + fontSizeOffset).dimenSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLine,
            minLines = minLine
        )
    }
}
