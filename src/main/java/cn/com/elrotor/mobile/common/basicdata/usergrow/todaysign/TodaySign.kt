/*
 * Tracks whether the logged-in user has signed in today and exposes the answer as Compose state. A
 * login or logout event over RxBus calls refresh(). A login also requests the points API for the
 * first rule when that rule is configured. load() sends the sign-status request only when points
 * are visible and a user is logged in. onSuccess and onFailure write todaySignState and post
 * TodaySignUpdateEvent. A success with state code 20001 also clears the stored user, shows the
 * expiry toast and posts a logout event.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.api.UserGrowApiInterface
import cn.com.elrotor.mobile.common.api.beans.TodaySignResponseData
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.PointsApiUtil
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.services.loginutil.UpdateInfoEvent
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi

object TodaySign : MvvmBaseModel<TodaySignResponseData, TodaySignResponseData>(false, null, null) {

    /**
     * Composables that read this value recompose when onSuccess or onFailure assigns it. It stays
     * false until a successful response reports a sign.
     */
    var todaySignState: MutableState<Boolean> = mutableStateOf(false)

    init {
        // 注册监听登陆和登出事件
        RxBus.getDefault().register(this)
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        refresh()
        if (event.isLogin) {
            // This runs only for a login event and not for the logout posted from onSuccess, so an
            // expired token does not lead to a points request.
            if (AppPointsInfo.hasRuleId(AppPointsInfo.ruleIdOne)) {
                PointsApiUtil.requestPointApi(AppPointsInfo.ruleIdOne)
            }
        }
    }

    override fun onSuccess(t: TodaySignResponseData, isFromCache: Boolean) {
        // A response without data counts as not signed.
        todaySignState.value = t.data?.let { it.isSign!! } ?: false

        // StateCode如果是20001，token就失效了，清空用户缓存，导致自动退出登录
        t.code?.let {
            if (it == 20001) {
                SharedPreferencesTools.clearUserInfo(ComposeBaseApplication.context)

                RxBus.getDefault().post(UpdateInfoEvent(true))
                // 弹出提示
                Toast.makeText(
                    ComposeBaseApplication.context, cn.com.elrotor.mobile.common.R.string.login_expired, Toast.LENGTH_LONG
                )
                    .show()
                // This event reaches onLoginEvent here, which calls refresh() but skips the points
                // request because isLogin is false.
                RxBus.getDefault().post(LoginEvent(false))
            }
        }

        RxBus.getDefault().post(TodaySignUpdateEvent())
    }

    override fun onFailure(e: ResponseThrowable) {
        e.printStackTrace()
        e.message!!
        // Any failure resets the state to not signed.
        todaySignState.value = false
        RxBus.getDefault().post(TodaySignUpdateEvent())
    }

    override suspend fun load() {
        if (AppInfoManager.isPointsVisible && SharedPreferencesTools.isLoggedIn()) {
            TuiGuangApi.getService(UserGrowApiInterface::class.java)
                .getTodaySign(
                    "v2",
                    SharedPreferencesTools.getUserInfoValue("oauth_token"),
                    ComposeBaseApplication.context!!.resources.getString(cn.com.elrotor.mobile.common.R.string.appid)
                )
                .subscribe(BaseObserver(null, this))
        }
    }
}
