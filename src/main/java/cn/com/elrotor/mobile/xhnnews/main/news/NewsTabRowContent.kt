/*
 * Renders one entry of the channel tab row by passing a channel's list params, the shared pager
 * state and that tab's position to SubscribeTab.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams

internal class NewsTabRowContent(
    private val params: NewsListParams,
    private val pagerState: PagerState,
    private val index: Int,
) {
    @Composable
    fun Content() {
        SubscribeTab(params = params, pagerState = pagerState, index = index)
    }
}
