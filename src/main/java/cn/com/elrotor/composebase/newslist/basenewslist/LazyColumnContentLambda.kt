/*
 * Builds a lazy column's contents from a snapshot list of models. Each model becomes either a
 * sticky header or an ordinary item, and both are rendered by the shared content lambda with
 * modelComposable. After the models, a load-more footer is appended only when the view model both
 * enables loading more and reports more data.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler

private class LazyColumnContentLambda(
    private val items: SnapshotStateList<BaseComposableModel>,
    private val viewModel: BaseNewsListViewModel,
    private val content: @Composable (BaseComposableModel, @Composable (BaseComposableModel) -> Unit) -> Unit,
) : (LazyListScope) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyListScope: LazyListScope) = with(lazyListScope) {
        // Models are emitted in list order, so a header stays pinned above the items after it
        // until the next header scrolls up.
        items.forEachIndexed { _, item: BaseComposableModel ->
            if (item.isStickyHeader()) {
                stickyHeader(key = null, contentType = null) {
                    content(item, modelComposable)
                }
            } else {
                // The content type is the class name, so compositions are reused only between
                // models of the same class. A null key means position identifies each item.
                item(
                    key = null,
                    contentType = item.javaClass.name,
                    content = {
                        content(item, modelComposable)
                    }
                )
            }
        }

        // Both checks must pass. With load-more enabled but no more data, the column gets no
        // footer item at all.
        if(viewModel.isLoadMoreEnabled() && viewModel.hasMoreData()) {
            item() { LoadMoreListHandler() }
        }

    }
}
