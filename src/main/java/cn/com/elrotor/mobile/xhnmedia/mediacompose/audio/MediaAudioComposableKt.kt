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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.scaledDp
import cn.com.elrotor.composebase.dimen.scaledSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.vocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.Audio24HViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioChannelViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.bean.AudioNewsPaperViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.chanel.AudioChannelActivity
import cn.com.elrotor.mobile.xhnmedia.mediacompose.audio.model.MediaAudioComposeModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.home.statusBarHeight
import cn.com.elrotor.mobile.xhnmedia.mediacompose.home.titleBarHeight
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import org.jetbrains.anko.intentFor

@Composable
fun OneClickBroadcastComposable(
    modifier: Modifier,
    audioModel: MediaAudioComposeModel
) {
    // The button is shown only when the player service exists and reports its visibility state. If
    // the service is null or has no state yet, the whole block is skipped and nothing is drawn,
    // rather than treating a missing state as hidden.
    SPIInstance.audioPlayerService?.playerVisibleState()?.value?.let {

        // The shortcut appears only while the player is not visible, so it does not compete with
        // player controls that are already on screen.
        if (!it) {
            Box(
                modifier = modifier
                    .padding(scaledDp(15))
                    .width(scaledDp(94))
                    .height(scaledDp(28))
                    .clickable {
                        // The list is read again at click time, not at composition. If it emptied
                        // after the button was drawn, a toast asks the user to refresh instead of
                        // handing playList an empty list.
                        if (audioModel.broadcastList().isNotEmpty()) {
                            SPIInstance.audioPlayerService?.playList(audioModel.broadcastList())
                        } else {
                            MyToast.show("当前无可播报内容,请刷新列表后重试")
                        }
                    }
            ) {
                vocAsyncImage(
                    model = R.mipmap.ic_ai_playlist,
                    modifier = Modifier.fillMaxSize()
                )
                VocText(
                    text = "一键播报",
                    fontSize = scaledSp(13),
                    modifier = Modifier.padding(start = scaledDp(29)).align(Alignment.CenterStart),
                    color = Color.White
                )

            }

        }

    }
}


@Composable
fun MediaAudioComposable() {
    // The view model is scoped to the hosting activity, so this cast fails if the composable is
    // placed in a context that is not a ViewModelStoreOwner. Screens using the same activity share
    // one instance and its loaded data.
    val viewModel: MediaAudioComposeModel =
        ViewModelProvider(LocalContext.current as ViewModelStoreOwner)[MediaAudioComposeModel::class.java]

    Box(
        modifier = Modifier.background(parseColor("#F6F6F6"))
    ) {
        vocAsyncImage(
            model = R.mipmap.ic_media_audio_bg, modifier = Modifier
                .fillMaxWidth()
        )

        // The content is pushed below the status bar and title bar. The background image above it
        // is not offset, so it runs up behind both bars.
        Box(modifier = Modifier.padding(top = statusBarHeight() + scaledDp(titleBarHeight()))) {
            // The tips wrapper handles the loading, empty and error states. Its retry action calls
            // the same refresh as pull-to-refresh.
            TipsComposable(
                viewModel.tipsViewModel,
                { viewModel.refresh() },
                { viewModel.tipsMessage },
                true
            ) {
                SwipeRefreshLayout(
                    state = viewModel.isRefreshing(),
                    onRefresh = { viewModel.refresh() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                ) {
                    MediaAudioContentComposable(viewModel)
                }
            }
        }

        // This check is separate from the visibility check inside OneClickBroadcastComposable. The
        // button needs both a non-empty broadcast list and a hidden player.
        if (viewModel.broadcastList().isNotEmpty()) {
            OneClickBroadcastComposable(modifier = Modifier.align(Alignment.BottomCenter), viewModel)
        }

    }

}

@Composable
fun MediaAudioContentComposable(viewModel: MediaAudioComposeModel) {
    // The list state is remembered only within this composition. Scroll position is not saved
    // across a configuration change.
    LazyColumn(
        state = rememberLazyListState(),
        contentPadding = PaddingValues(
            start = scaledDp(9),
            end = scaledDp(9),
            bottom = scaledDp(13)
        ),
    ) {

        // Each section is added only when its data exists. The value is read again inside the
        // item, and let guards against it becoming null between building the list and composing
        // the item.
        if (viewModel.morningData.value != null) {
            item {
                viewModel.morningData.value?.let { MorningComposable(it) }
            }
        }


        if (viewModel.hour24Data.value != null) {
            item {
                viewModel.hour24Data.value?.let { Hour24Composable(data = it) }
            }
        }

        if (viewModel.newsPaperData.value != null) {
            item {
                viewModel.newsPaperData.value?.let { NewsPaperComposable(data = it) }
            }
        }

        // The channel list is never null here, so emptiness is the only condition that hides the
        // section.
        if (viewModel.audioChannelList.isNotEmpty()) {
            item {
                AudioChanelComposable(audioChannelList = viewModel.audioChannelList)
            }
        }

    }
}

@Composable
fun NewsPaperComposable(data: AudioNewsPaperViewModel) {
    // This context value is never read in this function.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(bottom = scaledDp(13))
            .fillMaxWidth()
            .background(Color.White)
            .clip(RoundedCornerShape(scaledDp(2)))
            .padding(vertical = scaledDp(9))
    ) {

        Row(
            modifier = Modifier
                .padding(end = scaledDp(9), bottom = scaledDp(5))
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            vocAsyncImage(
                model = R.mipmap.ic_media_audio_newspaper_tag,
                modifier = Modifier
                    .padding(end = scaledDp(9))
                    .width(scaledDp(66))
                    .height(scaledDp(23))
            )
            // This empty click handler consumes taps on the date, so they do nothing.
            VocText(
                text = data.date,
                modifier = Modifier
                    .weight(1f)
                    .noAnimateClick { },
                color = parseColor("#8F8F8F"),
                fontSize = scaledSp(9),
                textDecoration = TextDecoration.LineThrough
            )

            // The button shows the "off" state while an item of this list is playing
            vocAsyncImage(
                model = if (data.data.contains(SPIInstance.audioPlayerService?.currentPlayingState()?.value))
                    R.mipmap.ic_media_audio_one_click_off
                else
                    R.mipmap.ic_media_audio_one_click,
                modifier = Modifier
                    .width(scaledDp(67))
                    .height(scaledDp(18))
                    .noAnimateClick {
                        // This uses the same membership test as the icon above, so a tap pauses
                        // exactly when the "off" image is showing. Otherwise it starts the whole
                        // list from its first entry.
                        if (data.data.contains(SPIInstance.audioPlayerService?.currentPlayingState()?.value)) {
                            SPIInstance.audioPlayerService?.pause()
                        } else {
                            SPIInstance.audioPlayerService?.playList(data.data)
                        }
                    }
            )

        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = scaledDp(9))
        ) {

            data.dataList.forEach {
                Row(
                    modifier = Modifier
                        .noAnimateClick {
                            // The row's position is looked up in the full playback list, not in
                            // the displayed dataList. The displayed rows may be a subset, and
                            // playback continues through the full list. If the item is missing,
                            // indexOf returns -1, which is then passed to playAt.
                            SPIInstance.audioPlayerService?.playAt(data.data, data.data.indexOf(it))
                        }
                        .fillMaxWidth()
                        .padding(vertical = scaledDp(5))
                ) {
                    Box(Modifier.padding(top = scaledDp(3))) {
                        // A null service counts as not playing, so every row shows the static play
                        // icon.
                        when (SPIInstance.audioPlayerService?.isPlaying(it) ?: false) {
                            true -> PlayLottieComposable(modifier = Modifier.size(scaledDp(14)))
                            false -> AsyncImage(
                                model = R.drawable.ic_ai_broadcast_play,
                                contentDescription = "",
                                modifier = Modifier.size(scaledDp(14))
                            )
                        }
                    }
                    VocText(
                        text = it.title,
                        fontSize = scaledSp(15),
                        lineHeight = scaledSp(18),
                        color = if (SPIInstance.audioPlayerService?.isPlaying(it) ?: false) parseColor("#E72218") else parseColor(
                            "#2E2E2E"
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = scaledDp(6)),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

            Divider(
                modifier = Modifier
                    .padding(top = scaledDp(5))
                    .height(1.dp)
                    .fillMaxWidth(),
                color = parseColor("#F6F6F6")
            )
            // This empty click handler consumes taps on the "查看全部" row, so they do nothing.
            Row(
                modifier = Modifier
                    .noAnimateClick { }
                    .fillMaxWidth()
                    .padding(top = scaledDp(9)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                VocText(
                    text = "查看全部",
                    modifier = Modifier.padding(end = scaledDp(5)),
                    color = parseColor("#727272"),
                    fontSize = scaledSp(12)
                )

                vocAsyncImage(
                    model = R.mipmap.ic_media_audio_arrow,
                    modifier = Modifier
                        .width(scaledDp(4))
                        .height(scaledDp(8))
                )

            }
        }

    }

}

@Composable
fun Hour24Composable(data: Audio24HViewModel) {
    Column(
        modifier = Modifier
            .padding(
                bottom = scaledDp(13)
            )
            .fillMaxWidth()
            .background(Color.White)
            .clip(RoundedCornerShape(scaledDp(2)))
            .padding(scaledDp(9)),
        verticalArrangement = Arrangement.Top
    ) {

        Row(Modifier.fillMaxWidth().padding(bottom = scaledDp(5)), verticalAlignment = Alignment.CenterVertically) {
            VocText(
                text = "24h热闻",
                fontSize = scaledSp(15),
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The button shows the "off" state while an item of this list is playing
            vocAsyncImage(
                model = if (data.data.contains(SPIInstance.audioPlayerService?.currentPlayingState()?.value))
                    R.mipmap.ic_media_audio_one_click_off
                else
                    R.mipmap.ic_media_audio_one_click,
                modifier = Modifier
                    .width(scaledDp(67))
                    .height(scaledDp(18))
                    .noAnimateClick {
                        // As in the newspaper section, a tap pauses when any item of this list is
                        // the current one, and otherwise plays the whole list.
                        if (data.data.contains(SPIInstance.audioPlayerService?.currentPlayingState()?.value)) {
                            SPIInstance.audioPlayerService?.pause()
                        } else {
                            SPIInstance.audioPlayerService?.playList(data.data)
                        }
                    }
            )


        }
        data.dataList.forEach {
            Row(
                modifier = Modifier
                    .noAnimateClick
                    {
                        // The index is taken from data.data rather than dataList, so a tapped row
                        // starts at its place in the full playback queue.
                        SPIInstance.audioPlayerService?.playAt(data.data, data.data.indexOf(it))
                    }
                    .fillMaxWidth()
                    .padding(
                        vertical = scaledDp(5)
                    )
            ) {
                Box(Modifier.padding(top = scaledDp(3))) {
                    when (SPIInstance.audioPlayerService?.isPlaying(it) ?: false) {
                        true -> PlayLottieComposable(modifier = Modifier.size(scaledDp(14)))
                        false -> AsyncImage(
                            model = R.drawable.ic_ai_broadcast_play,
                            contentDescription = "",
                            modifier = Modifier.size(scaledDp(14))
                        )
                    }
                }
                VocText(
                    text = it.title,
                    fontSize = scaledSp(15),
                    lineHeight = scaledSp(18),
                    color = if (SPIInstance.audioPlayerService?.isPlaying(it) ?: false) parseColor("#E72218") else parseColor(
                        "#2E2E2E"
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = scaledDp(6)),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }


        Divider(
            modifier = Modifier
                .padding(top = scaledDp(5))
                .height(1.dp)
                .fillMaxWidth(),
            color = parseColor("#F6F6F6")
        )

        Row(
            modifier = Modifier
                .noAnimateClick { }
                .fillMaxWidth()
                .padding(top = scaledDp(9)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            VocText(
                text = "查看全部",
                modifier = Modifier.padding(end = scaledDp(5)),
                color = parseColor("#727272"),
                fontSize = scaledSp(12)
            )

            vocAsyncImage(
                model = R.mipmap.ic_media_audio_arrow,
                modifier = Modifier
                    .width(scaledDp(4))
                    .height(scaledDp(8))
            )


        }

    }

}


@Composable
fun AudioChanelComposable(audioChannelList: List<AudioChannelViewModel>) {
    Column(
        modifier = Modifier
            .padding(
                bottom = scaledDp(13)
            )
            .fillMaxWidth()
            .background(Color.White)
            .clip(RoundedCornerShape(scaledDp(2)))
            .padding(
                start = scaledDp(9),
                top = scaledDp(15),
                end = scaledDp(9),
                bottom = scaledDp(9)
            ),
        verticalArrangement = Arrangement.Top
    ) {

        Row(modifier = Modifier.fillMaxWidth().padding(bottom = scaledDp(5)), verticalAlignment = Alignment.CenterVertically) {
            vocAsyncImage(
                model = R.mipmap.icon_title,
                modifier = Modifier
                    .padding(end = scaledDp(3))
                    .size(scaledDp(7))
            )
            VocText(
                text = "精选栏目",
                modifier = Modifier.weight(1f),
                fontSize = scaledSp(15),
                color = Color.Black,
                fontWeight = FontWeight.Bold
            )
        }


        audioChannelList.forEach { audioChannel ->
            Box(
                modifier = Modifier
                    .padding(
                        vertical = scaledDp(5)
                    )
                    .fillMaxWidth()
                    .height(scaledDp(79))
                    .noAnimateClick {
                        // The application context is used because this click lambda has no
                        // activity reference. If that context is null, the tap does nothing.
                        ComposeBaseApplication.context?.let { context ->
                            val intent = context.intentFor<AudioChannelActivity>("channelId" to audioChannel.id)
                            // NEW_TASK is required because startActivity is called from a
                            // non-activity context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    },

                ) {
                vocAsyncImage(
                    model = R.mipmap.ic_audio_chanel_bg,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                Row(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The cover is square, 79 wide to match the card's fixed height of 79, and
                    // cropped to fill it.
                    vocAsyncImage(
                        model = audioChannel.pictureUrl,
                        modifier = Modifier
                            .width(scaledDp(79))
                            .fillMaxHeight(),
                        contentScale = ContentScale.Crop,
                        crossfade = true
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                    ) {
                        VocText(
                            text = audioChannel.name,
                            fontSize = scaledSp(16),
                            color = Color.Black,
                            modifier = Modifier
                                .padding(start = scaledDp(8), top = scaledDp(7))
                                .width(scaledDp(150)),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        VocText(
                            text = audioChannel.intro,
                            fontSize = scaledSp(13),
                            lineHeight = scaledSp(20),
                            color = parseColor("#727272"),
                            modifier = Modifier
                                .padding(start = scaledDp(8), top = scaledDp(32), end = scaledDp(8)),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )

                        // The channel's last update time is formatted through DateUtil on every
                        // recomposition of this card.
                        val lastUpdateTime = DateUtil.formatTime(audioChannel.lastTime)

                        // Absolute top paddings of 7, 32 and 59 stack the name, intro and time
                        // lines inside the fixed 79-high card. Changing a font size or line height
                        // can make them overlap.
                        VocText(
                            text = lastUpdateTime,
                            fontSize = scaledSp(11),
                            lineHeight = scaledSp(14),
                            color = parseColor("#999999"),
                            modifier = Modifier
                                .padding(start = scaledDp(8), top = scaledDp(59))
                        )
                        // The issue count is aligned to the top-right corner of the text box, so
                        // it overlays the right end of the name line. The name is capped at a
                        // width of 150 for this reason.
                        VocText(
                            text = "第${audioChannel.total}期",
                            fontSize = scaledSp(9),
                            lineHeight = scaledSp(12),
                            color = parseColor("#999999"),
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = scaledDp(4), end = scaledDp(7))
                        )
                    }


                }


            }

        }


    }

}

@Composable
fun MorningComposable(data: AiBroadcastViewModel) {
    Row(
        modifier = Modifier
            .padding(vertical = scaledDp(13))
            .fillMaxWidth()
            .height(scaledDp(32))
            .background(Color.White)
            .clip(RoundedCornerShape(scaledDp(2)))
            .padding(horizontal = scaledDp(9))
            .noAnimateClick {
                // A tap always calls playSingle, even while this item is already playing. No pause
                // branch exists here, unlike the list sections.
                SPIInstance.audioPlayerService?.playSingle(data)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null service is treated as not playing, so the static icon is shown.
        when (SPIInstance.audioPlayerService?.isPlaying(data) ?: false) {
            true -> PlayLottieComposable(modifier = Modifier.size(scaledDp(17)))
            false -> AsyncImage(
                model = R.drawable.ic_ai_broadcast_play,
                contentDescription = "",
                modifier = Modifier.size(scaledDp(17))
            )
        }
        VocText(
            text = data.title,
            fontSize = scaledSp(15),
            lineHeight = scaledSp(16),
            color = if (SPIInstance.audioPlayerService?.isPlaying(data) ?: false) parseColor("#E72218") else parseColor(
                "#2E2E2E"
            ), modifier = Modifier
                .weight(1f) // 此Modifier确保此子项填充所有剩余空间
                .padding(horizontal = scaledDp(4)), // 添加一些内边距
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )

        VocText(text = "为你推荐", fontSize = scaledSp(9), color = parseColor("#8F8F8F"))
    }
}

@Composable
fun PlayLottieComposable(modifier: Modifier) {
    // The composition is loaded from the app's assets by file name. Until it loads, the
    // composition is null and LottieAnimation draws nothing.
    val aiPlayComposition by rememberLottieComposition(
        LottieCompositionSpec.Asset("audio_playing.json")
    )


    // The animation loops forever while it is in composition. Callers add it only for the item
    // that is playing, so it stops when it leaves composition.
    val progress by animateLottieCompositionAsState(
        aiPlayComposition,
        isPlaying = true,
        restartOnPlay = true,
        iterations = LottieConstants.IterateForever
    )

    LottieAnimation(
        composition = aiPlayComposition,
        progress = { progress },
        modifier = modifier,
    )
}
