/*
 * Draws the overlay that sits over a playing video, in a list or embedded in a detail page. The
 * overlay has a bottom strip that turns horizontal drags into seeks, top and bottom gradient
 * masks, and title, channel and time text. It also has a right-hand column of action buttons and
 * centred pills for entering a live room or going full screen. Every part reads the shared
 * VideoViewModel and the caller-owned states isDragging, offset and isShowCommentDialog. During a
 * drag, offset collects pixels; on release it is converted to the player's 0–1000 progress scale,
 * used to seek the singleton player chosen by playerEnum, and then reset to zero.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import com.evnedor.wxhn.newslist.home.views.video.compose_video.VideoLiveState
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * The caller owns isDragging and offset so it can read the drag position while it is in progress.
 * Any playerEnum other than 0 or 1 still toggles isDragging, but no player is sought or switched
 * to full screen. composableInvisibleAction is passed only to the pure-mode button.
 */
@Composable
fun VideoPlayerHomeCoverComposable(
    viewModel: VideoViewModel,
    isShowCommentDialog: MutableState<Boolean>,
    isDragging: MutableState<Boolean>,
    offset: MutableFloatState,
    playerEnum: Int = 0,//0 列表中的视频   1 详情页面内嵌的视频
    composableInvisibleAction:()->Unit
) {
    // Screen width is the span of one full progress sweep: dragging across the whole width moves
    // progress by 1000 units, so each unit is width/1000 of a drag.
    val width = Tools.getScreenWidth(LocalContext.current)
    val context = LocalContext.current
    // Children of this Box are stacked in declaration order, so later ones (action column,
    // full-screen pill) are drawn above the drag strip and the gradients.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = Color(0x0000FF00))) {//封面最外层
        // Seeking is detected only inside this bottom strip, not over the whole cover.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(150.dimenDp)
            .align(Alignment.BottomCenter)
            .pointerInput(
                Unit
            ) { //设置拖动监听
                // pointerInput is keyed on Unit, so the detector is not restarted on
                // recomposition. playerEnum and width keep the values from the first composition,
                // while the State objects are read fresh on each event.
                detectHorizontalDragGestures(onDragStart = {
                    isDragging.value = true
                    if (playerEnum == 0) {
                        // onSeekStart is sent to the same singleton that onDragEnd later calls
                        // seekTo on, so the start and end of a seek always reach one player.
                        VideoHomePlayer.getInstance()
                            .onSeekStart()
                    } else if (playerEnum == 1) {
                        VideoDetailPlayer.getInstance()
                            .onSeekStart()
                    }
                }, onDragEnd = {
                    isDragging.value = false
                    if (playerEnum == 0) {
                        // Converts the accumulated pixel offset into progress units and adds it to
                        // the current progress. Example: width 1080, offset 216 → 216*1000/1080 =
                        // 200; progress 350 → seekTo(550). A leftward drag gives a negative offset
                        // and seeks backwards, and toInt truncates toward zero. After the seek,
                        // offset is cleared so the next drag starts from 0.
                        VideoHomePlayer.getInstance()
                            .seekTo(
                                (offset.floatValue * 1000 / width + VideoHomePlayer.getInstance()
                                    .getProgress()).toInt()
                            )
                    } else if (playerEnum == 1) {
                        // Same conversion as the list player, applied to the detail-page
                        // singleton.
                        VideoDetailPlayer.getInstance()
                            .seekTo(
                                (offset.floatValue * 1000 / width + VideoDetailPlayer.getInstance()
                                    .getProgress()).toInt()
                            )
                    }
                    offset.floatValue = 0f
                }, onDragCancel = {//拖动取消
                    isDragging.value = false
                }) { change, dragAmount ->//拖动中
                    isDragging.value = true
                    //拖动后的进度需保持在 1 到 1000 之间
                    if (playerEnum == 0) {
                        // Each drag step is kept only if the projected value stays within 1..1000
                        // after toInt. The projected value is the converted offset plus current
                        // progress plus the raw dragAmount, which is added unscaled. Example:
                        // width 1000, offset 0, progress 999, dragAmount 5 → 1004, so the step is
                        // dropped and offset keeps its last value, stalling at the edge.
                        if ((offset.floatValue * 1000 / width + VideoHomePlayer.getInstance()
                                .getProgress() + dragAmount).toInt() <= 1000f
                            && (offset.floatValue * 1000 / width + VideoHomePlayer.getInstance()
                                .getProgress() + dragAmount).toInt() >= 1f
                        ) {
                            // offset stays in pixels here; it is only converted to progress units
                            // when the drag ends.
                            offset.floatValue += dragAmount
                        }
                    } else if (playerEnum == 1) {
                        // Mirrors the list-player bound check, reading progress from the detail
                        // singleton instead.
                        if ((offset.floatValue * 1000 / width + VideoDetailPlayer.getInstance()
                                .getProgress() + dragAmount).toInt() <= 1000f
                            && (offset.floatValue * 1000 / width + VideoDetailPlayer.getInstance()
                                .getProgress() + dragAmount).toInt() >= 1f
                        ) {
                            offset.floatValue += dragAmount
                        }
                    }
                }
            })
        // 进入直播间入口
        if ((viewModel.IsAtlas == 10 || viewModel.router.newsType == NewsType.LIVE_BROADCAST) && !isDragging.value) {
            // The live-room pill is shown when IsAtlas equals 10 or the router's type is
            // LIVE_BROADCAST, and is hidden while dragging. The tap only acts when isLiveVideo()
            // is also true, so the pill can show without reacting.
            Row(
                modifier = Modifier
                    .padding(top = 240.dimenDp)
                    .background(
                        brush = SolidColor(Color(0x7f000000)),
                        shape = RoundedCornerShape(25.dimenDp)
                    )
                    .border(
                        width = 1.dp,
                        color = Color(0x90AAAAAA),
                        shape = RoundedCornerShape(25.dimenDp)
                    )
                    .padding(horizontal = 8.dimenDp, vertical = 6.dimenDp)
                    .align(Alignment.Center)
                    .noAnimateClick {
                        // A router, when present, is opened through IntentUtil. Otherwise the raw
                        // url goes to the SPI openUrl service with the application context instead
                        // of the composable's context.
                        if (viewModel.isLiveVideo()) {
                            val router = viewModel.router
                            if (router != null) {
                                IntentUtil.open(context, router)
                            } else {
                                SPIInstance.umengService.openUrl(
                                    ComposeBaseApplication.appContext,
                                    viewModel.url
                                )
                            }
                        }
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                VocText(
                    "点击进入直播间",
                    fontSize = 10.dimenSp,
                    color = Color.White
                )
            }

        }


        //绘制视频播放器的上下遮罩
        Spacer(
            modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFF000000),
                            Color(0x0A000000)
                        )
                    ),
                    shape = RoundedCornerShape(0.dp)
                )
                .fillMaxWidth()
                .height(75.dimenDp)
        )

        // The bottom info panel fades from nearly clear at its top to opaque black at the bottom.
        // The end padding of 76 leaves room for the right-hand action column. The bottom padding
        // grows from 14 to 23 when is_video_topic is 1, making space for the collection bar drawn
        // over the same bottom edge.
        Column(
            modifier = Modifier
                .padding(bottom = 1.dp)
                .align(alignment = Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0x0A000000),
                            Color(0xFF000000)
                        )
                    ),
                    shape = RoundedCornerShape(0.dp)
                )
                .fillMaxWidth()
                .padding(
                    start = 13.dimenDp,
                    top = 13.dimenDp,
                    end = 76.dimenDp,
                    bottom = if (viewModel.is_video_topic == 1) 23.dimenDp else 14.dimenDp
                )
        ) {
            // Only the panel's contents are dropped while dragging; the gradient background stays
            // drawn.
            if (!isDragging.value) {
                Box(modifier = Modifier.padding(bottom = 7.dimenDp)) {
                    //直播状态
                    VideoLiveState(this, viewModel)
                }

                //标题
                VocText(
                    viewModel.title.toString(),
                    modifier = Modifier
                        .padding(bottom = 11.dimenDp)
                        .noAnimateClick {
                            // The flag check stops a second comment dialog opening while one is
                            // up. The callback's show/dismiss keep isShowCommentDialog in step
                            // with the dialog, and the same flag is shared with the comment
                            // button. If no ICommentService loads, ?. skips the call and nothing
                            // happens.
                            if (!isShowCommentDialog.value) {
                                VocServiceLoader
                                    .load(ICommentService::class.java)
                                    ?.showCommentDialog(context, viewModel.news_id, 0, object : CommentShowCallBack() {
                                        override fun show() { isShowCommentDialog.value = true }

                                        override fun dismiss() { isShowCommentDialog.value = false }
                                    })
                            }
                        },
                    color = Color.White,
                    fontSize = dimenSp(15, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                    fontWeight = FontWeight.Bold
                )



                //时间(或者 查看全文)
                Row(verticalAlignment = Alignment.CenterVertically) {

                    // "View full text" appears only for DETAIL_VIDEO items whose not_jump_news is
                    // not "1". "1".equals(null) is false, so a null not_jump_news still shows it.
                    if (viewModel.router.newsType == NewsType.DETAIL_VIDEO && !"1".equals(
                            viewModel.not_jump_news
                        )
                    ) {//查看全文
                        VocText(
                            text = "查看全文",
                            color = Color(0xFFCACACA),
                            fontSize = dimenSp(10, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                            modifier = Modifier
                                .noAnimateClick {
                                    // A router takes precedence. The url fallback runs only when
                                    // the url is non-empty, so a tap with neither does nothing.
                                    val router = viewModel.router
                                    if (router != null) {
                                        IntentUtil.open(
                                            context,
                                            router
                                        )
                                    } else if (!viewModel.url.isNullOrEmpty()) {
                                        SPIInstance.umengService.openUrl(
                                            ComposeBaseApplication.appContext,
                                            viewModel.url
                                        )
                                    }
                                }
                                .padding(end = 13.dimenDp)
                                .clip(RoundedCornerShape(2.dimenDp))
                                .background(
                                    color = Color(0x80333333)
                                )
                                .padding(horizontal = 5.dimenDp, vertical = 3.dimenDp)
                        )
                    }

                    // Channel name, arrow and publish time are all skipped for live videos.
                    // channel_name is force-unwrapped, so a null name throws during composition.
                    if (!viewModel.isLiveVideo()) {//栏目名称
                        VocText(
                            viewModel.channel_name!!,
                            modifier = Modifier
                                .noAnimateClick {
                                    // The tap is ignored when channel_id is null or empty, or when
                                    // not_jump_news is "1".
                                    if (!TextUtils.isEmpty(viewModel.channel_id) && !"1".equals(
                                            viewModel.not_jump_news
                                        )
                                    ) {
                                        // This one channel id is routed to column tabs instead of
                                        // the class list; any other id opens the class list.
                                        if (viewModel.channel_id == "xhn_2736") {
                                            SPIInstance.newsService
                                                .openColumnTabs(
                                                    viewModel.channel_id,
                                                    viewModel.channel_name,
                                                    false, null
                                                )
                                        } else {
                                            SPIInstance.newsService
                                                .openClassList(
                                                    classid = viewModel.channel_id,
                                                    title = viewModel.channel_name
                                                )
                                        }

                                    }
                                }
                                .padding(end = 3.dimenDp),
                            color = Color(0xFFA5A5A5),
                            fontSize = dimenSp(9, FontSizeUtil.fontSizeLevel.value!!.toInt()),
                        )
                        //箭头
                        VocAsyncImage(
                            model = R.mipmap.ic_video_arrow_right,
                            modifier = Modifier
                                .padding(end = 9.dimenDp)
                                .size(6.dimenDp),
                            contentScale = ContentScale.Fit,
                        )
                        //时间
                        VocText(
                            text = DateUtil.formatTime(viewModel.PublishTime),
                            fontSize = 9.dimenSp,
                            color = Color(0xFFA5A5A5),
                        )
                    }
                }
            }
        }




        // The collection bar overlays the bottom edge; the panel and action column raise their
        // bottom padding to 23 for it. Its click handler is empty, so a tap on the bar starts no
        // navigation.
        if (viewModel.is_video_topic == 1) {
            if (!isDragging.value) {

                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = 14.dimenDp,
                            vertical = 5.dimenDp,
                        )
                        .background(color = Color(0x46000000))
                        .align(Alignment.BottomCenter)
                        .noAnimateClick {

                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the label group take all remaining width, pushing the
                    // trailing arrow to the right edge.
                    Row(
                        Modifier
                            .weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        //标识
                        VocAsyncImage(
                            model = R.mipmap.icon_compilation,
                            modifier = Modifier
                                .size(
                                    width = 10.dimenDp,
                                    height = 12.dimenDp
                                ),
                        )
                        //文字
                        VocText(
                            "合集",
                            modifier = Modifier.padding(start = 4.dimenDp),
                            fontSize = 9.dimenSp,
                            color = Color.White,
                        )

                        //分割线
                        Spacer(
                            modifier = Modifier
                                .height(10.dimenDp)
                                .padding(start = 4.dimenDp)
                                .width(1.dp)
                                .background(
                                    color = Color.White
                                )

                        )


                        // The bar label repeats viewModel.title rather than a separate collection
                        // name.
                        VocText(
                            viewModel.title.toString(),
                            modifier = Modifier.padding(start = 4.dimenDp),
                            fontSize = 9.dimenSp,
                            color = Color.White,
                        )
                    }


                    //箭头
                    VocAsyncImage(
                        model = R.mipmap.icon_arrow_right_celocation,
                        modifier = Modifier.size(
                            width = 4.dimenDp,
                            height = 8.dimenDp
                        ),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
        // The action column sits in its own full-size Box so it can be anchored to the bottom-end
        // corner independently of the info panel.
        if (!isDragging.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // The bottom padding of 23 or 18 follows is_video_topic, so the column stays above
                // the collection bar when it is shown.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = 13.dimenDp,
                            bottom = if (viewModel.is_video_topic == 1) 23.dimenDp else 18.dimenDp
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // TextUtils.equals accepts null, so a missing can_support simply hides this
                    // block. For a live video with can_support "1" the like button is skipped, but
                    // its 15 gap is still added.
                    if (TextUtils.equals(viewModel.can_support, "1")) {
                        //点赞
                        if (!viewModel.isLiveVideo()) {
                            VideoPlayerHomeZanComposable(viewModel)
                        }
                        Spacer(modifier = Modifier.height(15.dimenDp))
                    }
                    // The comment button gets the same isShowCommentDialog state as the title tap,
                    // so both entry points respect one open-dialog flag.
                    if (TextUtils.equals(viewModel.can_comment, "1")) {
                        VideoPlayerHomeCommentComposable(viewModel,isShowCommentDialog)
                        Spacer(modifier = Modifier.height(15.dimenDp))
                    }
                    //收藏
                    VideoPlayerHomeShoucangComposable(Modifier.size(25.dimenDp), viewModel)
                    Spacer(modifier = Modifier.height(15.dimenDp))
                    //转发
                    VideoPlayerHomeShareComposable(Modifier.size(25.dimenDp), viewModel)
                    Spacer(modifier = Modifier.height(15.dimenDp))
                    //纯享
                    VideoPlayerHomePureModelComposable(composableInvisibleAction)
                    //问记者
                    if ("1".equals(viewModel.can_ask)) {
                        // The gap is placed before the ask button and only when it is shown, so
                        // the column never ends in a trailing empty space.
                        Spacer(modifier = Modifier.height(15.dimenDp))
                        VideoPlayerHomeWenJiZheComposable(viewModel)
                    }
                }
            }
        }
        // 横屏显示全屏
        if (viewModel.videoPackage.video.getWidth() > viewModel.videoPackage.video.getHeight() && viewModel.IsAtlas != 10 && viewModel.router.newsType != NewsType.LIVE_BROADCAST && !isDragging.value) {
            // The full-screen pill shows only for landscape sources (width > height), outside the
            // two live conditions, and not while dragging. It is therefore never shown together
            // with the live-room pill, which uses the same centred spot and top padding.
            Row(
                modifier = Modifier
                    .padding(top = 240.dimenDp)
                    .background(
                        brush = SolidColor(Color(0x7f000000)),
                        shape = RoundedCornerShape(25.dimenDp)
                    )
                    .border(
                        width = 1.dp,
                        color = Color(0xA0FFFFFF),
                        shape = RoundedCornerShape(25.dimenDp)
                    )
                    .padding(horizontal = 8.dimenDp, vertical = 6.dimenDp)
                    .align(Alignment.Center)
                    .noAnimateClick {
                        // Full-screen entry is routed to the same singleton that the drag strip
                        // seeks, chosen by playerEnum.
                        if (playerEnum == 0) {
                            VideoHomePlayer.getInstance()
                                .enterFullScreen()
                        } else if (playerEnum == 1) {
                            VideoDetailPlayer.getInstance()
                                .enterFullScreen()
                        }

                    },
                verticalAlignment = Alignment.CenterVertically
            ) {

                VocAsyncImage(
                    model = R.mipmap.ic_full_screen,
                    modifier = Modifier
                        .padding(end = 3.dimenDp)
                        .size(width = 15.dimenDp, height = 12.dimenDp)
                )
                VocText(
                    "查看全屏",
                    color = Color.White,
                    fontSize = 11.dimenSp
                )
            }
        }
    }
}
