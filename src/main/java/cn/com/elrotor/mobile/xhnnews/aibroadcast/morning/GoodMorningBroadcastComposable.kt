/*
 * Shows a three-column grid of broadcast items with pull-to-refresh, paging and a one-click
 * broadcast bar pinned at the bottom. It is all driven by a GoodMorningBroadcastComposableModel
 * kept in the hosting activity's ViewModelStore, one per type. The screen composable reads the
 * model's data list and its refresh and paging flags, hands the grid state back to the model, and
 * draws each entry through GoodMorningListItemComposable. Each tile opens its url when the image
 * is tapped. Tapping its badge starts the audio player on a filtered list at that entry's position
 * and logs a click event.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.morning

import android.util.Pair
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.OneClickBroadcastComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.PlayLottieComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.filterBroadcastItems
import coil.compose.AsyncImage

/**
 * The composition must sit in an AppCompatActivity, because LocalContext is cast to one and any
 * other context throws ClassCastException. The ViewModel is looked up under a key ending in the
 * type, so every type gets its own model that survives recomposition, while screens of the same
 * type in one activity share it.
 */
@Composable
fun GoodMorningBroadcastComposable(title: String, type: Int) {
    val context = LocalContext.current as AppCompatActivity
    val model = ViewModelProvider(context, object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The unchecked cast holds because this factory is only used to request
            // GoodMorningBroadcastComposableModel.
            return GoodMorningBroadcastComposableModel(type) as T
        }
    })["Hot24HourBroadcastComposableModel_$type", GoodMorningBroadcastComposableModel::class.java]
    Box(modifier = Modifier.fillMaxSize()) {
        // TipsComposable shows the model's tips state and message, and its retry action calls
        // refresh, the same call as pull-to-refresh.
        TipsComposable(model.tipsState, model.tipsMessage, { model.refresh() }) {
            SwipeRefreshLayout(
                modifier = Modifier.fillMaxSize(),
                refreshing = model.isRefreshing(), onRefresh = { model.refresh() })
            {
                val gridState = rememberLazyGridState()
                // Gives the model the exact grid state the grid below uses, and repeats the
                // assignment on every recomposition of this block.
                model.lazyGridState = gridState
                // The grid, the load-more handler and the scroll effect exist only while the list
                // has items, so an empty list shows nothing inside the refresh layout.
                if (model.dataList.isNotEmpty()) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        state = gridState,
                        contentPadding = PaddingValues(horizontal = 1.dimenDp)
                    ) {
                        // The key joins the item's own key with its position, which indexOf finds
                        // by scanning the list for every item. Every element must be an
                        // AiBroadcastViewModel, or the cast below throws. Each tile gets the
                        // filtered list, so its play index refers into that list rather than
                        // dataList.
                        items(model.dataList, key = {
                            "${it.lazyColumnItemsKey}::${model.dataList.indexOf(it)}"
                        }) { item ->
                            GoodMorningListItemComposable(
                                item as AiBroadcastViewModel,
                                filterBroadcastItems(model.dataList), type
                            )
                        }
                        // The footer spans all three columns (maxLineSpan) and stays an empty cell
                        // unless a next page is loading.
                        item(span = {
                            GridItemSpan(maxLineSpan)
                        }) {
                            if (model.isLoadingNextPage()) {
                                Box(
                                    modifier = Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    VocText(
                                        "加载中，请稍候...",
                                        modifier = Modifier.padding(13.dimenDp),
                                        color = Color.Gray,
                                        fontSize = 14.dimenSp
                                    )
                                }
                            }
                        }
                    }
                    // LoadMoreListHandler watches the same grid state and calls loadNextPage to
                    // extend dataList.
                    LoadMoreListHandler(gridState) {
                        model.loadNextPage()
                    }
                    // Scroll back to the top whenever a refresh starts
                    LaunchedEffect(model.isRefreshing()) {
                        // The effect restarts whenever the refresh flag changes, including when it
                        // turns false, so this check limits the scroll to the start of a refresh.
                        if (model.isRefreshing()) {
                            gridState.scrollToItem(0)
                        }
                    }
                }
            }
        }
        // Declared after the refresh layout inside the Box, so it draws over the grid at the
        // bottom centre and gets the same filtered list as the tiles.
        OneClickBroadcastComposable(
            Modifier.align(Alignment.BottomCenter), filterBroadcastItems(model.dataList), title
        )
    }
}

/**
 * Draws one tile of 109 by 82 dimen units, drawn in layers: a cropped picture, a dark tint, an
 * inset white frame, a date header at the top and a play badge at the bottom end.
 */
@Composable
fun GoodMorningListItemComposable(
    data: AiBroadcastViewModel,
    dataList: List<AiBroadcastViewModel>,
    type: Int
) {

    val context = LocalContext.current
    Box(
        modifier = Modifier
            .padding(12.dimenDp, 13.dimenDp)
            .height(82.dimenDp)
            .width(109.dimenDp)
    ) {
        VocAsyncImage(
            data.pic,
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    // Only the picture layer handles this tap, so the url opens when the tap lands
                    // outside the badge.
                    SPIInstance.umengService.openUrl(context, data.url)
                }
                .alpha(0.8f),
            contentScale = ContentScale.Crop
        )
        // A light black overlay, then a white 1 dp frame set 2 units in from each edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background("#1A000000".parseColor())
        )
        Box(
            modifier = Modifier
                .padding(2.dimenDp)
                .fillMaxSize()
                .border(1.dp, Color.White)
        )
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .background("#4D000000".parseColor())
                .padding(2.dimenDp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both lines are derived from publishTime: a month-and-day string, then the weekday.
            VocText(
                DateUtil.formatTime(data.publishTime, "MM月dd日"),
                fontSize = 10.dimenSp,
                color = Color.White,
            )
            VocText(
                DateUtil.getWeekToXingQi(data.publishTime),
                fontSize = 9.dimenSp,
                color = Color.White,
            )
        }

        // With no audio player service this is false, so the tile shows its idle badge.
        val isPlaying = SPIInstance.audioPlayerService?.isCurrent(data) ?: false

        Row(
            modifier = Modifier
                .padding(vertical = 4.dimenDp)
                .clip(
                    RoundedCornerShape(
                        topStart = 7.dimenDp,
                        topEnd = 1.dimenDp,
                        bottomEnd = 1.dimenDp,
                        bottomStart = 7.dimenDp
                    )
                )
                .background(
                    if (isPlaying) "#F6EEED".parseColor() else "#4D000000".parseColor()
                )
                .align(Alignment.BottomEnd)
                .clickable {
                    // Plays dataList from the position of this item. If the item is not in that
                    // list, indexOf gives -1 and that value is passed on as is.
                    SPIInstance.audioPlayerService?.playFromList(dataList, dataList.indexOf(data))
                    // The event's type value is one label for type 1 and the other label for any
                    // other type.
                    Monitor.getInstance().onEvent(
                        "ai_broadcast_item_click",
                        Monitor.buildParams(
                            Pair("type", if (type == 1) "早安湖南" else "晚安湖南"),
                            Pair("title", data.title)
                        )
                    )
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While this item is current, the badge shows the playing animation and the lighter
            // background chosen above. Otherwise it shows the play icon and a text label.
            if (isPlaying) {
                PlayLottieComposable(Modifier
                    .padding(end = 3.dimenDp)
                    .size(14.dimenDp))
            } else {
                AsyncImage(model = R.drawable.ic_ai_broadcast_play_gray,
                    contentDescription = "",
                    modifier = Modifier
                        .size(14.dimenDp))
                VocText(
                    text = "播报",
                    modifier = Modifier.padding(start = 3.dimenDp, end = 3.dimenDp),
                    fontSize = 9.dimenSp,
                    color = Color.White,
                )
            }

        }
    }
}
