/*
 * Builds a full-screen vertical video feed in Compose, where each page shows one video item with a
 * player, cover overlays, a progress scrubber and an optional collection bar. The host composable
 * gets its view model from the activity and creates one set of shared state: cover and dialog
 * flags, speed, dragging, offset, and collection id and title. It passes the same state objects to
 * every page, so a flag flipped on one page is seen by all of them. A single shared player is
 * started or paused per item from its visibility and scroll status. Reaching the last page asks
 * the view model for more items and resets speed to 1, and speed changes are pushed to the player.
 * Collection info is fetched per news id through a callback model that writes the id and title
 * into the shared state, which then drives the bottom padding and the collection bar.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.ComposeBaseApplication
import androidx.activity.compose.BackHandler
import cn.com.elrotor.composebase.composables.NoRippleTheme
import cn.com.elrotor.composebase.composables.VisibilityComposable
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.composables.BottomSheetDialog
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtCollectionVideoData
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.mediacompose.home.getSystemBarsPadding
import cn.com.elrotor.mobile.xhnmedia.videoplay.model.VideoPlayerHomeViewModel
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoHomePlayer
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerCoreComposable
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerHomeCoverComposable
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerHomePureComposable
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerPrepareComposable
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerScrollableCompose
import cn.com.elrotor.mobile.xhnmedia.videoplay.videostatistics.VideoStatisticsManager
import com.evnedor.wxhn.newslist.home.newslistwithbanner.models.VideoCollectionModelForXhnRmt
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.video.compose_video.BenVideoItem

const val TAG = "VideoPlayerHomeComposableV1"


/**
 * Draws a 35-unit-high bar with an icon, a fixed label, a thin divider, the collection title and
 * an arrow; when show is false it emits nothing, so no space is reserved.
 */
@Composable
fun CollectionViewComposable(show: Boolean, collectionTitle: String) {
    if (show) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .height(35.dimenDp)
                .padding(horizontal = 13.dimenDp, vertical = 5.dimenDp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            VocAsyncImage(
                model = R.mipmap.icon_compilation,
                modifier = Modifier.size(15.dimenDp, 13.dimenDp),
                contentScale = ContentScale.Inside
            )
            VocText(
                "合集",
                Modifier.padding(start = 4.dimenDp),
                Color.White,
                overflow = TextOverflow.Ellipsis,
                fontSize = 12.dimenSp,
                maxLines = 1
            )
            Spacer(
                Modifier
                    .padding(horizontal = 5.dimenDp)
                    .size(1.dp, 10.dimenDp)
                    .background(Color.White)
            )
            // weight(1f) gives the title all the width left after the fixed-size icon, label and
            // divider, which keeps the arrow at the right edge; a long title is cut to one line
            // with an ellipsis.
            VocText(
                collectionTitle,
                Modifier
                    .weight(1f)
                    .background(Color.Transparent)
                    .padding(end = 15.dimenDp),
                Color.White,
                overflow = TextOverflow.Ellipsis,
                fontSize = 12.dimenSp,
                maxLines = 1
            )
            VocAsyncImage(
                model = R.mipmap.icon_arrow_right_celocation,
                modifier = Modifier.size(5.dimenDp, 9.dimenDp)
            )
        }
    }
}


/**
 * Page content for one item; the MutableState parameters are owned by the host and shared by every
 * page, while scale, isRetained and haveViewed are remembered per page.
 */
@Composable
fun VideoComposable(
    item: VideoViewModel, //视频单条的ViewModel
    pagerState: PagerState, //当前page
    index: Int,//当前item的index
    isShowDialog: MutableState<Boolean>, //是否正在显示倍数dialog
    speed: MutableFloatState,//当前倍数
    isDragging: MutableState<Boolean>, //是否正在拖拽进度条
    isShowCover: MutableState<Boolean>, //是否正在显示完整版
    collectionId: MutableState<String>,
    collectionTitle: MutableState<String>,
    offset: MutableFloatState,
) {
    // For app id "122", an item whose benType is not 1 is drawn by BenVideoItem and the function
    // returns early, so the player, overlays, VideoController and collection loading below never
    // run for it.
    if (ComposeBaseApplication.instance!!.getAppId() == "122" && item.benType != 1) {
        BenVideoItem(item)
        return
    }

    //缩放值
    val scale = remember { mutableFloatStateOf(0f) }

    val isRetained = remember { mutableStateOf(false) }
    // Passed to the core and cover composables, which can set it; once true, the player area fades
    // and shrinks through the animated alpha below.
    val haveViewed = remember {
        mutableStateOf(
            false
        )
    }
    // The one animated value drives both fillMaxHeight and alpha, so haveViewed = true animates 1
    // → 0.4, making the player box 40% of the height at 40% opacity.
    val alpha = animateFloatAsState(targetValue = if (haveViewed.value) 0.4f else 1f, label = "")

    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Box(Modifier.fillMaxSize()) {
            // A non-empty collection id adds 35 units of bottom padding, which matches the 35-unit
            // CollectionViewComposable drawn at BottomStart; an empty id gives 0.
            Column (
                Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = if (collectionId.value.isNullOrEmpty()) 0.dp else 35.dimenDp
                    )
            ) {

                //如果非视频页也展示视频HomePlayer控件, 此处可以控制宽高,以及圆角等
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(
                            shape = RoundedCornerShape(
                                3.dimenDp //圆角视频
                            )
                        )
                ) {
                    // Declaration order sets drawing order: the prepare cover is drawn over the
                    // core player inside this faded, shrinkable box.
                    Box (
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(alpha.value)
                            .alpha(alpha.value)
                            .padding(top = 45.dimenDp)
                            ){
                        //视频播放器核心部分
                        VideoPlayerCoreComposable(
                            scale,
                            item,
                            pagerState,
                            index,
                            haveViewed
                        )

                        //当前item播放前封面组件
                        VideoPlayerPrepareComposable(viewModel = item)
                    }

                    //当前item播放中但未进入完整页时的封面组件
                    if (isShowCover.value) {
                        //true : 显示当前item的,精简版本的封面+控件组件, 用于展示在列表页播放条的当前item
                        VideoPlayerHomeCoverComposable(
                            item,
                            haveViewed,
                            isDragging,
                            offset
                        ) { //点击全屏:显示弹层+隐藏条换页
                            // These flags are shared, so this affects all pages: with the cover
                            // off and the dialog on, the pure branch below is also skipped and
                            // only the player remains under the bottom sheet.
                            isShowCover.value = false
                            isShowDialog.value = true
                        }
                    } else {
                        // The pure version shows only when the cover is off and the dialog is
                        // closed; its invisible action turns the cover back on for every page.
                        if (!isShowDialog.value) {
                            //false : 显示当前item的,精简版本的封面+控件组件, 用于纯净版
                            VideoPlayerHomePureComposable(
                                sliderPosition = scale,
                                speed = speed,
                                composableInvisibleAction = {
                                    isShowCover.value = true
                                })
                        }
                    }
                }
            }

            //拖动进度时显示的进度条与时间
            Box(Modifier.align(Alignment.BottomStart)) {
                // Declared after the video column, so it is drawn above the video at the
                // bottom-left.
                VideoPlayerScrollableCompose(item, isDragging, offset, collectionId)
            }

            // The bar needs a non-empty collection id, no drag in progress and the cover visible,
            // so starting a drag hides it while the scrubber is in use.
            if (!collectionId.value.isNullOrEmpty() && !isDragging.value && isShowCover.value) {
                Row(
                    Modifier
                        .align(Alignment.BottomStart)
                        .background(Color.Transparent)
                        .noAnimateClick {
                            //跳转合集
                            if (!collectionId.value.isNullOrEmpty() && item.router != null) {
                                // The id is checked again at click time because collectionId can
                                // be cleared by a later load. The params ask for the first page at
                                // index 0 with a one-item list holding this item, and are then
                                // sent as JSON to the media service.
                                BenVideoDetailParams().run {
                                    page = "1"
                                    this.index = "0"
                                    order = "0"
                                    rTime = "0"
                                    classId = item.ClassID
                                    videoId = item.news_id
                                    val tmpList = arrayListOf<BaseViewModel>()
                                    tmpList.add(item)
                                    videoList = tmpList
                                    isSingle = false
                                    isFromNewsList = true
                                    setCollectionId(collectionId.value)
                                    setCollectionTitle(collectionTitle.value)
                                    SPIInstance.mediaService.openVideoDetail(GsonUtils.toJson(this))
                                }
                            }
                        },
                    horizontalArrangement = Arrangement.Start
                ) {
                    // show is always true here because the enclosing condition has already decided
                    // visibility.
                    CollectionViewComposable(true,collectionTitle.value)
                }
            }
        }
    }
    // isRetained starts as false, so VideoController's play branch can run on first show; it is
    // reset to false by VisibilityComposable's hidden callback.
    VideoController(item, isRetained)
    //加载合集
    LaunchedEffect(key1 = item.news_id, block = {
        loadCollection(
            item.news_id ?: "",
            collectionId, collectionTitle
        )
    })

}

/**
 * 处理视频暂停或是播放
 * @param item
 * @param isVideoStart
 */
@Composable
fun VideoController(
    item: VideoViewModel, //视频单条的ViewModel
    isVideoStart: MutableState<Boolean>, //第1个可见Cell以及所在组件的状态
) {
    // The check reruns only when the item's composable status or scroll status changes;
    // visibleRatio and isFirstMaxVisibleItemOfThisType are read but are not keys. Example: 80%
    // visible, first of its type, scroll STOPPED, ON_RESUMED, not marked for removal and not
    // started gives a start. At exactly 0.7 the strict > fails.
    LaunchedEffect(
        key1 = item.composableStatus.value,
        item.isListScrollInProgress.value,
        block = {

            if (
                item.isFirstMaxVisibleItemOfThisType.value &&//当前新闻是同类型中第一个可见率最大的控件
                item.visibleRatio.value > 0.7f &&//列表可见率大于0.7
                item.isListScrollInProgress.value == ListScrollStatus.STOPPED && //手指离开列表停止滑动状态
                item.composableStatus.value == ComposableStatus.ON_RESUMED &&//当前新闻Composable正在显示中
                !item.willRemoveAfterRefreshed && //当前新闻未被排除
                !isVideoStart.value //当前新闻不是播放状态
            ) {
                // The player is a singleton, so whichever item passes the check drives the one
                // shared instance.
                VideoHomePlayer.getInstance().start()
                // Setting this to true blocks further start calls on later reruns until the hidden
                // callback below clears it.
                isVideoStart.value = true
                (VideoHomePlayer.getInstance()).isPaused.value = false
            }
        })
    // When this item is reported hidden (tagged by its title), the start flag is cleared and the
    // shared player is paused, so a later return can start it again.
    VisibilityComposable(tag = item.title.toString(), onInVisible =  {
        isVideoStart.value = false
        VideoHomePlayer.getInstance().pause()
        VideoHomePlayer.getInstance().isPaused.value = true
    })



}

/**
 * Hosts the pager, the bottom-sheet dialog and the page-level effects; all pages receive the state
 * objects created here.
 */
@Composable
fun VideoPlayerHomeComposableV1() {
    val context = LocalContext.current
    // Using the activity context as ViewModelStoreOwner returns the same instance for the
    // activity's lifetime; the cast throws ClassCastException if the context is not a
    // ViewModelStoreOwner.
    val viewModel =
        ViewModelProvider(LocalContext.current as ViewModelStoreOwner).get(VideoPlayerHomeViewModel::class.java) //它将持续与Activity/宿主页面实例保持生命周期同步
    // The page count lambda reads videoList.size each time, so items appended by loadMore extend
    // the pager.
    val pagerState = rememberPagerState(pageCount = {
        viewModel.videoList.size
    })
    val isShowCover = remember { mutableStateOf(true) }//是否正在显示完整版
    val speed = remember { mutableFloatStateOf(1f) }//当前视频播放倍率
    var isInForeground = false//当前是否在前台

    val isShowDialog = remember { mutableStateOf(false) }//是否正在显示底部弹层
    val isDragging = remember { mutableStateOf(false) }
    val isShowPure = remember { mutableStateOf(true) }//是否正在显示纯净版

    val collectionId = remember { mutableStateOf("") }//当前合集id
    val collectionTitle = remember { mutableStateOf("") }//当前合集标题

    val offset = remember{
        mutableFloatStateOf(0f)
    }
    var currentItem: VideoViewModel? = null

    NoRippleTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .padding(top = getSystemBarsPadding().dp)
        ) {
            // The pager is the content of TipsComposable, which gets the view model's status and
            // calls retry() from its retry action.
            TipsComposable(
                viewModel.viewStatus,
                onRetry = { viewModel.retry() }
            ) {
                // Each page casts its entry to VideoViewModel (a different type throws
                // ClassCastException) and passes it the shared state objects.
                VerticalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    val item = viewModel.videoList[page] as VideoViewModel
                    currentItem = item
                    VideoComposable(
                        item,
                        pagerState,
                        page,
                        isShowDialog,
                        speed,
                        isDragging,
                        isShowCover,
                        collectionId,
                        collectionTitle,
                        offset
                    )
                }
            }

            //显示模块化引入的底部弹层
            if (isShowDialog.value) {
                // 点击弹层外或返回键即关闭
                BottomSheetDialog(
                    Modifier,
                    visible = true,
                    cancelOnTouchOutside = true,
                    cancelOnBack = true,
                    onDismiss = {
                        isShowDialog.value = false
                        isShowPure.value = true
                    }
                ) {
                    // Shows the current speed with an X suffix, e.g. "1.0X" for 1f, since a
                    // Float's string form keeps the decimal.
                    VocText(
                        "${speed.floatValue}X",
                        Modifier.fillMaxWidth().height(140.dimenDp).background(Color.White).noAnimateClick {
                            // Unlike onDismiss, a tap on the text also turns the cover back on,
                            // which returns pages to the cover branch in VideoComposable.
                            isShowDialog.value = false
                            isShowCover.value = true
                            isShowPure.value = true
                        },
                        Color.Black
                    )
                }
            }

        }
    }

    /**
     * 根据当前page, 更新视频列表请求参数, 并恢复默认倍率
     */
    LaunchedEffect(pagerState.currentPage, block = {
        if (pagerState.currentPage == viewModel.videoList.size - 1) {
            // Builds the last two news ids joined by a comma: with 5 items on page 4 it sends
            // "id3,id4", and with 1 item only its own id. With an empty list the page is 0 and
            // size − 1 is −1, so nothing loads.
            var lastTwoNewsId = ""
            // The guard keeps size − 2 from going negative when the list holds a single item.
            if (viewModel.videoList.size > 1) {
                lastTwoNewsId = "" + (viewModel.videoList.get(viewModel.videoList.size - 2) as BaseViewModel).router.newsId + ","
            }
            lastTwoNewsId += (viewModel.videoList.get(viewModel.videoList.size - 1) as BaseViewModel).router.newsId
            viewModel.loadMore(lastTwoNewsId)
        }
        speed.floatValue = 1f
    })

    // 倍率改变时同步给播放器
    LaunchedEffect(
        key1 = speed.value,
        block = {
            (VideoHomePlayer.getInstance()).setSpeed(
                speed.floatValue
            )
        })

    //处理插件的返回键
    if (VideoHomePlayer.getInstance().isFullScreen.value) {
        // The handler exists only while fullscreen is on, and back then leaves fullscreen; once
        // the flag is false the handler leaves composition and back works as usual.
        BackHandler {
            VideoHomePlayer.getInstance().isFullScreen.value = false
        }
    }

    // 监听页面生命周期: 记录是否在前台, onResume时通知统计
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is added for the current lifecycle owner and removed on dispose, or when the
    // owner changes and the effect restarts.
    DisposableEffect(key1 = lifecycleOwner, effect = {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                // ON_RESUME marks the page as foreground and notifies statistics; ON_START only
                // sets the flag, and all other events are ignored.
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        isInForeground = true
                        VideoStatisticsManager.onPageResume()
                    }

                    Lifecycle.Event.ON_START -> {
                        isInForeground = true
                    }

                    else -> {

                    }
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // 注销
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    })

    // The hidden callback clears the foreground flag and tells statistics the page is hidden,
    // pairing with onPageResume above.
    VisibilityComposable(tag = "VideoHomePlayer"
        ,{
            isInForeground = false
            VideoStatisticsManager.onPageHidden(context)
        })
}

/**
 * Passes its arguments through to loadCollection unchanged.
 */
fun loadCollectionForNews(
    newsId: String,
    collectionId: MutableState<String>,
    collectionTitle: MutableState<String>
) {
    loadCollection(newsId,collectionId, collectionTitle)
}

/**
 * Does nothing unless isXhnRmt is set, leaving the state as it was. Every page writes to the same
 * shared id and title, so the callback that finishes last decides what is shown.
 */
fun loadCollection(
    newsId: String,
    collectionId: MutableState<String>,
    collectionTitle: MutableState<String>
) {
    if(ComposeBaseApplication.isXhnRmt){
        // The model is given the listener, the news id and an empty string, and loadData() starts
        // the request; results come back through the callbacks below.
        VideoCollectionModelForXhnRmt(object : IBaseModelListener<List<XhnRmtCollectionVideoData>> {
            override fun onLoadFinish(
                model: MvvmBaseModel<*, *>?,
                data: List<XhnRmtCollectionVideoData>?,
                vararg pageResult: PagingResult
            ) {
                if (data != null && data.isNotEmpty()){
                    // Only the first element is used; isCollection must be exactly true, so null
                    // counts as not a collection.
                    if (data[0].collectionVideo?.isCollection == true) {
                        // toString on a null id or title yields the text "null" rather than an
                        // empty string.
                        collectionId.value = data[0].collectionVideo?.collectionData?.id.toString()
                        collectionTitle.value = data[0].collectionVideo?.collectionData?.title.toString()
                    } else {
                        // Empty data, a non-collection result and a failure all clear both values,
                        // which removes the collection bar and its 35-unit bottom padding.
                        collectionTitle.value = ""
                        collectionId.value = ""
                    }
                } else {
                    collectionTitle.value = ""
                    collectionId.value = ""
                }
            }

            override fun onLoadFail(
                model: MvvmBaseModel<*, *>?,
                errorBean: VocBaseResponse?,
                vararg pageResult: PagingResult
            ) {
                collectionTitle.value = ""
                collectionId.value = ""
            }
        }, newsId, "").loadData()
    }
}
