/*
 * Computes, each time it is called, whether one pager page should count as resumed or paused. It
 * reads the host lifecycle event, the outer selection flag and the pager's current page from
 * state. It implements a function type, so it can be passed wherever a () -> ComposableStatus is
 * expected.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus

/**
 * Resumed only while the lifecycle is active and this page is the selected one.
 */
internal class NewsContentPageStatus(
    private val lifecycleEvent: State<Lifecycle.Event>,
    private val isSelected: MutableState<Boolean>,
    private val pageIndex: Int,
    private val pagerState: PagerState,
) : () -> ComposableStatus {
    override fun invoke(): ComposableStatus {
        // ON_DESTROY, ON_PAUSE or ON_STOP forces paused whatever the selection. ON_CREATE,
        // ON_START, ON_RESUME and ON_ANY fall through to the page check.
        return if (lifecycleEvent.value == Lifecycle.Event.ON_DESTROY
            || lifecycleEvent.value == Lifecycle.Event.ON_PAUSE
            || lifecycleEvent.value == Lifecycle.Event.ON_STOP
        ) {
            ComposableStatus.ON_PAUSED
        } else {
            // Both conditions must hold: with pageIndex 2, isSelected true and currentPage 2 the
            // result is resumed, while currentPage 3 gives paused.
            if (isSelected.value && pageIndex == pagerState.currentPage) {
                ComposableStatus.ON_RESUMED
            } else {
                ComposableStatus.ON_PAUSED
            }
        }
    }
}
