/*
 * Asks the shared model for the pending message only when logged in and shows an AlertDialog when
 * the response carries data. The dialog always has a close button and gets a view button only when
 * the message has a url, which opens the page through webRouter.
 */
package cn.com.elrotor.mobile.wxhn.main.message

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import cn.com.elrotor.composebase.network.base.KotlinCoroutineBaseNetworkApi
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.main.bean.MessageDialogInfo

/**
 * 首页消息弹窗：已登录时进入首页查询要弹出的消息，有则弹窗显示，点击“查看”打开消息的网页
 */
object MessageNotifyManager {
    /**
     * One model serves every call, since the manager is a singleton object.
     */
    private val model = MessageNotifyModel()

    fun init(context: Context) {
        if (!SharedPreferencesTools.isLoggedIn()) {
            return
        }
        model.getMessageDialogInfo(object : BaseCallbackInterface<MessageDialogInfo> {
            override fun onSuccess(data: MessageDialogInfo) {
                // A successful response with null data shows nothing; failures are ignored
                // entirely.
                data.data?.let { show(context, it) }
            }

            override fun onFailure(cacheAndError: MessageDialogInfo) {
            }

            override fun onFinish() {
            }
        })
    }

    private fun show(context: Context, message: MessageDialogInfo.Data) {
        // The response arrives later, so an Activity that has begun finishing by then gets no
        // dialog.
        if (context is Activity && context.isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(context)
            .setTitle(message.title)
            .setMessage(message.content)
            .setNegativeButton("关闭", null)
        // A null or empty url leaves only the close button.
        if (!TextUtils.isEmpty(message.url)) {
            builder.setPositiveButton("查看") { _, _ ->
                KotlinCoroutineBaseNetworkApi.webRouter.openWebPage(context as? Activity, message.url, message.title)
            }
        }
        builder.show()
    }
}
