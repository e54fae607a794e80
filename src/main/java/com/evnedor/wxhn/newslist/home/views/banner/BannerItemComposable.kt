/*
 * Renders one page of a banner pager. The page shows a cover image with a title overlay and, when
 * every condition below holds, an embedded video view that plays the ad's miniUrl through the
 * shared BannerVideoPlayerV2 instance. A remembered videoPlaying flag hides the cover once the
 * player reports ready, and three effects set or clear that flag as the player state, the screen
 * status and the current page change. Clicks on either box go to handleBannerClick.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocAndroidView
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.tables.News_ad
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsListConverterUtil
import com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview.BannerVideoPlayerV2
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.compose_video.shouldAutoPlay

/**
 * 列表Banner
 */
@ExperimentalFoundationApi
@Composable
fun BannerItemComposable(
    modifier: Modifier,
    data: News_ad,
    pagerState: PagerState,
    pageIndex: Int,
    pageState: MutableState<ComposableStatus>,
    showVideo: Boolean = true,//是否显示视频
    showTitle: Boolean = true,//是否显示标题
) {
    //视频是否在播放
    val videoPlaying = remember {
        // Starts false, so the cover shows until the player is ready. It is remembered per page
        // and survives recomposition.
        mutableStateOf(false)
    }

    Box(modifier = modifier.noAnimateClick { handleBannerClick(data) }) {
        // All five conditions must hold at once. For example, if page 2 is current but the screen
        // is paused, no video view is created. When any condition turns false, the AndroidView
        // leaves composition.
        if (shouldAutoPlay()
            && showVideo
            && !data.miniUrl.isNullOrEmpty()
            && pagerState.currentPage == pageIndex
            && pageState.value == ComposableStatus.ON_RESUMED
        ) {
            // The factory runs only when the view enters composition. playVideo then attaches the
            // shared player to this view's container.
            VocAndroidView(factory = { context ->
                BannerVideoAndroidView(context, data).apply {
                    //复用视频播放器
                    playVideo()
                }
            }, modifier = Modifier.fillMaxSize())
        }

        // The Box stacks its children in order, so the cover sits above the video. Hiding the
        // cover when videoPlaying is true reveals the video underneath.
        if(!videoPlaying.value){
            Box(modifier = Modifier
                .fillMaxSize()
                .noAnimateClick {
                    handleBannerClick(data)
                }) {

                // showVideo also gates the cover image. When it is false, only the title overlay
                // is drawn, and only if showTitle is true.
                if (showVideo) {
                    VocAsyncImage(
                        model = data.ImgUrl,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        useLocalDefault = true,
                        size = PICTURE_SIZE.BIG
                    )
                }

                if (showTitle) {
                    // A 88dp strip stretched across the full width at the bottom. It is drawn
                    // before the title, so the title sits on top of it.
                    VocAsyncImage(
                        R.mipmap.bg_banner,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(88.dimenDp)
                            .align(alignment = Alignment.BottomCenter),
                        contentScale = ContentScale.FillBounds
                    )
                    NewsCommonTitleComposable(
                        viewModel = data,
                        maxLine = 2,
                        color = Color.White,
                        modifier = Modifier
                            .padding(start = 10.dimenDp, end = 10.dimenDp, bottom = 16.dimenDp)
                            .align(alignment = Alignment.BottomStart),
                        boxScope = this,
                        fontWeight = FontWeight.Normal,
                        readChange = false
                    )
                }

            }
        }


    }

    // Only ads with a video read the player state. That value keys the effect below, so the effect
    // reruns when a recomposition sees a new state.
    if (!data.miniUrl.isNullOrEmpty()) {
        val playState = BannerVideoPlayerV2.getInstance().playerState.value
        // The effect rechecks the live state and the current page. Because every banner shares one
        // player, a page that is not current never marks itself playing.
        LaunchedEffect(playState) {
            //控制视频播放器播放和隐藏，3 为播放器就绪状态
            videoPlaying.value =
                pagerState.currentPage == pageIndex && BannerVideoPlayerV2.getInstance().playerState.value == 3
        }
    }

    // Any status other than ON_RESUMED, such as paused, brings the cover back.
    LaunchedEffect(pageState.value) {
        if (pageState.value != ComposableStatus.ON_RESUMED) {
            videoPlaying.value = false
        }
    }

    // Swiping away clears the flag, so the cover shows again on return until the player is ready.
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage != pageIndex) {
            videoPlaying.value = false
        }
    }

}

/**
 * Uses the application instance as context because no Activity is passed in. The video detail path
 * runs only when the isBenShiPin resource flag is true; every other path opens the ad's router.
 */
fun handleBannerClick(data: News_ad) {
    val context = ComposeBaseApplication.instance!!

    if(context.resources.getBoolean(R.bool.isBenShiPin)){
        // fromJson can return null for a missing or unparsable newsListString. That case falls
        // back to the ad's router.
        var newsListModel =GsonUtils.fromJson(data.newsListString,XhnRmtNewsItem::class.java)
        //如果没有 newsListModel，直接跳转
        if (newsListModel == null) {
            IntentUtil.open(context, data.router)
        } else {
            // If the converted model is not a VideoViewModel, an empty VideoViewModel is used
            // instead. The router check below still decides the route.
            var model = XhnRmtNewsListConverterUtil.convert(newsListModel, data.classid ?: "") as? VideoViewModel ?: VideoViewModel()
            model.router = XhnRmtNewsListConverterUtil.createRouter(newsListModel)
            // The model is serialized after its router is set, so the JSON includes that router.
            model.newsListString = GsonUtils.toJson(model)
            //打开视频详情
            if (model.router != null && (model.router.newsType == NewsType.DETAIL_VIDEO || model.router.newsType == NewsType.SHORT_VIDEO)) {
                // Describes a one-item video list: page 1, index 0, with the model as its only
                // entry.
                val benVideoDetailParams = BenVideoDetailParams()
                benVideoDetailParams.page = "1"
                benVideoDetailParams.index ="0"
                benVideoDetailParams.order = "0"
                benVideoDetailParams.rTime = "0"
                benVideoDetailParams.classId = model.ClassID
                benVideoDetailParams.videoId = model.news_id
                val videoList: ArrayList<BaseViewModel> = ArrayList<BaseViewModel>()
                videoList.add(model)
                benVideoDetailParams.videoList = videoList
                benVideoDetailParams.isSingle = false
                benVideoDetailParams.isFromNewsList = true

                // The detail screen receives all parameters as one JSON string through the media
                // service.
                val json = GsonUtils.toJson(benVideoDetailParams)
                SPIInstance.mediaService.openVideoDetail(json)
            }else{
                IntentUtil.open(context, data.router)
            }
        }
    }else{
        IntentUtil.open(context, data.router)
    }
}
