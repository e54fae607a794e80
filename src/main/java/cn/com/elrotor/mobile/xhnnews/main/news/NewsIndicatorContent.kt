/*
 * Lays out the news tab as a full-size column. The channel header is always shown. Below it the
 * column shows either the content area or the subscribe error view, chosen by the model's hasError
 * flag. The pager state, selection flag and lifecycle event given to the constructor are passed
 * down to NewsContent and its overlays.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance

internal class NewsIndicatorContent(
    private val model: NewsSubscribeComposableModel,
    private val pagerState: PagerState,
    private val isSelected: MutableState<Boolean>,
    private val lifecycleEvent: State<Lifecycle.Event>,
) {
    @Composable
    fun Content() {

        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // A new AppConfigInstance.dataVersion value makes Compose drop this whole subtree and
            // its remembered state, then build it again from scratch.
            key(AppConfigInstance.dataVersion) {
                //频道
                NewsHead(model, pagerState = pagerState)
                // The branch is picked again on every run, so the header stays in place while only
                // the area below it swaps between content and error.
                if (!model.hasError.value) {
                    //内容区
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.l())
                    ) {
                        // The Box draws its children in order, so the list is at the bottom of the
                        // stack.
                        NewsContent(pagerState, isSelected, lifecycleEvent, model)
                        // The tips and the small float view are drawn above the list and pinned to
                        // the top-end and bottom-end corners.
                        NewsSubscribeTips(modifier = Modifier.align(Alignment.TopEnd), model)
                        NewsSmallFloatView(
                            modifier = Modifier.align(Alignment.BottomEnd),
                            isSelected,
                            model
                        )
                    }
                } else {
                    // Replaces the whole content area, so no pager content, tips or float view is
                    // shown while the error holds.
                    SubscribeError(model = model)
                }
            }
        }
    }


}
