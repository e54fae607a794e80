/*
 * Builds the item content of a LazyColumn: one entry for each element of the view model's pages,
 * then an optional trailing load-more item.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

class LazyColumnItemsLambda(private val viewModel: BaseNewsListViewModel, private val content: @Composable (BaseComposableModel, @Composable (BaseComposableModel) -> Unit) -> Unit) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) = with(scope) {
        // Each page model is rendered by content with an empty composable as its second argument,
        // so nothing is drawn through that slot.
        items(viewModel.pages) { item ->
            content.invoke(item) { }
        }
//        触底加载itemview
        if (viewModel.hasMore && viewModel.isRefreshable) {
            item {
                LoadMoreItemVisibleCallback(Modifier)
            }
        }
    }
}
