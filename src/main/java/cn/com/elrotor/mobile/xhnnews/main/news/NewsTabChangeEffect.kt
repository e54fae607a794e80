/*
 * Runs two effects against the channel pager. One records the current page in the model and
 * reports the opened channel to Monitor. The other turns a pending scrollToClassId into a page
 * jump.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import android.util.Pair
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

/**
 * 翻到一个频道时记住它并上报；需要跳转到某个频道时翻到那一页
 */
@Composable
fun NewsTabChangeEffect(pagerState: PagerState, model: NewsSubscribeComposableModel) {
    // Also keyed on the list size, so a rebuilt channel list is reported again.
    LaunchedEffect(pagerState.currentPage, model.newsList.size) {
        val params = model.newsList.getOrNull(pagerState.currentPage) ?: return@LaunchedEffect
        model.initialPage = pagerState.currentPage
        Monitor.getInstance().onEvent(
            "news_list",
            Monitor.buildParams(Pair("title", params.title ?: ""), Pair("class_id", params.columnId ?: ""))
        )
    }
    LaunchedEffect(model.scrollToClassId.value, model.newsList.size) {
        val classId = model.scrollToClassId.value ?: return@LaunchedEffect
        val index = model.newsList.indexOfFirst { it.columnId == classId }
        // An id not yet in the list stays pending and is retried when the list size changes.
        if (index >= 0) {
            model.scrollToClassId.value = null
            pagerState.scrollToPage(index)
        }
    }
}
