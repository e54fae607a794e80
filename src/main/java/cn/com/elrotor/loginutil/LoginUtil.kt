/*
 * Sends login, password, SMS and log-off requests and routes each reply to an observer field of
 * the calling activity. Each method therefore casts its activity to the one type that owns that
 * observer, and callers must pass that type. Every request first shows one shared ProgressDialog.
 * Only the auth error and cancel paths hide it here. Replies go through deliver, where
 * ResponseErrorCheckFunction runs before BaseObserver.
 */
package cn.com.elrotor.loginutil

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.loginutil.activity.LogOffActivity
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.loginutil.activity.PasswordModifyActivity
import cn.com.elrotor.loginutil.bean.UserModifyPwdPackage
import cn.com.elrotor.loginutil.api.LoginApiInterface
import cn.com.elrotor.loginutil.bean.UserInfoPackage
import cn.com.elrotor.loginutil.bean.UserLoginPackage
import cn.com.elrotor.loginutil.model.UserSocialLoginModel
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.network.base.ResponseErrorCheckFunction
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.base.widget.MyToast
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 登录相关的请求：结果交给发起页面的 observer（如 LoginActivity.loginObserver），
 * 服务器返回失败（state_code 不为 1）时以服务器的提示走 onFailure
 */
object LoginUtil {

    /**
     * The single dialog held at a time. showLoading replaces it, and hideLoading dismisses it and
     * clears the field.
     */
    private var loading: ProgressDialog? = null

    /**
     * This is a getter, so every access asks ApixhncloudApi for the service again instead of
     * caching it.
     */
    private val api: LoginApiInterface
        get() = ApixhncloudApi.getService(LoginApiInterface::class.java)

    /**
     * 账号密码登录，username/password 为页面给出的（加密或原始）内容
     */
    @JvmStatic
    fun login(activity: Activity, username: String, password: String) {
        showLoading(activity, "登录中...")
        // The caller must be a LoginActivity. Its loginObserver is cast to this request's response
        // type.
        @Suppress("UNCHECKED_CAST")
        api.login(ComposeBaseApplication.instance!!.getAppId(), username, password)
            .deliver((activity as LoginActivity).loginObserver as MvvmNetworkObserver<UserLoginPackage>)
    }

    /**
     * 第三方账号登录：先由分享 SDK 取得平台账号，再用它登录
     */
    @JvmStatic
    fun socialLogin(activity: Activity, platform: SHARE_MEDIA) {
        // The share SDK fetches the platform account first. Only its onComplete sends the login
        // request.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {
                showLoading(activity, "登录中...")
            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                // The SHARE_MEDIA name, uid, name and iconurl fill the platform, openid, nickname
                // and photo fields. Missing map entries are sent as null.
                @Suppress("UNCHECKED_CAST")
                api.socialLogin(ComposeBaseApplication.instance!!.getAppId(), platform.name, data["uid"], data["name"], data["iconurl"])
                    .deliver((activity as LoginActivity).loginObserver as MvvmNetworkObserver<UserLoginPackage>)
            }

            // Auth failures never reach loginObserver, so this path closes the dialog itself and
            // shows the message as a toast.
            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                hideLoading()
                MyToast.show("授权失败：" + t.message)
            }

            // Cancelling only closes the dialog, and no message is shown.
            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                hideLoading()
            }
        })
    }

    /**
     * 修改密码，结果交给 PasswordModifyActivity.modifyObserver
     */
    @JvmStatic
    fun modifyPassword(activity: Activity, oldPassword: String, newPassword: String) {
        showLoading(activity, "提交中...")
        // The account is identified by the oauth_token that UserSocialLoginModel.saveLoginData
        // stored.
        @Suppress("UNCHECKED_CAST")
        api.modifyPassword(ComposeBaseApplication.instance!!.getAppId(), SharedPreferencesTools.getUserInfoValue("oauth_token"), oldPassword, newPassword)
            .deliver((activity as PasswordModifyActivity).modifyObserver as MvvmNetworkObserver<UserModifyPwdPackage>)
    }

    /**
     * 发送短信验证码，结果交给 LogOffActivity.smsObserver
     */
    @JvmStatic
    fun sendSmsCode(activity: Activity, type: String, phone: String?, verifyResult: String?, verifyExtra: String?) {
        showLoading(activity, "发送中...")
        api.sendSmsCode(ComposeBaseApplication.instance!!.getAppId(), type, phone, verifyResult, verifyExtra)
            .deliver((activity as LogOffActivity).smsObserver)
    }

    /**
     * 注销账号，结果交给 LogOffActivity.logoffObserver
     */
    @JvmStatic
    fun logoff(activity: Activity, code: String?, phone: String?) {
        showLoading(activity, "提交中...")
        @Suppress("UNCHECKED_CAST")
        api.logoff(ComposeBaseApplication.instance!!.getAppId(), SharedPreferencesTools.getUserInfoValue("oauth_token"), code, phone)
            .deliver((activity as LogOffActivity).logoffObserver as MvvmNetworkObserver<VocBaseResponse>)
    }

    /**
     * 从服务器刷新当前用户的资料并保存
     */
    @JvmStatic
    fun requestUserInfo(observer: MvvmNetworkObserver<UserInfoPackage>) {
        api.getUserInfo(ComposeBaseApplication.instance!!.getAppId(), SharedPreferencesTools.getUserInfoValue("oauth_token"))
            .deliver(object : MvvmNetworkObserver<UserInfoPackage>() {
                // The wrapper saves the fresh profile before the caller's observer runs, so stored
                // values are already current in its onSuccess. Failures pass straight through, and
                // nothing is saved.
                override fun onSuccess(t: UserInfoPackage, isFromCache: Boolean) {
                    UserSocialLoginModel.saveUserInfo(t)
                    observer.onSuccess(t, isFromCache)
                }

                override fun onFailure(e: ResponseThrowable) {
                    observer.onFailure(e)
                }
            })
    }

    /**
     * 退出登录：清除本地用户信息，通知各页面
     */
    @JvmStatic
    fun onLogout() {
        // Local data is cleared before the event is posted, so subscribers that reread user info
        // find it gone.
        SharedPreferencesTools.clearUserInfo(ComposeBaseApplication.appContext)
        // UserManagementActivity.onLoginEvent reacts to LoginEvent(false) by finishing itself.
        RxBus.getDefault().post(LoginEvent(false))
    }

    /**
     * 一键登录需要运营商一键登录 SDK，本版本未集成
     */
    @JvmStatic
    fun isOneKeyLoginAvailable(context: Context, key: String): Boolean = false

    @JvmStatic
    fun hideLoading() {
        // Does nothing when no dialog is showing. Clearing the field keeps a later call from
        // dismissing the same dialog again.
        loading?.dismiss()
        loading = null
    }

    /**
     * 页面销毁时调用：关闭仍在显示的等待框
     */
    @JvmStatic
    fun release() {
        // Has the same effect as hideLoading.
        hideLoading()
    }

    /**
     * 关闭页面的等待框（如设置页清除缓存时显示的）
     */
    @JvmStatic
    fun dismissCustomDialog() {
        // Has the same effect as hideLoading.
        hideLoading()
    }

    @JvmStatic
    fun showLoading(activity: Activity, text: String) {
        // Any earlier dialog is dismissed first, so a second request made while waiting does not
        // stack a second dialog.
        hideLoading()
        loading = ProgressDialog.show(activity, null, text)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : VocBaseResponse> Observable<T>.deliver(observer: MvvmNetworkObserver<T>) {
        // ResponseErrorCheckFunction maps every response before the observer sees it. Subscribing
        // starts the request at once, and no Disposable is kept.
        map(ResponseErrorCheckFunction() as Function<T, T>).subscribe(BaseObserver(null, observer))
    }
}
