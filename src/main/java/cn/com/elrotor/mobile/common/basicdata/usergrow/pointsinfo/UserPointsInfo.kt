/*
 * Holds the logged-in user's points data as one shared model. Login and logout events arriving
 * over RxBus call refresh(). load() sends the points request only when points are visible and a
 * user is logged in, and hands the call to BaseObserver together with this model. The result is
 * stored in pointsData by onSuccess or onFailure, and both post PointsInfoUpdateEvent so listeners
 * read it again. A success carrying state code 20001 also clears the stored user and posts a
 * logout event.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo

import android.widget.Toast
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.api.UserGrowApiInterface
import cn.com.elrotor.mobile.common.api.beans.PointsInfoResponseData
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.common.services.loginutil.UpdateInfoEvent
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi

/**
 * 个人积分信息
 *
 */
object UserPointsInfo : MvvmBaseModel<PointsInfoResponseData, PointsInfoResponseData>(false, null, null) {

    init {
        // 注册监听登陆和登出事件
        RxBus.getDefault().register(this)
    }

    // 积分信息数据
    var pointsData: PointsInfoResponseData.Data? = null

    fun getValidPoints(): Int {
        // Returns -1 when no data is stored, which is the case before the first successful
        // response and after any failure.
        return pointsData?.run { validPoints.toInt() } ?: -1
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        refresh()
    }

    override fun onSuccess(t: PointsInfoResponseData, isFromCache: Boolean) {
        // The data is stored before the state code is checked, so an expired-token response still
        // replaces the previous data.
        pointsData = t.data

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
                // This logout event also reaches this object's own onLoginEvent, which calls
                // refresh() again.
                RxBus.getDefault().post(LoginEvent(false))
            }
        }

        RxBus.getDefault().post(PointsInfoUpdateEvent())
    }

    override fun onFailure(e: ResponseThrowable) {
        e.printStackTrace()
        e.message!!
        // Clearing the data makes getValidPoints() return -1, and the update event is still posted
        // so listeners drop any stale value.
        pointsData = null
        RxBus.getDefault().post(PointsInfoUpdateEvent())
    }

    override suspend fun load() {
        if (AppInfoManager.isPointsVisible && SharedPreferencesTools.isLoggedIn()) {
            TuiGuangApi.getService(UserGrowApiInterface::class.java)
                .getPointsUser(
                    "v2",
                    SharedPreferencesTools.getUserInfoValue("oauth_token"),
                    ComposeBaseApplication.context!!.resources.getString(cn.com.elrotor.mobile.common.R.string.appid)
                )
                .subscribe(BaseObserver(null, this))
        }
    }
}
