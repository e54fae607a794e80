package cn.com.elrotor.mobile.common.services

import android.app.Activity
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory.DialogPopupTask

/** 应用更新服务 */
interface UpdateAppService {
    /**
     * 检查更新
     * @param isMustUpdate 是否是强制更新
     * @param isAutoUpdate 是否使用自动更新
     * @param isPromptDialog 更新时是否有提示对话框
     * @param isToastNoUpdate 不升级时是否有显示提示
     */
    fun checkUpdate(activity: Activity, isMustUpdate: Boolean, isAutoUpdate: Boolean, isPromptDialog: Boolean, isToastNoUpdate: Boolean)

    /** 检查 VR 资源更新 */
    fun checkUnityArUpdate(activity: Activity?)

    /** 首页加载后的检查更新弹窗任务 */
    fun getDialogPopupTask(): DialogPopupTask
}
