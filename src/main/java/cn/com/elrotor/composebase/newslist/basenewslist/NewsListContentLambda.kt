/*
 * Composes the news list body: a full-size NestedScrollDirectionDetector driven by the page
 * status, wrapping ScrollBodyLambda, which picks a grid or column layout from params. The states,
 * top padding and item renderer pass straight through without change. This function keeps no state
 * of its own, so the caller owns both scroll states and the pages list.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.NestedScrollDirectionDetector

@Composable
internal fun NewsListContentLambda(
    status: State<ComposableStatus>,
    params: NewsListParams?,
    viewModel: BaseNewsListViewModel,
    lazyGridState: LazyGridState,
    topHeight: Float,
    lazyListState: LazyListState,
    pages: SnapshotStateList<BaseComposableModel>,
    content: @Composable
    (BaseComposableModel, @Composable (BaseComposableModel) -> Unit) -> Unit
) {
    NestedScrollDirectionDetector(
        Modifier.fillMaxSize(),
        status = status
    ) {
        // Called on params even when it is null; ScrollBodyLambda is a nullable-receiver extension
        // and uses the plain column layout for null.
        params.ScrollBodyLambda(
            viewModel,
            lazyGridState,
            topHeight,
            lazyListState,
            pages,
            content
        )
    }
}
