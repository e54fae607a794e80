/*
 * Supplies the content for a grid footer item. Each time it composes, it checks the view model and
 * shows the load-more handler only while loading more is enabled.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler

private class LoadMoreFooterLambda(
    private val viewModel: BaseNewsListViewModel,
) : @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override fun invoke(p1: LazyGridItemScope) {
        // 上拉加载更多
        if (viewModel.isLoadMoreEnabled()) {
            // The check runs at composition time, so the footer follows the view model's current
            // setting.
            LoadMoreListHandler()
        }
    }
}
