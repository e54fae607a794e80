/*
 * Chooses and composes the list layout for a news page from params, in priority order: a
 * two-column grid when showMore is set, a LazyColumn built by LazyColumnContentLambda when
 * isSticky is set, and otherwise a LazyColumn built by LazyColumnItemsLambda. Each branch first
 * hands its own scroll state to the view model. It then lays out with top padding equal to
 * topHeight and a nested-scroll interop connection.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

@Composable
internal fun NewsListParams?.ScrollBodyLambda(
    viewModel: BaseNewsListViewModel,
    lazyGridState: LazyGridState,
    topHeight: Float,
    lazyListState: LazyListState,
    pages: SnapshotStateList<BaseComposableModel>,
    content: @Composable
    (BaseComposableModel, @Composable (BaseComposableModel) -> Unit) -> Unit
) {
    // Order matters: when showMore and isSticky are both true the grid wins, and null params
    // always reach the else branch.
    return when {
        this != null && showMore -> {
            // This runs on every recomposition of the branch, so the view model holds the state
            // that matches the layout actually shown.
            viewModel.setScrollState(lazyGridState)
            // topHeight is a raw Float read as dp, so 56f becomes 56.dp of padding before the
            // first row, inside the scrollable area. The interop connection lets this list's
            // scrolling work with nested-scrolling parents in the surrounding View hierarchy.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                state = lazyGridState,
                contentPadding = PaddingValues(
                    start = 0.dp,
                    top = topHeight.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
                content = LazyGridContentLambda(
                    pages,
                    content,
                    viewModel
                ),
            )
        }
        // Sticky mode uses lazyListState, and lazyGridState goes unused in this branch.
        this != null && isSticky -> {
            viewModel.setScrollState(lazyListState)
            LazyColumn(
                Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                state = lazyListState,
                contentPadding = PaddingValues(start = 0.dp, top = topHeight.dp, end = 0.dp, bottom = 0.dp),
                content = LazyColumnContentLambda(
                    pages,
                    viewModel,
                    content
                ),
            )
        }
        else -> {
            // The default column takes its items from viewModel.pages through
            // LazyColumnItemsLambda, not from the pages parameter that the other two branches
            // receive.
            viewModel.setScrollState(lazyListState)
            LazyColumn(
                Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                state = lazyListState,
                contentPadding = PaddingValues(start = 0.dp, top = topHeight.dp, end = 0.dp, bottom = 0.dp),
                content = LazyColumnItemsLambda(
                    viewModel,
                    content
                ),
            )
        }
    }
}
