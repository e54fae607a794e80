/*
 * Forwards the first and last visible item indices of a scroll to the view model's onListScrolled
 * unchanged.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

class NotifyScrolledLambda(private val viewModel: BaseNewsListViewModel) : Function2<Int, Int, Unit> {
    override fun invoke(firstVisibleItemIndex: Int, lastVisibleItemIndex: Int) {
        viewModel.onListScrolled(firstVisibleItemIndex, lastVisibleItemIndex)
    }
}
