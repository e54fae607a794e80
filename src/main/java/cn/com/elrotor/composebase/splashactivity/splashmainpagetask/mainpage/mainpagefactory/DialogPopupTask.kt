/*
 * Each subclass draws its dialog through one composable that reads a nullable foreground flag as
 * State.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** 首页加载后依次展示的弹窗任务 */
abstract class DialogPopupTask {
    @Composable
    abstract fun DialogPopupTask(isForeground: State<Boolean?>)
}
