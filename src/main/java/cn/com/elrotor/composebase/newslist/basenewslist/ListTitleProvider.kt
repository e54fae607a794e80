/*
 * Callable returning the view model's list title, read at each call.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

internal class ListTitleProvider(private val viewModel: BaseNewsListViewModel) {
    operator fun invoke(): String = viewModel.listTitle
}
