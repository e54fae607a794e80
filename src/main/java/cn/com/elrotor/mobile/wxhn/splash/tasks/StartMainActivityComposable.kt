/*
 * Registers, through AutoService, an ISplashComposableTask with index 99 whose content composes
 * StartMainActivitySection with the SplashViewModel it is given.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.splashactivity.ISplashComposableTask
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import com.google.auto.service.AutoService

@AutoService(ISplashComposableTask::class)
class StartMainActivityComposable : ISplashComposableTask {
    override fun getIndex(): Int = 99
    override val content: @Composable (SplashViewModel) -> Unit =
        { viewModel -> StartMainActivitySection(viewModel) }
}
