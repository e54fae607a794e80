/*
 * Defines one splash step with an index and composable content. SplashComposableItem fetches the
 * SplashViewModel and renders content only when the task at currentIndex has this same index, so
 * every task needs a distinct index.
 */
package cn.com.elrotor.composebase.splashactivity

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

interface ISplashComposableTask {

    fun getIndex(): Int
    val content: @Composable() (viewModel: SplashViewModel) -> Unit
    val isSkipped: Boolean
        get() = false

    @Composable
    fun SplashComposableItem(isSelected: Boolean) {
        val timeCost = System.currentTimeMillis()
        val viewModel = viewModel<SplashViewModel>()
        // Only the task at the view model's current position is shown
        if (viewModel.tasks[viewModel.currentIndex.value].getIndex() == getIndex()) {
            content(viewModel)
            val timeCost = System.currentTimeMillis()
        }
    }
}
