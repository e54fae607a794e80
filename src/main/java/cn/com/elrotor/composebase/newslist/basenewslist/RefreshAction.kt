/*
 * Invoking this object simply calls refresh on the wrapped view model.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

internal class RefreshAction(private val viewModel: BaseNewsListViewModel) {
    operator fun invoke() = viewModel.refresh()
}
