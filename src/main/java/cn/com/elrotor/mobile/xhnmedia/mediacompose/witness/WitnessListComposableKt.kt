/*
 * Shows one channel's witness entries in a two-column lazy grid with pull-to-refresh, paging, a
 * two-way sort toggle, and a detail screen that opens on tap. WitnessListComposable gets a
 * per-channel WitnessListViewModel from the hosting activity. It wraps the grid in status tips and
 * a refresh layout, and passes the grid's scroll state to a load-more handler that calls
 * loadNextPage. TabItem sets the view model's order flag through changeOrder, and WitnessItem
 * reads that same flag when it builds the detail launch extras. filterWitnesses narrows the view
 * model's mixed list to Witness entries for that launch.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.witness

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.utils.ModifierHelper
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.home.WitnessChannelViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.list.WitnessListViewModel
import cn.com.elrotor.mobile.xhnmedia.witness.detail.WitnessDetailActivity
import org.jetbrains.anko.startActivity

@Composable
fun WitnessListComposable(data: WitnessChannelViewModel) {
    // one list view model per channel, scoped to the hosting activity
    val viewModel = ViewModelProvider(
        LocalContext.current as AppCompatActivity,
        object : ViewModelProvider.Factory {
            // The provider calls this factory only when no instance is stored under the key yet.
            // The key is built from the raw classID, so a null classID gives the key
            // "WitnessListViewModel_null", while the view model itself receives "". Each channel
            // ID therefore keeps its own list, page and order across recompositions for as long as
            // the activity lives.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return WitnessListViewModel(
                    data.classID ?: ""
                ) as T
            }
        }
    ).get("WitnessListViewModel_" + data.classID, WitnessListViewModel::class.java)
    // The context is read here because composition locals can only be read in composable scope,
    // not inside the click lambdas that later launch the detail activity.
    val context = LocalContext.current
    // One remembered grid state is shared by the grid and LoadMoreListHandler, so the handler sees
    // the same scroll position that the grid reports.
    val state = rememberLazyGridState()
    TipsComposable(
        tipsState = viewModel.viewStatus,
        message = viewModel.tipsMessage,
        onRetry = { viewModel.refresh() }) {
        SwipeRefreshLayout(refreshing = viewModel.isRefreshing(), onRefresh = {
            viewModel.refresh()
        }, modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()) {
            // While the list is empty no grid is composed, so only the tips and refresh wrappers
            // show. The state above stays remembered either way.
            if (viewModel.dataList.isNotEmpty()) {
                LazyVerticalGrid(
                    state = state,
                    columns = GridCells.Fixed(2),
                    horizontalArrangement = Arrangement.spacedBy(dimenDp(3))
                ) {
                    //tab
                    item(span = { GridItemSpan(this.maxLineSpan) }, content = {
                        TabItem(viewModel)
                    })
                    //list
                    items(count = viewModel.dataList.size, itemContent = {
                        WitnessItem((viewModel.dataList[it] as Witness), viewModel, data, context)
                    })

                    if (viewModel.isNoMoreData()) {
                        item(span = { GridItemSpan(this.maxLineSpan) }) {
                        }
                    }
                }
            }
        }
        // This handler sits inside the tips content but outside the refresh layout, and it watches
        // the same grid state.
        LoadMoreListHandler(
            listState = state,
            onLoadMore = { viewModel.loadNextPage() })
    }
}

@Composable
private fun TabItem(viewModel: WitnessListViewModel) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = dimenDp(11),
                end = dimenDp(13),
                bottom = dimenDp(9)
            )
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both labels read the one isLatestOrder flag with opposite tests, so exactly one of
            // them gets the dark colour. Tapping the already active label still calls changeOrder.
            VocText(
                modifier = Modifier.noAnimateClick {
                    viewModel.changeOrder(true)
                },
                text = "最新",
                color = if (viewModel.isLatestOrder.value) parseColor("#191F24") else parseColor("#9EA4A9"),
                fontSize = 11.dimenSp
            )
            Box(
                modifier = Modifier
                    .padding(horizontal = dimenDp(9))
                    .width(dimenDp(1))
                    .height(dimenDp(9))
                    .background(parseColor("#CCD0D4"))
            )
            VocText(
                modifier = Modifier.noAnimateClick {
                    viewModel.changeOrder(false)
                },
                text = "最热",
                color = if (!viewModel.isLatestOrder.value) parseColor("#191F24") else parseColor("#9EA4A9"),
                fontSize = 11.dimenSp
            )
        }
    }
}

/**
 * Each card is a fixed 159×282 dp box whose children stack in the order written: cover image,
 * badges, bottom background image, then text. Each later child is drawn over the earlier ones.
 */
@Composable
private fun WitnessItem(
    witness: Witness,
    viewModel: WitnessListViewModel,
    data: WitnessChannelViewModel,
    context: Context,
) {
    Box(
        modifier = ModifierHelper.roundCorners(3, Modifier
            .padding(bottom = dimenDp(3))
            .width(dimenDp(159))
            .height(dimenDp(282))).noAnimateClick {
            // indexOf looks in the full dataList, not in the filtered videoList, and compares with
            // equals. The first equal entry wins, and the result is -1 if the entry is no longer
            // in the list.
            val index = viewModel.dataList.indexOf(witness)
            // Extras are sent as strings where converted here. The order is "0" when latest is
            // active and "1" otherwise, so the detail screen can keep paging with the same sort
            // and page.
            context.startActivity<WitnessDetailActivity>(
                "index" to index.toString(),
                "uid" to witness.userid,
                "classId" to data.classID,
                "order" to if (viewModel.isLatestOrder.value) "0" else "1",
                "page" to viewModel.currentPage(),
                "videoList" to filterWitnesses(viewModel.dataList)
            )
        }
    ) {
        VocAsyncImage(
            model = witness.picture,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Row(
            modifier = Modifier.padding(start = dimenDp(5), top = dimenDp(10))
        ) {
            // A badge shows only when its flag is exactly the string "1"; null or any other value
            // hides it.
            if (witness.is_top == "1") {
                VocAsyncImage(
                    model = R.mipmap.icon_witness_top,
                    modifier = Modifier
                        .padding(end = dimenDp(4))
                        .width(dimenDp(27))
                        .height(dimenDp(14)),
                    contentScale = ContentScale.Fit,
                )
            }
            if (witness.is_jing == "1") {
                VocAsyncImage(
                    model = R.mipmap.icon_witness_hot,
                    modifier = Modifier
                        .padding(end = dimenDp(4))
                        .width(dimenDp(27))
                        .height(dimenDp(14)),
                    contentScale = ContentScale.Fit,
                )
            }
        }
        // This 122 dp image is anchored to the bottom edge, under the text column that is drawn
        // after it.
        VocAsyncImage(
            model = R.mipmap.ic_witness_list_bg,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimenDp(122))
                .align(Alignment.BottomCenter),
        )
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(dimenDp(9))
            .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Center) {
            // The non-null assertion throws if the entry has no title. The same holds for username
            // below, while a missing upvote count shows as "0".
            VocText(
                text = witness.title!!,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontSize = 13.dimenSp,
                lineHeight = 18.dimenSp,
                modifier = Modifier
                    .padding(bottom = dimenDp(4))
                    .fillMaxWidth(),
                color = Color.White
            )
            Row(modifier = Modifier
                .fillMaxWidth()) {
                VocText(text = witness.username!!,
                    fontSize = 9.dimenSp,
                    modifier = Modifier.weight(1f),
                    color = parseColor("#E6FFFFFF"))
                VocAsyncImage(
                    model = R.mipmap.ic_witness_list_unlike,
                    modifier = Modifier
                        .padding(end = dimenDp(3))
                        .size(dimenDp(9))
                )
                VocText(text = witness.upvote ?: "0",
                    color = Color.White,
                    fontSize = 9.dimenSp)
            }
        }
    }
}

/**
 * Keeps Witness entries in their original order and drops everything else, returning a new
 * ArrayList. For example, [Witness A, other item, Witness B] gives [A, B], and an empty input
 * gives an empty list.
 */
fun filterWitnesses(dataList: List<BaseViewModel>): ArrayList<Witness> {
    val newList = ArrayList<Witness>()
    dataList.forEach {
        if (it is Witness) {
            newList.add(it)
        }
    }
    return newList
}
