/*
 * Callable wrapper that triggers the view model's refresh when invoked.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

internal class HeaderRefreshAction(private val viewModel: BaseNewsListViewModel) {
    operator fun invoke() = viewModel.refresh()
}
