/*
 * Builds the audio screen as Compose UI: a background image, a pull-to-refresh list of up to four
 * cards (a recommended morning item, a 24-hour news list, a newspaper list and featured channels),
 * and a floating one-click broadcast button. MediaAudioComposable gets MediaAudioComposeModel from
 * the hosting ViewModelStoreOwner and passes it down, and each card reads its section of that
 * model. Playback goes through SPIInstance.audioPlayerService: taps call play, playFromList or
 * pause, and each card asks isCurrent and getCurrentItem to choose the play icon, the Lottie
 * animation and the title colour. Navigation either goes through
 * SPIInstance.newsService.startAIBroadcastActivity or starts an activity by class name.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.audio

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.Audio24HViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioChannelViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioNewsPaperViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.home.getHeaderHeight
import cn.com.elrotor.mobile.xhnmedia.mediacompose.home.getSystemBarsPadding
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Floating button that plays the model's whole broadcast list from its first entry. Nothing
 * renders when there is no player service, when its active state or that state's value is null, or
 * while the player is active, so the button appears only when playback is idle.
 */
@Composable
fun OneClickBroadcastComposable(
    modifier: Modifier,
    audioModel: MediaAudioComposeModel
) {
    SPIInstance.audioPlayerService?.getActiveState()?.value?.let {

        // The let argument is the active flag, so the button is drawn only while it is false.
        if (!it) {
            Box(
                modifier = modifier
                    .padding(dimenDp(15))
                    .width(dimenDp(94))
                    .height(dimenDp(28))
                    .clickable {
                        // The list is read again at click time because it can change between
                        // composition and the tap; an empty list shows a toast asking the user to
                        // refresh instead of starting playback.
                        if (audioModel.broadcastList().isNotEmpty()) {
                            SPIInstance.audioPlayerService?.playFromList(audioModel.broadcastList(), 0)
                        } else {
                            MyToast.show("当前无可播报内容,请刷新列表后重试")
                        }
                    }
            ) {
                // The 94 by 28 mipmap fills the whole box and serves as the button's background.
                VocAsyncImage(
                    model = R.mipmap.ic_ai_playlist,
                    modifier = Modifier.fillMaxSize()
                )
                // The 29 start padding places the label to the right of the image's left part,
                // centred vertically.
                VocText(
                    text = "一键播报",
                    fontSize = 13.dimenSp,
                    modifier = Modifier.padding(start = dimenDp(29)).align(Alignment.CenterStart),
                    color = Color.White
                )

            }

        }

    }
}


/**
 * Screen entry point: the model it obtains drives the header offset, the tips and error state,
 * pull-to-refresh, the card list and whether the broadcast button appears.
 */
@Composable
fun MediaAudioComposable() {
    // The cast requires the composition's context to be a ViewModelStoreOwner, such as a
    // ComponentActivity, or it throws. ViewModelProvider returns the same instance for the same
    // owner on every recomposition, so state survives recomposition and is shared with other users
    // of that owner.
    val viewModel: MediaAudioComposeModel =
        ViewModelProvider(LocalContext.current as ViewModelStoreOwner)[MediaAudioComposeModel::class.java]

    Box(
        modifier = Modifier.background(parseColor("#F6F6F6"))
    ) {
        // The background image is drawn first in the Box, so everything after it is layered on
        // top.
        VocAsyncImage(
            model = R.mipmap.ic_media_audio_bg, modifier = Modifier
                .fillMaxWidth()
        )

        // Top padding is the system bar inset plus the header height, so the list starts below
        // both. For example, a 24 inset and a header height of 44 give a 24dp offset plus
        // dimenDp(44).
        Box(modifier = Modifier.padding(top = getSystemBarsPadding().dp + dimenDp(getHeaderHeight()))) {
            // TipsComposable gets the model's tips state and message plus a retry lambda that
            // calls the same refresh as pull-to-refresh.
            TipsComposable(
                viewModel.tipsViewModel,
                viewModel.tipsMessage,
                { viewModel.refresh() }
            ) {
                SwipeRefreshLayout(
                    refreshing = viewModel.isRefreshing(),
                    onRefresh = { viewModel.refresh() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                ) {
                    // The whole card list sits inside the refresh layout, so pulling anywhere on
                    // it triggers viewModel.refresh().
                    MediaAudioContentComposable(viewModel)
                }
            }
        }

        // This check and the one in OneClickBroadcastComposable are separate. The button needs a
        // non-empty list here and an inactive player there, and the click handler checks the list
        // again.
        if (viewModel.broadcastList().isNotEmpty()) {
            // Declared after the content, it draws above the list at the bottom centre.
            OneClickBroadcastComposable(modifier = Modifier.align(Alignment.BottomCenter), viewModel)
        }

    }

}

/**
 * Lazy list of the four optional sections, in a fixed order: morning, 24h, newspaper, then
 * channels.
 */
@Composable
fun MediaAudioContentComposable(viewModel: MediaAudioComposeModel) {
    // Horizontal padding of 9 and bottom padding of 13 frame the cards. Each card adds its own
    // bottom spacing of 13.
    LazyColumn(
        state = rememberLazyListState(),
        contentPadding = PaddingValues(
            start = dimenDp(9),
            end = dimenDp(9),
            bottom = dimenDp(13)
        ),
    ) {

        // The outer check decides whether the item exists at all. The inner let reads the value
        // again when the item composes, so it draws nothing if the value has become null by then.
        if (viewModel.morningData.value != null) {
            item {
                viewModel.morningData.value?.let { MorningComposable(it) }
            }
        }


        // Same two-step null handling as the morning item; a null hour24Data leaves the 24h card
        // out.
        if (viewModel.hour24Data.value != null) {
            item {
                viewModel.hour24Data.value?.let { Hour24Composable(data = it) }
            }
        }

        // A null newsPaperData leaves the newspaper card out entirely.
        if (viewModel.newsPaperData.value != null) {
            item {
                viewModel.newsPaperData.value?.let { NewsPaperComposable(data = it) }
            }
        }

        // Channels appear only when the list has at least one entry, so an empty list adds no
        // empty card.
        if (viewModel.audioChannelList.isNotEmpty()) {
            item {
                AudioChanelComposable(audioChannelList = viewModel.audioChannelList)
            }
        }

    }
}

/**
 * Newspaper card: a header with the date and a play/pause toggle for the whole list, one tappable
 * row per entry and a view-all footer. Rows come from dataList, while playback always uses data as
 * the playlist.
 */
@Composable
fun NewsPaperComposable(data: AudioNewsPaperViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(bottom = dimenDp(13))
            .fillMaxWidth()
            .background(Color.White)
            .clip(RoundedCornerShape(dimenDp(2)))
            .padding(vertical = dimenDp(9))
    ) {

        // Header row: tag image, date text with weight 1f taking the free space, then the toggle
        // image at the end.
        Row(
            modifier = Modifier
                .padding(end = dimenDp(9), bottom = dimenDp(5))
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VocAsyncImage(
                model = R.mipmap.ic_media_audio_newspaper_tag,
                modifier = Modifier
                    .padding(end = dimenDp(9))
                    .width(dimenDp(66))
                    .height(dimenDp(23))
            )
            // 点日期：打开 AI 播报的听报纸页，先选日期
            VocText(
                text = data.date,
                modifier = Modifier
                    .weight(1f)
                    .noAnimateClick { SPIInstance.newsService.startAIBroadcastActivity(3, showDatePiker = true) },
                color = parseColor("#8F8F8F"),
                fontSize = 9.dimenSp,
                style = TextStyle(textDecoration = TextDecoration.LineThrough)
            )

            // The button shows the "off" state while an item of this list is playing
            VocAsyncImage(
                model = if (data.data.contains(SPIInstance.audioPlayerService?.getCurrentItem()?.value))
                    R.mipmap.ic_media_audio_one_click_off
                else
                    R.mipmap.ic_media_audio_one_click,
                modifier = Modifier
                    .width(dimenDp(67))
                    .height(dimenDp(18))
                    .noAnimateClick {
                        // Evaluated at click time: when the current item belongs to data, the tap
                        // pauses it. Otherwise playback starts at index 0 of data. With nothing
                        // playing the argument is null, so contains is false and the tap starts
                        // the list.
                        if (data.data.contains(SPIInstance.audioPlayerService?.getCurrentItem()?.value)) {
                            SPIInstance.audioPlayerService?.pause()
                        } else {
                            SPIInstance.audioPlayerService?.playFromList(data.data, 0)
                        }
                    }
            )

        }

        // Body column with 9 horizontal padding, holding the entry rows, divider and footer.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimenDp(9))
        ) {

            // Each dataList entry becomes one row; a tap plays the full data list starting at that
            // entry's position in it.
            data.dataList.forEach {
                Row(
                    modifier = Modifier
                        .noAnimateClick {
                            // The start index comes from indexOf, which returns the first equal
                            // element, so duplicates start at their first occurrence, and an entry
                            // missing from data gives -1.
                            SPIInstance.audioPlayerService?.playFromList(data.data, data.data.indexOf(it))
                        }
                        .fillMaxWidth()
                        .padding(vertical = dimenDp(5))
                ) {
                    // The 3 top padding lines the 14 icon up with the first text line.
                    Box(Modifier.padding(top = dimenDp(3))) {
                        // A missing service counts as not current, which shows the static play
                        // icon. The current entry gets the looping animation instead.
                        when (SPIInstance.audioPlayerService?.isCurrent(it) ?: false) {
                            true -> PlayLottieComposable(modifier = Modifier.size(dimenDp(14)))
                            false -> AsyncImage(
                                model = R.drawable.ic_ai_broadcast_play,
                                contentDescription = "",
                                modifier = Modifier.size(dimenDp(14))
                            )
                        }
                    }
                    // A null title shows as empty text. Red marks the current entry and dark grey
                    // the rest, using the same isCurrent test as the icon. Titles wrap to two
                    // lines and then end with an ellipsis.
                    VocText(
                        text = it.title ?: "",
                        fontSize = 15.dimenSp,
                        lineHeight = 18.dimenSp,
                        color = if (SPIInstance.audioPlayerService?.isCurrent(it) ?: false) parseColor("#E72218") else parseColor(
                            "#2E2E2E"
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = dimenDp(6)),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            // A thin light-grey rule, in the screen's background colour, separates the rows from
            // the footer.
            Divider(
                modifier = Modifier
                    .padding(top = dimenDp(5))
                    .height(1.dp)
                    .fillMaxWidth(),
                color = parseColor("#F6F6F6")
            )
            // 查看全部：打开 AI 播报的听报纸页
            Row(
                modifier = Modifier
                    .noAnimateClick { SPIInstance.newsService.startAIBroadcastActivity(3) }
                    .fillMaxWidth()
                    .padding(top = dimenDp(9)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Footer label; the whole Row around it is the tap target, not only the text.
                VocText(
                    text = "查看全部",
                    modifier = Modifier.padding(end = dimenDp(5)),
                    color = parseColor("#727272"),
                    fontSize = 12.dimenSp
                )

                // Small 4 by 8 arrow after the label.
                VocAsyncImage(
                    model = R.mipmap.ic_media_audio_arrow,
                    modifier = Modifier
                        .width(dimenDp(4))
                        .height(dimenDp(8))
                )

            }
        }

    }

}

/**
 * 24-hour card: same structure and playback rules as the newspaper card, with a bold title in
 * place of the tag and date.
 */
@Composable
fun Hour24Composable(data: Audio24HViewModel) {
    Column(
        modifier = Modifier
            .padding(
                bottom = dimenDp(13)
            )
            .fillMaxWidth()
            .background(Color.White)
            .clip(RoundedCornerShape(dimenDp(2)))
            .padding(dimenDp(9)),
        verticalArrangement = Arrangement.Top
    ) {

        // Title takes the free width, so the toggle image sits at the right end.
        Row(Modifier.fillMaxWidth().padding(bottom = dimenDp(5)), verticalAlignment = Alignment.CenterVertically) {
            VocText(
                text = "24h热闻",
                fontSize = 15.dimenSp,
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The button shows the "off" state while an item of this list is playing
            VocAsyncImage(
                model = if (data.data.contains(SPIInstance.audioPlayerService?.getCurrentItem()?.value))
                    R.mipmap.ic_media_audio_one_click_off
                else
                    R.mipmap.ic_media_audio_one_click,
                modifier = Modifier
                    .width(dimenDp(67))
                    .height(dimenDp(18))
                    .noAnimateClick {
                        // Toggle tested at click time: a current item in data means pause,
                        // otherwise play data from index 0.
                        if (data.data.contains(SPIInstance.audioPlayerService?.getCurrentItem()?.value)) {
                            SPIInstance.audioPlayerService?.pause()
                        } else {
                            SPIInstance.audioPlayerService?.playFromList(data.data, 0)
                        }
                    }
            )


        }
        // Rows come from dataList, while taps start data at the entry's indexOf position.
        data.dataList.forEach {
            Row(
                modifier = Modifier
                    .noAnimateClick
                    {
                        // Same index lookup as the newspaper rows: first match, or -1 if the entry
                        // is not in data.
                        SPIInstance.audioPlayerService?.playFromList(data.data, data.data.indexOf(it))
                    }
                    .fillMaxWidth()
                    .padding(
                        vertical = dimenDp(5)
                    )
            ) {
                Box(Modifier.padding(top = dimenDp(3))) {
                    // The animation replaces the play icon only for the entry isCurrent reports. A
                    // null service falls back to false.
                    when (SPIInstance.audioPlayerService?.isCurrent(it) ?: false) {
                        true -> PlayLottieComposable(modifier = Modifier.size(dimenDp(14)))
                        false -> AsyncImage(
                            model = R.drawable.ic_ai_broadcast_play,
                            contentDescription = "",
                            modifier = Modifier.size(dimenDp(14))
                        )
                    }
                }
                // Title colour follows the same isCurrent check, red for the playing entry.
                VocText(
                    text = it.title ?: "",
                    fontSize = 15.dimenSp,
                    lineHeight = 18.dimenSp,
                    color = if (SPIInstance.audioPlayerService?.isCurrent(it) ?: false) parseColor("#E72218") else parseColor(
                        "#2E2E2E"
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = dimenDp(6)),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }


        // Divider between the entries and the view-all footer.
        Divider(
            modifier = Modifier
                .padding(top = dimenDp(5))
                .height(1.dp)
                .fillMaxWidth(),
            color = parseColor("#F6F6F6")
        )

        // 查看全部：打开 AI 播报的 24h 热闻页
        Row(
            modifier = Modifier
                .noAnimateClick { SPIInstance.newsService.startAIBroadcastActivity(0) }
                .fillMaxWidth()
                .padding(top = dimenDp(9)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The footer label and arrow sit centred in a row whose tap opens the 24h page.
            VocText(
                text = "查看全部",
                modifier = Modifier.padding(end = dimenDp(5)),
                color = parseColor("#727272"),
                fontSize = 12.dimenSp
            )

            // Arrow image sized 4 by 8, matching the newspaper footer.
            VocAsyncImage(
                model = R.mipmap.ic_media_audio_arrow,
                modifier = Modifier
                    .width(dimenDp(4))
                    .height(dimenDp(8))
            )


        }

    }

}


/**
 * Featured-channel card: a title row and one 79-high tappable banner per channel that opens that
 * channel's page with its id.
 */
@Composable
fun AudioChanelComposable(audioChannelList: List<AudioChannelViewModel>) {
    Column(
        modifier = Modifier
            .padding(
                bottom = dimenDp(13)
            )
            .fillMaxWidth()
            .background(Color.White)
            .clip(RoundedCornerShape(dimenDp(2)))
            .padding(
                start = dimenDp(9),
                top = dimenDp(15),
                end = dimenDp(9),
                bottom = dimenDp(9)
            ),
        verticalArrangement = Arrangement.Top
    ) {

        // Header row with a 7 square icon before the bold section title.
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = dimenDp(5)), verticalAlignment = Alignment.CenterVertically) {
            VocAsyncImage(
                model = R.mipmap.icon_title,
                modifier = Modifier
                    .padding(end = dimenDp(3))
                    .size(dimenDp(7))
            )
            VocText(
                text = "精选栏目",
                modifier = Modifier.weight(1f),
                fontSize = 15.dimenSp,
                color = Color.Black,
                fontWeight = FontWeight.Bold
            )
        }


        // One banner per channel, in list order, with 5 vertical spacing between banners.
        audioChannelList.forEach { audioChannel ->
            Box(
                modifier = Modifier
                    .padding(
                        vertical = dimenDp(5)
                    )
                    .fillMaxWidth()
                    .height(dimenDp(79))
                    .noAnimateClick {
                        // Uses the application-wide context from ComposeBaseApplication. When it
                        // is null the tap does nothing. The channel id travels as the channelId
                        // extra.
                        ComposeBaseApplication.context?.let { context ->
                            // 栏目页不在仓库中：按类名打开
                            val intent = Intent().setClassName(context, "cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.chanel.AudioChannelActivity").putExtra("channelId", audioChannel.id)
                            // Starting an activity from a context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    },

                ) {
                // Cropped background image filling the banner behind the picture and texts.
                VocAsyncImage(
                    model = R.mipmap.ic_audio_chanel_bg,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                Row(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The picture is 79 wide and fills the 79 height, so it shows as a square
                    // crop.
                    VocAsyncImage(
                        model = audioChannel.pictureUrl,
                        modifier = Modifier
                            .width(dimenDp(79))
                            .fillMaxHeight(),
                        contentScale = ContentScale.Crop
                    )
                    // Text area taking the width left after the picture. Its children are stacked
                    // by top padding rather than by a Column.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                    ) {
                        // Name at top padding 7, capped at 150 width and one line with an
                        // ellipsis.
                        VocText(
                            text = audioChannel.name,
                            fontSize = 16.dimenSp,
                            color = Color.Black,
                            modifier = Modifier
                                .padding(start = dimenDp(8), top = dimenDp(7))
                                .width(dimenDp(150)),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // Intro at top padding 32, one line, with an ellipsis before the 8 end
                        // padding.
                        VocText(
                            text = audioChannel.intro,
                            fontSize = 13.dimenSp,
                            lineHeight = 20.dimenSp,
                            color = parseColor("#727272"),
                            modifier = Modifier
                                .padding(start = dimenDp(8), top = dimenDp(32), end = dimenDp(8)),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )

                        // The channel's lastTime is formatted by DateUtil.formatTime for the third
                        // line.
                        val lastUpdateTime = DateUtil.formatTime(audioChannel.lastTime)

                        // Update time at top padding 59. With 11sp text on a 14sp line height, it
                        // fits within the 79 height.
                        VocText(
                            text = lastUpdateTime,
                            fontSize = 11.dimenSp,
                            lineHeight = 14.dimenSp,
                            color = parseColor("#999999"),
                            modifier = Modifier
                                .padding(start = dimenDp(8), top = dimenDp(59))
                        )
                        // Issue count pinned to the top-end corner, e.g. a total of 12 shows as
                        // 第12期.
                        VocText(
                            text = "第${audioChannel.total}期",
                            fontSize = 9.dimenSp,
                            lineHeight = 12.dimenSp,
                            color = parseColor("#999999"),
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = dimenDp(4), end = dimenDp(7))
                        )
                    }


                }


            }

        }


    }

}

/**
 * Single-row card for one recommended item. Tapping it plays only that item, not a list.
 */
@Composable
fun MorningComposable(data: AiBroadcastViewModel) {
    // Fixed 32 height with 13 vertical spacing around it. The whole row is the tap target.
    Row(
        modifier = Modifier
            .padding(vertical = dimenDp(13))
            .fillMaxWidth()
            .height(dimenDp(32))
            .background(Color.White)
            .clip(RoundedCornerShape(dimenDp(2)))
            .padding(horizontal = dimenDp(9))
            .noAnimateClick {
                // play takes the single item, unlike the list cards, which use playFromList.
                SPIInstance.audioPlayerService?.play(data)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same null-as-false test as the list rows, using a larger 17 size for the icon or
        // animation.
        when (SPIInstance.audioPlayerService?.isCurrent(data) ?: false) {
            true -> PlayLottieComposable(modifier = Modifier.size(dimenDp(17)))
            false -> AsyncImage(
                model = R.drawable.ic_ai_broadcast_play,
                contentDescription = "",
                modifier = Modifier.size(dimenDp(17))
            )
        }
        // Single-line title, red while this item is current. A null title shows as empty text.
        VocText(
            text = data.title ?: "",
            fontSize = 15.dimenSp,
            lineHeight = 16.dimenSp,
            color = if (SPIInstance.audioPlayerService?.isCurrent(data) ?: false) parseColor("#E72218") else parseColor(
                "#2E2E2E"
            ), modifier = Modifier
                .weight(1f) // 此Modifier确保此子项填充所有剩余空间
                .padding(horizontal = dimenDp(4)), // 添加一些内边距
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )

        // Small grey tag at the row's end, after the weighted title.
        VocText(text = "为你推荐", fontSize = 9.dimenSp, color = parseColor("#8F8F8F"))
    }
}

/**
 * Looping playing indicator shown next to the current item in every card. It plays for as long as
 * it stays in the composition.
 */
@Composable
fun PlayLottieComposable(modifier: Modifier) {
    // Loads the composition from the app's assets. The delegated value is null until loading
    // finishes, and LottieAnimation draws nothing while it is null.
    val aiPlayComposition by rememberLottieComposition(
        LottieCompositionSpec.Asset("audio_playing.json")
    )


    // Progress loops forever, and restartOnPlay starts each new instance from the beginning.
    val progress by animateLottieCompositionAsState(
        aiPlayComposition,
        isPlaying = true,
        restartOnPlay = true,
        iterations = LottieConstants.IterateForever
    )

    // Progress is passed as a lambda, so frame updates are read when the animation draws rather
    // than in this function's body.
    LottieAnimation(
        composition = aiPlayComposition,
        progress = { progress },
        modifier = modifier,
    )
}
