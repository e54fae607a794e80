/*
 * Renders a full-screen audio player with Jetpack Compose, reading the current item, playlist,
 * speed, position, duration and play state from SPIInstance.audioPlayerService and sending
 * playback actions back to it. The activity stacks a status-bar spacer, a custom action bar and
 * the player body. The body shows the cover, title and source link, a row of function buttons,
 * either an MP3 seek bar or a TTS animation, and previous, play and next controls. Three Boolean
 * state fields are shared between the body's buttons and three bottom sheets (playlist, speed,
 * sleep timer): a button sets its flag to true and the sheet's close lambda clears it. Lifecycle
 * overrides hide the FloatingX floating view while the page is started, ask the service to reshow
 * it on stop, and release the play-time tracker on destroy.
 */
package cn.com.elrotor.speech.audiodetail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.BottomSheetDialog
import cn.com.elrotor.composebase.composables.ImmerseComposable
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.mobile.common.basicdata.usergrow.audiovideoplaytime.AudioPlayTimePointsInstance
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.AudioTimer
import cn.com.elrotor.mobile.common.speech.AiBroadcastType
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.speech.R
import cn.com.elrotor.speech.floatingx.FloatingX
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Screen hosting the player. Its composables query the service directly during composition, so
 * what they draw is whatever the service returns at each recomposition.
 */
class AudioDetailActivity : BaseComposeActivity() {

    /**
     * Visibility flag for the playlist sheet. The 播单 button sets it and the sheet's close lambda
     * clears it. It is an activity field rather than remembered state, so composeContent and the
     * dialog composables share the same instance.
     */
    private val listDialogState = mutableStateOf(false)
    /**
     * Visibility flag for the speed sheet, set by the 变速 button and cleared by that sheet's close
     * lambda.
     */
    private val speedDialogState = mutableStateOf(false)
    /**
     * Visibility flag for the sleep timer sheet, set by the 定时 button and cleared by that sheet's
     * close lambda.
     */
    private val timerDialogState = mutableStateOf(false)

    /**
     * Root content: a spacer as tall as the status bar, then the action bar, then the player body,
     * stacked top to bottom.
     */
    @Composable
    override fun composableContent() {
        val ctx = LocalContext.current
        // Tools.getStatusBarHeight returns pixels, and toDp inside the LocalDensity scope converts
        // them. For example, 72 px at density 3.0 becomes 24 dp.
        val statusBarHeight = with(LocalDensity.current) { Tools.getStatusBarHeight(ctx).toDp() }
        ImmerseComposable(false, false) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Reserves the status bar area so the action bar is laid out below it rather than
                // underneath it.
                Spacer(modifier = Modifier.height(statusBarHeight))
                drawActionBar()
                composeContent()
            }
        }
    }

    override fun getActionBarTitle(): String {
        return "音频列表"
    }

    /**
     * 弹窗主界面布局框架
     */
    @Composable
    fun AudioDialogContentFrame(
        title: String,
        modifier: Modifier,
        dialogState: MutableState<Boolean>,
        subtitle: String? = "",
        content: @Composable () -> Unit
    ) {
        // The sheet is driven by the flag's current value. The lambda passed here sets the flag
        // back to false, which is how this frame clears it.
        BottomSheetDialog(
            Modifier,
            dialogState.value,
            true,
            true,
            { dialogState.value = false }
        ) {
            // The caller's modifier sizes the whole sheet body (70% of the height for the
            // playlist, a fixed 298 for speed and timer). The header and the weighted Box below
            // split that space.
            Column(modifier = modifier) {
                // Fixed 60-dp header holding the bold title and, inline after it, the optional
                // grey subtitle.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    VocText(
                        text = title,
                        color = parseColor("#1A2125"),
                        fontSize = 18.dimenSp,
                        fontWeight = FontWeight.W600
                    )
                    // Null and empty both skip the subtitle. The playlist passes its size, so a
                    // three-item list reads 播放列表 (3).
                    if (!subtitle.isNullOrEmpty()) {
                        VocText(
                            text = " ($subtitle)",
                            color = parseColor("#8B8989"),
                            fontSize = 14.dimenSp
                        )
                    }
                }
                // weight(1f) gives the content all the height left below the 60-dp header, so a
                // LazyColumn placed inside scrolls within that remaining space.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1.0f)
                ) {
                    content()
                }
            }
        }
    }

    /**
     * 播放列表界面
     */
    @Composable
    fun AudioListDialogComposable() {
        // Fetched on every recomposition. When the service is absent or the list is empty, nothing
        // is composed, so no sheet appears even if listDialogState is true.
        val audioList = SPIInstance.audioPlayerService?.getPlayList()
        if (!audioList.isNullOrEmpty()) {
            // Remembered only while the non-empty branch is composed. If the list becomes empty,
            // the scroll position is discarded.
            val lazyListState = rememberLazyListState()
            // Sized to 70% of the available height, with the item count as subtitle.
            AudioDialogContentFrame(
                "播放列表",
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.7F)
                    .background(Color.White),
                listDialogState,
                audioList.size.toString()
            ) {
                LazyColumn(
                    state = lazyListState,
                    modifier = Modifier.fillMaxSize()
                ) {
                    // One 98-dp row per playlist entry. The index is compared with the playing
                    // item's position to choose the indicator.
                    itemsIndexed(audioList) { index, item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(98.dp)
                                .padding(horizontal = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Finds the current item's position in the list returned by
                            // getPlayList(). If the current item is not in the list, indexOf gives
                            // -1 and no row shows the animation. With equal duplicates, only the
                            // first match is marked.
                            if (SPIInstance.audioPlayerService?.let { it.getPlayList().indexOf(it.getCurrentItem().value) } == index) {
                                PlayingLottieComposable(
                                    Modifier
                                        .width(18.47.dp)
                                        .height(24.dp)
                                )
                            } else {
                                // Same width as the animation, so thumbnails and titles stay
                                // aligned whether or not a row is playing.
                                Spacer(modifier = Modifier.width(18.47.dp))
                            }
                            // Fixed 75x55 thumbnail, cropped to fill and inset 19 dp from the
                            // indicator column.
                            VocAsyncImage(
                                model = item.pic ?: "",
                                modifier = Modifier
                                    .padding(start = 19.dp)
                                    .width(75.dp)
                                    .height(55.dp),
                                contentScale = ContentScale.Crop
                            )
                            // The title takes the leftover width through weight and is cut to one
                            // line with an ellipsis.
                            VocText(
                                text = item.title ?: "",
                                modifier = Modifier
                                    .padding(start = 14.dp, end = 14.dp)
                                    .weight(1.0f),
                                color = parseColor("#343E4C"),
                                fontSize = 14.dimenSp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 变速播放列表
     */
    @Composable
    fun AudioSpeedDialogComposable() {
        // Offered playback rates, in display order. A tap passes the Float straight to setSpeed.
        val speedList = listOf(0.75F, 1.0F, 1.25F, 1.5F, 2.0F)
        val lazyListState = rememberLazyListState()
        // Fixed height of 298 with no subtitle, so only the title shows in the header.
        AudioDialogContentFrame(
            "倍速播放",
            Modifier
                .fillMaxWidth()
                .height(dimenDp(298))
                .background(Color.White),
            speedDialogState
        ) {
            LazyColumn(
                state = lazyListState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
            ) {
                // One 45-dp clickable row per rate. The red highlight follows what getSpeed()
                // reports, not the tap itself.
                items(speedList) { speed ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp)
                            .noAnimateClick {
                                SPIInstance.audioPlayerService?.setSpeed(speed)
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label comes from Float.toString, so 1.0F shows as 1.0x and 0.75F as
                        // 0.75x.
                        VocText(
                            text = "${speed}x",
                            color = if (SPIInstance.audioPlayerService?.getSpeed()?.value == speed) {
                                // Exact Float equality with the service's speed picks red. With a
                                // null service the comparison is false, so every row stays dark.
                                parseColor("#FF382C")
                            } else {
                                parseColor("#12110F")
                            },
                            fontSize = 14.dimenSp
                        )
                    }
                }
            }
        }
    }

    /**
     * 定时关闭列表
     */
    @Composable
    fun AudioTimerDialogComposable() {
        // Labels and AudioTimer values are parallel lists matched by index: label i selects
        // timers[i]. Both must keep the same length and order; each holds five entries here.
        val timerTexts = listOf("不开启", "播完当前", "15分钟", "30分钟", "60分钟")
        val timers = listOf(
            AudioTimer.DISABLED,
            AudioTimer.CURRENT,
            AudioTimer.MIN15,
            AudioTimer.MIN30,
            AudioTimer.MIN60
        )
        val lazyListState = rememberLazyListState()
        // Same fixed 298-height frame as the speed sheet, driven by timerDialogState.
        AudioDialogContentFrame(
            "定时关闭",
            Modifier
                .fillMaxWidth()
                .height(dimenDp(298))
                .background(Color.White),
            timerDialogState
        ) {
            LazyColumn(
                state = lazyListState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
            ) {
                // Rows are built from the labels, and the row index maps each one back to its
                // AudioTimer.
                itemsIndexed(timerTexts) { index, text ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(45.dp)
                            .noAnimateClick {
                                // Forwards the timer at the row's index. For example, the third
                                // row (15分钟) sends AudioTimer.MIN15.
                                SPIInstance.audioPlayerService?.setTimer(timers[index])
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        VocText(
                            text = text,
                            color = parseColor("#12110F"),
                            fontSize = 14.dimenSp
                        )
                    }
                }
            }
        }
    }

    /**
     * 播放中Lottie动画
     */
    @Composable
    fun PlayingLottieComposable(modifier: Modifier) {
        // Loads tts_list.json from the app's assets. The composition stays null until loading
        // completes.
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("tts_list.json"))
        // Int.MAX_VALUE iterations keep the playing indicator looping for as long as it stays
        // composed.
        val progress by animateLottieCompositionAsState(
            composition = composition,
            isPlaying = true,
            restartOnPlay = true,
            iterations = Int.MAX_VALUE
        )
        // Progress is passed as a lambda, so the animation reads the latest frame value when
        // drawing.
        LottieAnimation(
            composition,
            { progress },
            modifier
        )
    }

    /**
     * 播放器Content
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun composeContent() {
        // Read once at the top. The cover, title and source link below all go through this
        // holder's value.
        val aiBroadCast = SPIInstance.audioPlayerService?.getCurrentItem()
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier
                        .weight(1.0f)
                        .fillMaxWidth()
                        .verticalScroll(scrollState),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Two stacked images in a 246x254 frame: the first fills it as a background,
                    // and the cover is drawn over it, shifted 20 right and 34 down at 146x195.
                    Box(
                        modifier = Modifier
                            .padding(top = dimenDp(26))
                            .width(dimenDp(246))
                            .height(dimenDp(254))
                    ) {
                        VocAsyncImage(
                            model = R.mipmap.ic_audio_cover_bg,
                            modifier = Modifier
                                .fillMaxSize()
                        )
                        // A missing picture is replaced by an empty model; the image is cropped to
                        // fill its box.
                        VocAsyncImage(
                            model = aiBroadCast?.value?.pic ?: "",
                            modifier = Modifier
                                .padding(start = dimenDp(20), top = dimenDp(34))
                                .height(dimenDp(195))
                                .width(dimenDp(146)),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // 音频标题
                    VocText(
                        text = aiBroadCast?.value?.title ?: "",
                        modifier = Modifier.padding(horizontal = dimenDp(26)),
                        color = parseColor("#1A2125"),
                        fontSize = 18.dimenSp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // 查看原文
                    if (!aiBroadCast?.value?.url.isNullOrEmpty()) {
                        // The 查看原文 pill exists only when the current item has a non-empty url.
                        // Null and empty both hide it.
                        Box(
                            modifier = Modifier
                                .padding(top = dimenDp(14))
                                .width(dimenDp(72))
                                .height(dimenDp(20))
                                .border(0.5.dp, parseColor("#FF382C"), RoundedCornerShape(dimenDp(10)))
                                .noAnimateClick {
                                    // The url is read through the holder at click time, so the
                                    // click opens the link of whatever item is current then.
                                    SPIInstance.umengService.openLink(
                                        this@AudioDetailActivity, aiBroadCast?.value?.url
                                    )
                                }
                        ) {
                            VocText(
                                text = "查看原文",
                                modifier = Modifier.align(Alignment.Center),
                                color = parseColor("#FF382C"),
                                fontSize = 12.dimenSp
                            )
                        }
                    }
                    // 切换音频时回到顶部
                    LaunchedEffect(SPIInstance.audioPlayerService?.getCurrentItem()?.value) {
                        // Keyed on the current item. When a different item becomes current, the
                        // effect restarts and scrolls the body back to the top. On first
                        // composition it runs once at the existing offset 0.
                        scrollState.scrollTo(0)
                    }
                }
                // The playlist size decides below whether the 播单 button is shown.
                val audioList = SPIInstance.audioPlayerService?.getPlayList()
                // 功能按钮
                Row(
                    modifier = Modifier
                        .padding(top = dimenDp(10))
                        .fillMaxWidth()
                        .padding(horizontal = dimenDp(35)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 定时
                    Column(
                        modifier = Modifier
                            .padding(top = dimenDp(8))
                            .noAnimateClick {
                                // Opens the sleep timer sheet by setting the shared flag.
                                timerDialogState.value = true
                            },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        VocAsyncImage(
                            model = R.mipmap.ic_audio_timer,
                            modifier = Modifier
                                .padding(bottom = dimenDp(4))
                                .size(dimenDp(17))
                        )
                        VocText(
                            text = "定时",
                            color = parseColor("#666666"),
                            fontSize = 10.dimenSp
                        )
                    }
                    // 倍速播放
                    Box(
                        modifier = Modifier
                            .weight(1.0f)
                    ) {
                        // The timer column keeps its natural width. This Box and the optional
                        // anchor and playlist Boxes each take weight 1, so the remaining width
                        // splits evenly among however many are shown.
                        Column(
                            modifier = Modifier
                                .padding(top = dimenDp(8))
                                .align(Alignment.TopCenter)
                                .noAnimateClick {
                                    // Opens the speed sheet.
                                    speedDialogState.value = true
                                },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            VocAsyncImage(
                                model = R.mipmap.ic_audio_speed,
                                modifier = Modifier
                                    .padding(bottom = dimenDp(4))
                                    .size(dimenDp(17))
                            )
                            VocText(
                                text = "变速",
                                color = parseColor("#666666"),
                                fontSize = 10.dimenSp
                            )
                        }
                        // Small dark badge pinned to the top end of the speed cell, showing the
                        // current rate such as 1.25x in 7sp white text.
                        Box(
                            modifier = Modifier
                                .padding(end = dimenDp(15))
                                .align(Alignment.TopEnd)
                                .height(dimenDp(12))
                                .clip(RoundedCornerShape(dimenDp(6)))
                                .background(parseColor("#333333"))
                                .padding(horizontal = dimenDp(2))
                        ) {
                            VocText(
                                text = "${SPIInstance.audioPlayerService?.getSpeed()?.value}x",
                                modifier = Modifier.align(Alignment.Center),
                                color = Color.White,
                                fontSize = 7.dimenSp,
                                textAlign = TextAlign.Center,
                                lineHeight = 7.dimenSp
                            )
                        }
                    }
                    // 主播（仅TTS）
                    if (SPIInstance.audioPlayerService?.getCurrentItem()?.value?.broadcastType == AiBroadcastType.TTS) {
                        // The anchor button appears only when the current item's broadcastType is
                        // TTS.
                        Box(
                            modifier = Modifier
                                .weight(1.0f)
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(top = dimenDp(8))
                                    .align(Alignment.TopCenter)
                                    .noAnimateClick {
                                        // A click calls TtsRequestAction().
                                        TtsRequestAction()
                                    },
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                VocAsyncImage(
                                    model = R.mipmap.ic_audio_voice,
                                    modifier = Modifier
                                        .padding(bottom = dimenDp(4))
                                        .size(dimenDp(17))
                                )
                                VocText(
                                    text = "主播",
                                    color = parseColor("#666666"),
                                    fontSize = 10.dimenSp
                                )
                            }
                        }
                    }
                    // 播单
                    if (audioList != null && audioList.size > 1) {
                        // Shown only when the playlist holds at least two items. A single item or
                        // a null service hides it.
                        Box(
                            modifier = Modifier
                                .weight(1.0f)
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(top = dimenDp(8))
                                    .align(Alignment.TopCenter)
                                    .noAnimateClick {
                                        // Opens the playlist sheet.
                                        listDialogState.value = true
                                    },
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                VocAsyncImage(
                                    model = R.mipmap.ic_audio_list,
                                    modifier = Modifier
                                        .size(dimenDp(17))
                                        .padding(bottom = dimenDp(4))
                                )
                                VocText(
                                    text = "播单",
                                    color = parseColor("#666666"),
                                    fontSize = 10.dimenSp
                                )
                            }
                        }
                    }
                }
                // MP3进度调
                if (SPIInstance.audioPlayerService?.getCurrentItem()?.value?.broadcastType == AiBroadcastType.MP3) {
                    // Slider position in thousandths of the duration (0 to 1000). It survives
                    // recomposition only while the MP3 branch stays composed; leaving the branch
                    // resets it to 0.
                    val progress = remember {
                        mutableStateOf(0.0F)
                    }
                    // True while the user drags. It stops the position-driven update below from
                    // overwriting the slider value mid-drag.
                    val isSeek = remember {
                        mutableStateOf(false)
                    }
                    Column(
                        modifier = Modifier
                            .padding(top = dimenDp(13))
                            .fillMaxWidth()
                    ) {
                        // Dragging only moves the local value. The seek is sent once in
                        // onValueChangeFinished, after which isSeek is cleared so the playback
                        // position drives the slider again.
                        Slider(
                            value = progress.value,
                            onValueChange = { value ->
                                isSeek.value = true
                                progress.value = value
                            },
                            modifier = Modifier
                                .padding(horizontal = dimenDp(22))
                                .fillMaxWidth()
                                .height(dimenDp(10)),
                            enabled = true,
                            onValueChangeFinished = {
                                // 拖动完毕
                                SPIInstance.audioPlayerService?.let { service ->
                                    val totalTime = service.getDuration()?.value ?: 0L
                                    // Skips seeking when the duration is zero or unknown, which
                                    // includes a null value mapped to 0L.
                                    if (totalTime > 0) {
                                        // Converts per-mille back to time. With a duration of
                                        // 240000 and the slider at 250.0: 240000 * 250 / 1000 =
                                        // 60000. toLong drops any fraction.
                                        service.seekTo((totalTime * progress.value / 1000).toLong())
                                    }
                                }
                                isSeek.value = false
                            },
                            colors = SliderDefaults.colors(
                                activeTrackColor = Color(0xFF333333),
                                inactiveTrackColor = Color(0xFFD0D0D0),
                                disabledActiveTrackColor = Color(0xFF333333),
                                disabledInactiveTrackColor = Color(0xFFD0D0D0)
                            ),
                            thumb = {},
                            valueRange = 0.0F..1000.0F
                        )
                    }
                    // Elapsed time sits on the left and total duration on the right, both
                    // formatted by CommonTools.formatTime and shown as 0 when unknown.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = dimenDp(21), top = dimenDp(11), end = dimenDp(21))
                    ) {
                        // 当前时间
                        VocText(
                            text = CommonTools.formatTime(
                                SPIInstance.audioPlayerService?.getPosition()?.value ?: 0L
                            ),
                            modifier = Modifier.align(Alignment.CenterStart),
                            color = parseColor("#666666"),
                            fontSize = 12.dimenSp
                        )
                        // 总时长
                        VocText(
                            text = CommonTools.formatTime(
                                SPIInstance.audioPlayerService?.getDuration()?.value ?: 0L
                            ),
                            modifier = Modifier.align(Alignment.CenterEnd),
                            color = parseColor("#ABABAB"),
                            fontSize = 12.dimenSp
                        )
                    }

                    // The position read here becomes the effect key, so the effect restarts
                    // whenever a recomposition sees a different reported position.
                    val timeValue = SPIInstance.audioPlayerService?.getPosition()?.value
                    LaunchedEffect(timeValue) {
                        // While dragging, incoming positions are ignored so the slider stays where
                        // the finger put it.
                        if (!isSeek.value) {
                            // 计算当前进度
                            val currentTime = SPIInstance.audioPlayerService?.getPosition()?.value ?: 0L
                            // 总时长
                            val totalTime = SPIInstance.audioPlayerService?.getDuration()?.value ?: 0L
                            // Avoids dividing by a zero duration; the slider keeps its last value
                            // instead.
                            if (totalTime > 0) {
                                // Position to per-mille. For example, 30000 of 120000 gives 30000
                                // * 1000 / 120000 = 250.0, a quarter of the track.
                                progress.value = currentTime * 1000F / totalTime
                            }
                        }
                    }
                }
                // TTS播放动画
                if (SPIInstance.audioPlayerService?.getCurrentItem()?.value?.broadcastType == AiBroadcastType.TTS) {
                    // TTS items have no seek bar. Instead, a looping animation loaded from
                    // tts_playing.json runs while the service reports isPlaying.
                    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("tts_playing.json"))
                    // isPlaying pauses and resumes the animation, and restartOnPlay starts it from
                    // the beginning each time it resumes.
                    val lottieProgress by animateLottieCompositionAsState(
                        composition = composition,
                        isPlaying = SPIInstance.audioPlayerService?.isPlaying() == true,
                        restartOnPlay = true,
                        iterations = Int.MAX_VALUE
                    )
                    val playState = SPIInstance.audioPlayerService?.getPlayState()?.value
                    // Alpha 0 hides the animation once the state is STOPPED but keeps its 17-dp
                    // height, so the playback controls below do not shift.
                    LottieAnimation(
                        composition,
                        { lottieProgress },
                        Modifier
                            .padding(start = dimenDp(25), top = dimenDp(28), end = dimenDp(25))
                            .fillMaxWidth()
                            .height(dimenDp(17))
                            .alpha(if (playState != AudioPlayState.STOPPED) 1.0F else 0.0F)
                    )
                }
                // 播放控制
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimenDp(29), bottom = dimenDp(53))
                ) {
                    // 上一条
                    VocAsyncImage(
                        model = if (SPIInstance.audioPlayerService?.isFirst() == true) {
                            // Grey icon when isFirst() reports the first item.
                            R.mipmap.ic_audio_pre_gray
                        } else {
                            R.mipmap.ic_audio_pre
                        },
                        modifier = Modifier
                            .padding(start = dimenDp(52))
                            .width(dimenDp(19))
                            .height(dimenDp(21))
                            .align(Alignment.CenterStart)
                            .noAnimateClick {
                                // Asks the service for the previous item.
                                SPIInstance.audioPlayerService?.previous()
                            }
                    )
                    // 播放按钮
                    VocAsyncImage(
                        model = if (SPIInstance.audioPlayerService?.isPlaying() == true) {
                            // The icon follows isPlaying(): pause while playing, play otherwise.
                            R.mipmap.ic_audio_pause
                        } else {
                            R.mipmap.ic_audio_play
                        },
                        modifier = Modifier
                            .size(dimenDp(49))
                            .align(Alignment.Center)
                            .noAnimateClick {
                                // The same reload() call is made in both states; the service
                                // decides what it does for the current state.
                                SPIInstance.audioPlayerService?.reload()
                            }
                    )
                    // 下一条
                    VocAsyncImage(
                        model = if (SPIInstance.audioPlayerService?.isLast() == true) {
                            // Grey icon when isLast() reports the last item.
                            R.mipmap.ic_audio_next_gray
                        } else {
                            R.mipmap.ic_audio_next
                        },
                        modifier = Modifier
                            .padding(end = dimenDp(52))
                            .width(dimenDp(19))
                            .height(dimenDp(21))
                            .align(Alignment.CenterEnd)
                            .noAnimateClick {
                                // Asks the service for the next item.
                                SPIInstance.audioPlayerService?.next()
                            }
                    )
                }
            }
            // 实体弹窗
            AudioListDialogComposable()
            // All three sheets are composed on every pass of the body, after the main column. Each
            // is handed its own flag's value to decide whether it shows.
            AudioSpeedDialogComposable()
            AudioTimerDialogComposable()
        }
    }

    /**
     * Applies the page's exit animation to this close. It is called right after super.finish() so
     * it applies to the transition that finish starts.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.audio_page_none, R.anim.audio_page_exit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the play-time tracker held for this activity instance when the page is
        // destroyed.
        AudioPlayTimePointsInstance.release(this)
    }

    override fun onStart() {
        super.onStart()
        // While this page is visible the FloatingX floating view is hidden, but only if FloatingX
        // is installed and the view is currently showing.
        if (FloatingX.isInstalled() && FloatingX.control().isShow()) {
            // 隐藏
            FloatingX.control().hide()
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart: when the page stops, the service is asked to bring the floating
        // view back.
        SPIInstance.audioPlayerService?.reshowFloatView()
    }

    /**
     * Custom top bar: a back icon on the left, and a share icon on the right only when the current
     * item has a url.
     */
    @Composable
    override fun drawActionBar() {
        val context = LocalContext.current
        Row(
            modifier = Modifier
                .height(dimenDp(41))
                .fillMaxWidth()
                .padding(start = dimenDp(13), end = dimenDp(13)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VocAsyncImage(
                model = R.mipmap.icon_audio_back,
                modifier = Modifier
                    .height(dimenDp(23))
                    .width(dimenDp(23))
                    .noAnimateClick {
                        // Back closes the page through finish(), so the custom exit transition is
                        // applied.
                        finish()
                    },
                contentScale = ContentScale.Fit
            )
            // Pushes the share icon to the far end of the row.
            Spacer(modifier = Modifier.weight(1.0f))
            // A null item or a null url both map to empty, which hides the share icon.
            val jumpUrl = SPIInstance.audioPlayerService?.getCurrentItem()?.value?.url ?: ""
            if (jumpUrl.isNotEmpty()) {
                VocAsyncImage(
                    model = R.mipmap.icon_more,
                    modifier = Modifier
                        .height(dimenDp(23))
                        .width(dimenDp(23))
                        .noAnimateClick {
                            // Re-reads the current item on click. If it has become null, nothing
                            // is shared.
                            SPIInstance.audioPlayerService?.getCurrentItem()?.value?.let {
                                // Shares that item's url, title, content and picture as a web
                                // page, passing null for the last two arguments.
                                SPIInstance.umengService.shareWebPage(context, it.url, it.title, it.content, it.pic, null, null)
                            }
                        },
                    contentScale = ContentScale.Fit
                )
            }
        }
    }

}
