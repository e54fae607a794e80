/*
 * Exposes the view model's header count as a callable object.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

internal class HeaderCountProvider(private val viewModel: BaseNewsListViewModel) {
    operator fun invoke(): Int = viewModel.getHeaderCount()
}
