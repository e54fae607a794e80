/*
 * Reads the page's current ComposableStatus and calls the matching view model hook: onResume for
 * ON_RESUMED, onPause for ON_PAUSED, and nothing for any other status.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.State
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus

/**
 * 将页面的恢复/暂停状态转发给 ViewModel
 */
internal class LifecycleStateEffect(
    private val params: NewsListParams?,
    private val status: State<ComposableStatus>,
    private val viewModel: BaseNewsListViewModel,
) {

    /**
     * Each call reflects only the status at the moment it runs.
     */
    suspend fun run() {
        status.value.toString()
        when (status.value) {
            ComposableStatus.ON_RESUMED -> {
                viewModel.onResume()
            }
            ComposableStatus.ON_PAUSED -> {
                viewModel.onPause()
            }
            else -> {
            }
        }
    }
}
