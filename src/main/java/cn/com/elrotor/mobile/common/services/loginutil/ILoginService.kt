package cn.com.elrotor.mobile.common.services.loginutil

import android.app.Activity
import android.content.Context
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver

/** 登录服务 */
interface ILoginService {
    /** 打开登录页 */
    fun gotoLogin(context: Context?)

    /** 打开登录页，forResult 时以 requestCode 返回结果 */
    fun toLogin(activity: Activity?, forResult: Boolean, requestCode: Int)

    /** 从服务器刷新用户信息 */
    fun requestUserInfo(context: Context?, observer: MvvmNetworkObserver<Any?>)

    /** 打开第三方账号绑定页，以 requestCode 返回结果 */
    fun toBindThirdParty(activity: Activity?, requestCode: Int)

    /** 打开用户主页 */
    fun openUserHome(context: Context?, userId: String?, isSelf: Boolean)
}
