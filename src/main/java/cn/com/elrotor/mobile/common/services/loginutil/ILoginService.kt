package cn.com.elrotor.mobile.common.services.loginutil

import android.content.Context

/** 登录服务 */
interface ILoginService {
    /** 打开登录页 */
    fun gotoLogin(context: Context?)
}
