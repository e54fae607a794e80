/*
 * Builds a lazy grid's contents from a snapshot list of models, one item per model, and then
 * always appends a full-width footer item. Only ListItemComposableModel instances take a single
 * cell; any other model spans the whole row. Content type is the model's class name and keys are
 * left null.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler

private class LazyGridContentLambda(
    private val items: SnapshotStateList<BaseComposableModel>,
    private val content: @Composable (BaseComposableModel, @Composable (BaseComposableModel) -> Unit) -> Unit,
    private val viewModel: BaseNewsListViewModel,
) : (LazyGridScope) -> Unit {

    override fun invoke(lazyGridScope: LazyGridScope) = with(lazyGridScope) {
        // In a three-column grid, three consecutive list items share a row. Any other model moves
        // to a row of its own and fills it.
        items.forEachIndexed { _, model ->
            item(
                key = null,
                span = { GridItemSpan(if (model !is ListItemComposableModel) maxLineSpan else 1) },
                contentType = model.javaClass.name,
                content = {
                    content(model, modelComposable)
                }
            )
        }
        // The footer item is added regardless of hasMoreData, unlike the column builder. It spans
        // the full row, so it sits alone below the last model.
        item(
            key = null,
            span = { GridItemSpan(maxLineSpan) },
            content = {
                // 上拉加载更多
                if (viewModel.isLoadMoreEnabled()) {
                    // When load-more is disabled, the footer slot still exists but emits nothing.
                    LoadMoreListHandler()
                }
            }
        )

    }
}
