/*
 * Handles a tap on a channel tab inside the given coroutine scope. Scheme-type channels are handed
 * to umengService.handleScheme with their channel name. Otherwise, a tap on the page already shown
 * posts a refresh event on RxBus, and a tap on any other page moves the pager there.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.pager.PagerState
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.composebase.newslist.basenewslist.events.receive.MainActivityBottomItemNewsButtonRefreshEvent
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.newslist.NewsListStringType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NewsTabScrollLauncher(
    private val scope: CoroutineScope,
    private val params: NewsListParams,
    private val index: Int,
    private val pagerState: PagerState,
) {
    fun launchScroll() {
        // A coroutine is needed because PagerState.scrollToPage is a suspend function.
        this.scope.launch {
            if (NewsListStringType.SCHEME.value == params.listId) {
                SPIInstance.umengService.handleScheme(
                    ComposeBaseApplication.appContext,
                    params.channelName
                )
            } else {
                // 点击已选中的tab，刷新
                if (index == pagerState.currentPage) {
                    RxBus.getInstance()
                        .post(MainActivityBottomItemNewsButtonRefreshEvent())
                } else {
                    // Jumps straight to the page with no animation, unlike animateScrollToPage.
                    pagerState.scrollToPage(index)
                }
            }
        }
    }

}
