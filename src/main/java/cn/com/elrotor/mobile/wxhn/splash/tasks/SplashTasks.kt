/*
 * Registers three splash tasks through AutoService as ISplashComposableTask implementations. Each
 * task gives an index and a composable that receives the shared SplashViewModel.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.splashactivity.ISplashComposableTask
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import com.google.auto.service.AutoService

/** 开屏任务：首次安装的隐私协议 */
@AutoService(ISplashComposableTask::class)
class PrivacyAgreementTask : ISplashComposableTask {
    /**
     * The indices 10, 20 and 30 must stay distinct; a new task needs an index that does not repeat
     * one of these.
     */
    override fun getIndex(): Int = 10
    override val content: @Composable (SplashViewModel) -> Unit = { viewModel -> PrivacyAgreementComposable(viewModel) }
}

/** 开屏任务：运行时权限 */
@AutoService(ISplashComposableTask::class)
class PermissionTask : ISplashComposableTask {
    override fun getIndex(): Int = 20
    override val content: @Composable (SplashViewModel) -> Unit = { viewModel -> PermissionComposable(viewModel) }
}

/** 开屏任务：scheme、推送、快捷方式启动的跳转 */
@AutoService(ISplashComposableTask::class)
class SchemePushShortcutTask : ISplashComposableTask {
    override fun getIndex(): Int = 30
    override val content: @Composable (SplashViewModel) -> Unit = { viewModel -> SchemePushShortcutComposable(viewModel) }
}
