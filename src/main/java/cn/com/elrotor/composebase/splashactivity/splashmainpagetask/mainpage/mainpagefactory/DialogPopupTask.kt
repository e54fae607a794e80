package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** 首页加载后依次展示的弹窗任务 */
abstract class DialogPopupTask {
    @Composable
    abstract fun ShowPopup(isShow: MutableState<Boolean>)
}
