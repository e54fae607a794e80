/*
 * Builds the 24-hour hot news AI broadcast screen. An Activity-scoped model supplies a mixed list
 * of date headers and broadcast entries, the page status, and the refresh and paging actions. The
 * list draws each cell according to its type. filterBroadcastItems pulls out the playable entries,
 * and that list goes to each card and to the floating one-click button, so a playback index counts
 * only broadcast entries. Each card reads the shared audio player service on every composition to
 * tell whether it is the current item. The button can also start playback on its own when the
 * service's tag matches the page title.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour

import android.util.Pair
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R

import coil.compose.AsyncImage

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/*
* 这是一个基于24小时热闻数据的 AI 播报组合组件：主体区域采用 LazyColumn 来展示日期和相应的 AI 播报项，
* 并支持下拉刷新和加载更多功能；底部居中悬浮“一键播报”按钮。
* */
@Composable
fun Hot24HourBroadcastComposable(
    title: String // 当前播报列表的标题，用于埋点类型及与正在播报的标题比较
) {
    // The cast throws if the composable is hosted by anything other than an AppCompatActivity. It
    // is needed because the model below is scoped to that Activity, so the model outlives
    // recompositions.
    val context = LocalContext.current as AppCompatActivity
    // The lookup uses a fixed key, so every caller in the same Activity gets the same model
    // instance whatever title it passes. The factory only runs the first time the key is
    // requested.
    val hot24HourBroadcastComposableModel: Hot24HourBroadcastComposableModel = ViewModelProvider(
        context,
        object : ViewModelProvider.Factory {
            // The factory ignores modelClass. The unchecked cast holds only because the lookup
            // below always asks for Hot24HourBroadcastComposableModel.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return Hot24HourBroadcastComposableModel() as T
            }
        }
    )["Hot24HourBroadcastComposableModel", Hot24HourBroadcastComposableModel::class.java]
    /*
    通过 ViewModelProvider 获取绑定到当前 Activity 的 ViewModel 实例，内部维护了播报数据源（items）以及列表的加载状态。*/
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // 主展示区域：带状态提示的新闻列表
        TipsComposable(
            hot24HourBroadcastComposableModel.viewStatus, // 页面状态
            // 提示文本
            hot24HourBroadcastComposableModel.tipsMessage,
            {
                // Retry action for the tips view when the page is in an error or empty state.
                hot24HourBroadcastComposableModel.refresh() // 重新加载
            }
        ) {
            // 带有下拉刷新的页面主体布局
            SwipeRefreshLayout(
                refreshing = hot24HourBroadcastComposableModel.isRefreshing(), // 是否正在刷新
                onRefresh = {
                    hot24HourBroadcastComposableModel.refresh()
                },
                modifier = Modifier.fillMaxSize()
            ) {
                // The remembered state keeps the scroll position across recompositions. Storing it
                // in the model on every recomposition lets the model reach the current list state.
                val lazyListState = rememberLazyListState()
                // 获取列表滚动状态，用于控制滚动加载
                hot24HourBroadcastComposableModel.lazyListState = lazyListState
                // 保存到 model 中
                if (hot24HourBroadcastComposableModel.items.isNotEmpty()) {
                    // 如果存在数据项
                    LazyColumn(
                        state = lazyListState,
                        contentPadding = PaddingValues(dimenDp(9))
                    ) {
                        // LazyColumn needs unique keys. Adding the position keeps two items with
                        // the same lazyColumnItemsKey apart, as long as indexOf (which returns the
                        // first equal element) gives them different positions.
                        items(
                            items = hot24HourBroadcastComposableModel.items,
                            key = {
                                it.lazyColumnItemsKey + "::" + hot24HourBroadcastComposableModel.items.indexOf(it)
                            }
                        ) { cellViewModel ->
                            when (cellViewModel) {
                                is Hot24HourBroadcastDateViewModel -> {
                                    // The when has no else branch, so an item that is neither a
                                    // date header nor a broadcast entry takes a slot in the list
                                    // but draws nothing.
                                    Hot24BroadcastDateItemComposable(cellViewModel)
                                }

                                is AiBroadcastViewModel -> {
                                    // The card gets only the broadcast entries, so its playback
                                    // index leaves out date headers. For example, items [date, A,
                                    // B, date, C] become [A, B, C], and tapping C plays index 2.
                                    Hot24BroadcastItemComposable(
                                        cellViewModel,
                                        filterBroadcastItems(hot24HourBroadcastComposableModel.items)
                                    )
                                }
                            }
                        }

                        // This footer item is always in the list but stays empty unless a next
                        // page is loading.
                        item {
                            if (hot24HourBroadcastComposableModel.isLoadingMore()) { // 是否显示加载更多提示
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    VocText(
                                        text = "加载中，请稍候...",
                                        modifier = Modifier.padding(dimenDp(13)),
                                        color = Color.Gray,
                                        fontSize = dimenSp(14)
                                    )
                                }
                            }
                        }
                    }
                    // 滚动到底部自动加载更多
                    lazyListState.LoadMoreListHandler(
                        onLoadMore = {
                            hot24HourBroadcastComposableModel.loadNextPage()
                        })
                    // The effect restarts each time the refreshing flag changes. The check inside
                    // scrolls to the top only when the flag turns true, not when it turns back to
                    // false.
                    LaunchedEffect(hot24HourBroadcastComposableModel.isRefreshing()) {
                        if (hot24HourBroadcastComposableModel.isRefreshing()) {
                            //刚发生刷新时使列表滚动至顶部显示
                            lazyListState.animateScrollToItem(0)
                        }
                    }
                }
            }
        }
        // This is placed after TipsComposable in the Box, so it is drawn above the list. It gets
        // the same filtered list that the cards use.
        OneClickBroadcastComposable(
            modifier = Modifier.align(Alignment.BottomCenter),
            list = filterBroadcastItems(hot24HourBroadcastComposableModel.items),
            title = title,
        )
    }
}

/**
 * Date header row with the formatted date and time on the left and the subtitle on the right.
 */
@Composable
fun Hot24BroadcastDateItemComposable(data: Hot24HourBroadcastDateViewModel) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimenDp(4))
    ) {
        // The date part and the time part are formatted separately from the same timestamp and
        // joined with a middle dot. A null timestamp is formatted as 0L.
        VocText(
            text = "${DateUtil.formatTime(data.timestamp ?: 0L, "yyyy年MM月dd日")}·${DateUtil.formatTime(data.timestamp ?: 0L, "HH:mm")}",
            modifier = Modifier.align(Alignment.CenterStart),
            color = Color.Black,
            fontSize = dimenSp(10)
        )
        VocText(
            text = data.subtitle,
            modifier = Modifier.align(Alignment.CenterEnd),
            color = "#8F8F8F".parseColor(),
            fontSize = dimenSp(10)
        )
    }
}

/**
 * Card for one broadcast entry. Tapping the title opens the article. Tapping the summary area
 * starts playback of dataList from this entry.
 */
@Composable
fun Hot24BroadcastItemComposable(data: AiBroadcastViewModel, dataList: List<AiBroadcastViewModel>) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(bottom = dimenDp(10))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimenDp(1)))
                .background(color = Color.White)
                .padding(horizontal = dimenDp(9), vertical = dimenDp(11)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 4dp square with a 2dp corner radius draws as a small outlined circle in front
                // of the time.
                Box(
                    modifier = Modifier
                        .padding(end = dimenDp(3))
                        .size(size = dimenDp(4))
                        .border(
                            width = dimenDp(1),
                            color = "#000000".parseColor(),
                            shape = RoundedCornerShape(dimenDp(2))
                        )
                )
                // Only the hour and minute of publishTime are shown, because the date comes from
                // the preceding header cell.
                VocText(
                    text = DateUtil.formatTime(data.publishTime, "HH:mm"),
                    color = "#000000".parseColor(),
                    fontSize = dimenSp(9)
                )
            }
            // The title turns red when the player reports this entry as current. If the service is
            // null, the comparison with true is false, so the title stays black.
            VocText(
                text = data.title ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimenDp(8), bottom = dimenDp(8))
                    .clickable {
                        // Tapping the title only opens the URL and does not affect playback.
                        SPIInstance.umengService.openUrl(context, data.url)
                    },
                color = if (SPIInstance.audioPlayerService?.isCurrent(data) == true) "#E32416".parseColor() else Color.Black,
                fontSize = dimenSp(15),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The whole summary box is one tap target. It plays from this entry's position in
            // dataList and logs a click event.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        SPIInstance
                            .audioPlayerService
                            ?.playFromList(dataList, dataList.indexOf(data))
                        // The event type is always the fixed "24h热闻" label here, while the
                        // one-click button sends the page title instead.
                        Monitor.getInstance().onEvent(
                            "ai_broadcast_item_click",
                            Monitor.buildParams(
                                Pair("type", "24h热闻"),
                                Pair("title", data.title)
                            )
                        )
                    },
            ) {
                // Box stacks its children, so this tag is drawn over the top-left corner of the
                // content text that follows.
                Row(
                    modifier = Modifier
                        .padding(top = dimenDp(1))
                        .clip(
                            shape = RoundedCornerShape(
                                topStart = dimenDp(7),
                                topEnd = dimenDp(1),
                                bottomEnd = dimenDp(1),
                                bottomStart = dimenDp(7)
                            )
                        )
                        .background(
                            color = if (SPIInstance.audioPlayerService?.isCurrent(data) == true)
                                "#F6EEED".parseColor() else "#F4F4F4".parseColor()
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A looping animation marks the entry that is playing. Other entries show the
                    // static play icon.
                    if (SPIInstance.audioPlayerService?.isCurrent(data) == true) {
                        PlayLottieComposable(modifier = Modifier.size(dimenDp(14)))
                    } else {
                        AsyncImage(
                            model = R.drawable.ic_ai_broadcast_play,
                            contentDescription = "",
                            modifier = Modifier.size(dimenDp(14))
                        )
                    }
                    VocText(
                        text = "AI播报",
                        modifier = Modifier
                            .padding(
                                start = dimenDp(3),
                                end = dimenDp(3)
                            ),
                        color = if (
                            SPIInstance.audioPlayerService?.isCurrent(data) == true
                        ) "#E11203".parseColor() else "#535353".parseColor(),
                        fontSize = dimenSp(9)
                    )
                }

                // 行首空格为左上角的“AI播报”标签留出位置
                VocText(
                    text = "         ${data.content}",
                    color = "#2E2E2E".parseColor(),
                    fontSize = dimenSp(12),
                    lineHeight = dimenSp(19),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
            }
        }
    }
}

/**
 * Returns without drawing anything when the list is null or empty. When the service tag equals the
 * title, playback starts from the first entry during composition and no button is shown.
 */
@Composable
fun OneClickBroadcastComposable(
    modifier: Modifier,
    list: List<AiBroadcastViewModel>?,
    title: String
) {
    if (!list.isNullOrEmpty()) {
        val context = LocalContext.current
        // Clearing the tag before playing means later recompositions take the else branch and do
        // not start playback again.
        if (SPIInstance.audioPlayerService?.getTag() == title) {
            SPIInstance.audioPlayerService?.setTag("")
            SPIInstance.audioPlayerService?.playFromList(list, 0)
        } else {
            // The button is shown only when the active state is exactly false. A null service or a
            // null state hides it.
            if (SPIInstance.audioPlayerService?.getActiveState()?.value == false) {
                Box(
                    modifier = modifier
                        .padding(bottom = dimenDp(30))
                        .width(dimenDp(94))
                        .height(dimenDp(28))
                        .clickable {
                            // The list is checked again inside the click handler before the event
                            // is logged and playback starts from index 0.
                            if (!list.isNullOrEmpty()) {
                                Monitor.getInstance().onEvent(
                                    "ai_broadcast_onekey",
                                    Monitor.buildParams(
                                        Pair("type", title)
                                    )
                                )
                                SPIInstance.audioPlayerService?.playFromList(list, 0)
                            }
                        }
                ) {
                    // Background image that fills the fixed 94 by 28 button. The label below sits
                    // 29dp from its left edge.
                    VocAsyncImage(
                        model = R.mipmap.ic_ai_playlist,
                        modifier = Modifier.fillMaxSize()
                    )
                    VocText(
                        text = "一键播报",
                        modifier = Modifier.padding(start = dimenDp(29)).align(Alignment.CenterStart),
                        color = Color.White,
                        fontSize = dimenSp(13)
                    )
                }
            }
        }
    }
}

/**
 * Plays the "audio_playing.json" asset in an endless loop for the entry that is currently playing.
 */
@Composable
fun PlayLottieComposable(modifier: Modifier) {
    // The composition is null until the asset has loaded, and the animation state and
    // LottieAnimation both receive it in that state.
    val lottieComposition by rememberLottieComposition(LottieCompositionSpec.Asset("audio_playing.json"))
    val lottieAnimationState = animateLottieCompositionAsState(
        composition = lottieComposition,
        iterations = LottieConstants.IterateForever,
        isPlaying = true,
        speed = 1.0f,
        restartOnPlay = true,
        clipSpec = null

    )
    // Progress is passed as a lambda, so the frame is read from the animation state each time the
    // animation draws.
    LottieAnimation(
        composition = lottieComposition,
        progress = { lottieAnimationState.progress },
        modifier = modifier,
    )
}

/**
 * Returns a new list with the AiBroadcastViewModel entries in their original order. A null or
 * empty input gives an empty list, so callers never receive null.
 */
fun filterBroadcastItems(list: List<BaseComposableModel>?): ArrayList<AiBroadcastViewModel> {
    val resultList: ArrayList<AiBroadcastViewModel> = ArrayList()
    list?.forEach { item ->
        if (item is AiBroadcastViewModel) {
            resultList.add(item)
        }
    }
    return resultList
}
