/*
 * Runs splash tasks in sequence. The task list is loaded once, skipped tasks are dropped and the
 * rest are ordered by index, and currentIndex names the one active task. SplashContent composes
 * every task, telling each whether it is current. NextTask advances by one after composition,
 * unless the chain is finished or has already moved.
 */
package cn.com.elrotor.composebase.splashactivity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.base.foreground.ForegroundManager
import java.util.ServiceLoader

/**
 * 开屏责任链：按 index 顺序逐个显示 @AutoService 注册的 [ISplashComposableTask]，
 * 每个任务完成后调用 [NextTask] 进入下一个。
 */
class SplashViewModel : ViewModel() {

    val tasks: List<ISplashComposableTask> =
        ServiceLoader.load(ISplashComposableTask::class.java, ISplashComposableTask::class.java.classLoader)
            .filter { !it.isSkipped }
            .sortedBy { it.getIndex() }

    private val _currentIndex = mutableIntStateOf(0)
    val currentIndex: State<Int> = _currentIndex

    /** 责任链结束后不再进入下一个任务 */
    private var isChainFinished = false

    /** 快捷方式要打开的首页 tab 及其子 tab */
    var tabIndex = -1
        private set
    var subTabIndex = -1
        private set

    @Composable
    fun SplashContent() {
        // Every task stays in composition and only the flag changes, so a task keeps its
        // remembered state while inactive.
        tasks.forEach { it.SplashComposableItem(tasks[currentIndex.value] === it) }
    }

    /** 当前任务完成，组合提交后进入下一个任务 */
    @Composable
    fun NextTask() {
        // The index is captured at composition, so repeated recompositions of one task advance
        // only once. Example: moving from 2 to 3, a later SideEffect still holding 2 sees 3 and
        // does nothing. The last task never advances.
        val from = currentIndex.value
        SideEffect {
            if (!isChainFinished && currentIndex.value == from && from < tasks.lastIndex) {
                _currentIndex.intValue = from + 1
            }
        }
    }

    fun finishSplashResponsibilityChain() {
        isChainFinished = true
    }

    fun setTabIndex(index: Int, subIndex: Int) {
        tabIndex = index
        subTabIndex = subIndex
    }

    /** 不同意隐私协议：通知各初始化模块，并关闭开屏页 */
    fun onDisagreePrivacy() {
        ComposeBaseApplication.instance?.let { it.handleApplicationInitWithPrivacyDenied(it) }
        finishSplashResponsibilityChain()
        ForegroundManager.getInstance().currentActivity?.finish()
    }
}
