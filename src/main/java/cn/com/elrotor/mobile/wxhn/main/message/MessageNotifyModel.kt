/*
 * Fetches the popup message info for the current user: the TuiGuangApi service is queried with
 * "v2" and the oauth_token read from user preferences. The response goes to a
 * MessageDialogInfoObserver, which is built from the caller's callback and this model.
 */
package cn.com.elrotor.mobile.wxhn.main.message

import android.annotation.SuppressLint
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi
import cn.com.elrotor.mobile.wxhn.main.bean.MessageDialogInfo

@SuppressLint("CheckResult")
class MessageNotifyModel : BaseModel() {

    /**
     *    获取弹窗信息
     */
    fun getMessageDialogInfo(callbackInterface: BaseCallbackInterface<MessageDialogInfo>) {
        TuiGuangApi.getService(MessageNotifyInterface::class.java)
                .getMessageDialogInfo("v2",SharedPreferencesTools.getUserInfoValue("oauth_token"))
                .subscribe(MessageDialogInfoObserver(callbackInterface, this))
    }

}
