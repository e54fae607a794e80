/*
 * When the view model reports that a refresh is due, posts a NewsListRefreshedEvent on the default
 * RxBus and scrolls the list back to item 0. If params are present, it also tracks a
 * news_list_refresh event.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import android.util.Pair
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.newslist.basenewslist.events.send.NewsListRefreshedEvent
import cn.com.elrotor.composebase.rxbus.RxBus

internal class RefreshEffect(
    private val viewModel: BaseNewsListViewModel,
    private val params: NewsListParams?,
) {

    suspend fun refresh() {
        if (viewModel.shouldRefresh()) {
            RxBus.getDefault().post(NewsListRefreshedEvent())
            viewModel.scrollToItem(0)
            // The tracking step checks shouldRefresh again after the scroll, so the event is sent
            // only if it still returns true.
            params?.takeIf { viewModel.shouldRefresh() }?.run {
                ComposeBaseApplication.application!!.trackEvent(
                    "news_list_refresh",
                    Pair("title", title),
                    Pair("class_id", sourceType)
                )
            }
        }
    }
}
