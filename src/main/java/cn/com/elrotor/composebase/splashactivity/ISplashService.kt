/*
 * Declares what a splash service provides: initialization from an optional Context, composable
 * main content, tab items keyed by id, tab icon builders, popup dialog tasks, and dialogs built
 * from JSON.
 */
package cn.com.elrotor.composebase.splashactivity

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory.DialogPopupTask

interface ISplashService {

    fun initialize(context: Context?)

    @Composable
    fun renderContent()

    @Composable
    fun renderTabItem(isSelected: Boolean, id: String)

    /**
     * Returns the icon as a composable lambda. The selected resource and selectedLottie are
     * nullable, and the size defaults to 22 by 22.
     */
    fun getIcon(
        isSelected: MutableState<Boolean>,
        id: String,
        selectedResourceId: Any?,
        unselectedResourceId: Any,
        selectedLottie: String? = null,
        iconWidth: Int = 22,
        iconHeight: Int = 22
    ): @Composable () -> Unit


    fun getDialogPopupTasks(): List<DialogPopupTask>

    /**
     * 弹窗
     * @param context 当前界面的context
     * @param json 弹窗接口返回的数据
     */
    fun showDialog(context: Context?, json: String?, title: String?)

}
