/*
 * Compose UI for the live tab of the audio-visual page. LivePageComposable keeps its tips state,
 * loaded model, error message and a reload counter in remembered state. A LaunchedEffect keyed on
 * the counter fetches the on-air list, and Retry raises the counter to fetch again.
 * LiveHomeComposable draws a module's clickable title row, and autoScroll moves a pager on by one
 * page.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.live

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.xhnmedia.live.api.LiveApi
import cn.com.elrotor.mobile.xhnmedia.live.beans.LiveListBean
import cn.com.elrotor.mobile.xhnmedia.live.views.live.LiveViewModel

/**
 * 模块标题行：标题、场数，点击打开列表
 */
@Composable
fun LiveHomeComposable(modifier: Modifier, title: String, count: String, onClick: () -> Unit) {
    // The whole row takes the click, not just the title text.
    Row(modifier.fillMaxWidth().noAnimateClick { onClick() }, verticalAlignment = Alignment.CenterVertically) {
        VocText(text = title, color = "#131516".parseColor(), fontSize = 17.dimenSp, fontWeight = FontWeight.Bold)
        // The weight takes the rest of the row, so the count text is pushed to the right edge, for
        // example "5场 >".
        VocText(
            text = "${count}场 >", modifier = Modifier.weight(1f), color = "#9EA4A9".parseColor(),
            fontSize = 12.dimenSp, textAlign = androidx.compose.ui.text.style.TextAlign.End
        )
    }
}

/**
 * 视听页“直播”页：加载正在直播的模块并显示
 */
@Composable
fun LivePageComposable() {
    val tipsState = remember { mutableStateOf(TipsState.LOADING) }
    val live = remember { mutableStateOf<LiveViewModel?>(null) }
    val message = remember { mutableStateOf("") }
    // Only a trigger: its value is never read except as the effect key.
    val reload = remember { mutableStateOf(0) }
    // Runs once on first composition and again whenever reload changes.
    LaunchedEffect(reload.value) {
        LiveApi.getLivingList(null, BaseObserver(null, object : MvvmNetworkObserver<LiveListBean>() {
            override fun onSuccess(t: LiveListBean, isFromCache: Boolean) {
                live.value = LiveViewModel(t.data)
                // An empty item list shows EMPTY even though live.value is set.
                tipsState.value = if (live.value!!.dataList.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
            }

            override fun onFailure(e: ResponseThrowable) {
                // The error's message, or an empty string, is passed to TipsComposable for
                // display.
                message.value = e.message ?: ""
                tipsState.value = TipsState.ERROR
            }
        }))
    }
    // Retry sets LOADING before raising the counter, so the loader shows while the effect fetches
    // again.
    TipsComposable(tipsState, message.value, onRetry = { tipsState.value = TipsState.LOADING; reload.value++ }) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 13.dimenDp)) {
            LiveLivingComposable(live.value!!)
        }
    }
}

/** 轮播翻到下一页 */
suspend fun PagerState.autoScroll() {
    // Moves the pager one page past the current one with animation; it suspends until the
    // animation ends.
    animateScrollToPage(currentPage + 1)
}
