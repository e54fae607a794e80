/*
 * Loads the next page when both refreshing and auto-scroll are enabled, and then reports a
 * news_list_loadmore event tagged with the params' title and sourceType.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import android.util.Pair
import cn.com.elrotor.composebase.ComposeBaseApplication

class LoadMoreLambda(private val viewModel: BaseNewsListViewModel, private val params: NewsListParams?) :
    Function0<Unit> {
    override fun invoke() {
        if (viewModel.isRefreshable() && viewModel.isAutoScrollEnabled()) {
            viewModel.loadNextPage()
            // With null params the page still loads but no event is tracked; the !! throws if the
            // application instance is null.
            params?.run {
                ComposeBaseApplication.application!!.trackEvent(
                    "news_list_loadmore",
                    Pair("title", title),
                    Pair("class_id", sourceType)
                )
            }
        }
    }
}
