/*
 * Renders a newspaper-style AI broadcast screen: a refreshable list of date entries and
 * collapsible groups of audio items, with a one-click broadcast bar laid over the bottom. The
 * screen gets its model from the hosting context's ViewModelStore and draws each list entry by its
 * runtime type. collectBroadcastItems flattens every group into one playlist, so a tap on any
 * group header or row can start the shared audio player at that item's position in the full list.
 * Both a chosen date and pull-to-refresh go through model.onDateSelected. Other code can set the
 * top-level showDatePicker flag to ask the screen to open the date dialog.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper

import android.util.Pair
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.TipsComposable
import androidx.compose.material.TabRowDefaults
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.speech.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.OneClickBroadcastComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.PlayLottieComposable
import coil.compose.AsyncImage

/**
 * Top-level state shared by every caller in the process. Setting it to true makes the next
 * composition of NewsPaperBroadcastComposable open the date dialog once, because that composable
 * resets the flag to false right after opening it.
 */
val showDatePicker = mutableStateOf(false)

@Composable
fun NewsPaperBroadcastComposable(title: String) {
    val context = LocalContext.current
    // The context must implement ViewModelStoreOwner or the cast throws. The model is scoped to
    // that owner, so recompositions get the same instance, as does any other code that requests
    // this class from the same owner.
    val model = ViewModelProvider(context as ViewModelStoreOwner)[NewsPagerBroadcastComposableModel::class.java]
    val viewStatus = model.status
    Box(modifier = Modifier.fillMaxSize()) {
        TipsComposable(viewStatus, model.errorMessage, { model.refresh() }) {
            SwipeRefreshLayout(
                refreshing = model.isRefreshing,
                onRefresh = { model.onDateSelected("") },
                modifier = Modifier.fillMaxSize()
            ) {
                val listState = rememberLazyListState()
                // rememberLazyListState keeps one instance across recompositions. Handing it to
                // the model on each pass lets model code read or drive the scroll position.
                model.listState = listState
                // With an empty list, neither the LazyColumn nor the scroll-to-top effect is
                // composed. The refresh layout and TipsComposable still wrap the empty area.
                if (model.list.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        listState,
                        contentPadding = PaddingValues(9.dimenDp),
                    ) {
                        // The key joins lazyColumnItemsKey with the index that indexOf returns.
                        // For example, an item with key "A" at position 3 gets "A::3", so entries
                        // that share a lazyColumnItemsKey still get different keys when they are
                        // not equal. Each group row rebuilds the flattened playlist by calling
                        // collectBroadcastItems.
                        items(model.list, key = { "${it.lazyColumnItemsKey}::${model.list.indexOf(it)}" }) { item ->
                            when (item) {
                                is NewsPaperDateBroadcastItemViewModel -> NewsPaperBroadcastDateItemComposable(item, model)
                                is NewsPaperBroadcastItemViewModel -> NewsPaperBroadcastItemComposable(
                                    item,
                                    model.list.collectBroadcastItems()
                                )
                                else -> {}
                            }
                        }
                    }
                    // The effect restarts each time isRefreshing changes, but it only scrolls on
                    // the change to true. A refresh therefore always shows the list from its first
                    // entry.
                    LaunchedEffect(model.isRefreshing) {
                        if (model.isRefreshing) {
                            listState.scrollToItem(0)
                        }
                    }
                }
            }
        }
        // As the Box's later child, it is drawn over the list, aligned to the bottom. It receives
        // the flattened playlist of all groups.
        OneClickBroadcastComposable(
            modifier = Modifier.align(Alignment.BottomCenter),
            list = model.list.collectBroadcastItems(),
            title = title
        )
    }

    // Reading the flag during composition subscribes this composable to it. Writing false after
    // the dialog call means a single true produces a single dialog.
    if (showDatePicker.value) {
        DatePickerUtil.showDatePickerDialog(context) {
            model.onDateSelected(it)
        }
        showDatePicker.value = false
    }
}

/**
 * A date entry is drawn as underlined text. A tap opens the same date dialog and passes the picked
 * value to onDateSelected, just like the showDatePicker flag does.
 */
@Composable
fun NewsPaperBroadcastDateItemComposable(
    data: NewsPaperDateBroadcastItemViewModel,
    viewModel: NewsPagerBroadcastComposableModel
) {
    val context = LocalContext.current
    VocText(text = data.title, modifier = Modifier
        .padding(bottom = 7.dimenDp)
        .noAnimateClick {
            DatePickerUtil.showDatePickerDialog(context) {
                viewModel.onDateSelected(it)
            }
        }, color = parseColor("#333333"), fontSize = 10.dimenSp, style = TextStyle(textDecoration = TextDecoration.Underline))
}

/**
 * dataList is the flattened playlist across all groups, so every index given to playFromList is a
 * position in that full list, not within this group. For example, if the first group holds three
 * items, the second group's first item is index 3.
 */
@Composable
fun NewsPaperBroadcastItemComposable(
    data: NewsPaperBroadcastItemViewModel,
    dataList: List<AiBroadcastViewModel>
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(bottom = 11.dimenDp)
            .fillMaxWidth()
    ) {
        // 标题行
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(27.dimenDp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            parseColor("#E6DDD7"),
                            parseColor("#E0D6CD")
                        )
                    )
                )
                .clickable {
                    // Tapping the header starts the shared playlist at this group's first item.
                    // A group with an empty list has nothing to play, so the tap does nothing,
                    // like the details section below, which guards on isNotEmpty.
                    val model = data.list.firstOrNull() ?: return@clickable
                    // If audioPlayerService is null, the tap does nothing.
                    SPIInstance.audioPlayerService?.let {
                        it.playFromList(dataList, dataList.indexOf(model))
                    }
                }
                .padding(horizontal = 9.dimenDp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `.value.let` runs even when the service or its current item is null. In that case
            // contains(null) decides the branch, and the static play icon is shown unless the list
            // holds null. The animation shows only while the player's current item belongs to this
            // group.
            SPIInstance.audioPlayerService?.getCurrentItem()?.value.let {
                if (data.list.contains(it)) {
                    PlayLottieComposable(Modifier.size(14.dimenDp))
                } else {
                    AsyncImage(
                        model = R.drawable.ic_ai_broadcast_play,
                        contentDescription = "",
                        modifier = Modifier.size(14.dimenDp)
                    )
                }
            }
            VocText(
                text = data.title + data.date,
                modifier = Modifier
                    .padding(start = 5.dimenDp)
                    .weight(1f),
                color = parseColor("#3D3D3D"),
                fontSize = 13.dimenSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // expanded is observable state, so flipping it recomposes both this arrow and the
            // AnimatedVisibility below.
            VocAsyncImage(
                model = if (data.expanded.value) R.mipmap.ic_ai_broadcast_arrow_dwon else R.mipmap.ic_ai_broadcast_arrow_up,
                modifier = Modifier
                    .width(17.dimenDp)
                    .height(14.dimenDp)
                    .padding(5.dimenDp)
                    .clickable {
                        data.expanded.value = !data.expanded.value
                    }
            )
        }

        // 明细行
        if (data.list.isNotEmpty()) {
            AnimatedVisibility(
                visible = data.expanded.value,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(horizontal = 9.dimenDp)
                ) {
                    // Each row is a Box given two height modifiers. The first, 39.dimenDp, fixes
                    // the row height, so the later 21.dimenDp is held to that size.
                    data.list.forEachIndexed { index, it ->
                        Box(modifier = Modifier
                            .height(39.dimenDp)
                            .fillMaxWidth()
                            .height(21.dimenDp)
                            .clickable {
                                // Starts the shared playlist at this row's item, using the same
                                // full-list index rule as the header tap.
                                SPIInstance.audioPlayerService?.let { ply ->
                                    ply.playFromList(dataList, dataList.indexOf(it))
                                }
                                // The click is logged with a fixed type label and the group's
                                // title joined with its date. This logging happens even when no
                                // audio service is present.
                                Monitor.getInstance().onEvent(
                                    "ai_broadcast_item_click",
                                    Monitor.buildParams(
                                        Pair("type", "示例晨刊"),
                                        Pair("title", data.title + data.date)
                                    )
                                )
                            }) {
                            (SPIInstance.audioPlayerService?.let { ply ->
                                ply.isCurrent(it)
                            } == true).let { isPlaying ->
                                VocText(
                                    text = it.title ?: "",
                                    modifier = Modifier.align(Alignment.CenterStart),
                                    color = if (isPlaying) {
                                        // isCurrent counts only when the service exists and
                                        // returns true. A missing service counts as not playing,
                                        // so the row keeps the dark colour.
                                        parseColor("#E11203")
                                    } else {
                                        parseColor("#1B1102")
                                    },
                                    fontSize = 14.dimenSp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                            // Dividers sit under every row except the last. For a three-item
                            // group, rows 0 and 1 get one and row 2 does not.
                            if (index < data.list.lastIndex) {
                                TabRowDefaults.Divider(
                                    Modifier.align(Alignment.BottomCenter),
                                    Dp(0.5f),
                                    parseColor("#EFEAEA")
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Walks the list in order and appends each group's items in that group's order. Date entries and
 * other types are skipped. A null receiver, or a list with no groups, gives an empty result. Each
 * call builds a new ArrayList, so callers get their own copy of the playlist.
 */
fun List<BaseComposableModel>?.collectBroadcastItems(): ArrayList<AiBroadcastViewModel> {
    val result = ArrayList<AiBroadcastViewModel>()

    this?.forEach {
        if (it is NewsPaperBroadcastItemViewModel) {
            it.list.forEach { itemModel ->
                result.add(itemModel)
            }
        }
    }
    return result
}
