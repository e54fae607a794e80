/*
 * Holds the push token upload fields; every value except call_type is fixed when the object is
 * built.
 */
package cn.com.elrotor.mobile.wxhn.push.api

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.push.PushDeviceTokenUtil

/**
 * 推送 token 上报内容；call_type 为上报原因，request_time 为上报时间（秒）。
 */
class PushDataBean(val root_state: Int) {
    var call_type: String = ""
    /**
     * The time is taken at construction in whole seconds, not when the upload is sent.
     */
    val request_time: String = (System.currentTimeMillis() / 1000).toString()
    /**
     * The !! throws if the application instance is not yet set.
     */
    val appid: String = ComposeBaseApplication.instance!!.getAppId()
    val uid: String = SharedPreferencesTools.getUserInfoValue("uid")
    val device_token: String = SharedPreferencesTools.getPushDeviceToken()
    val platform: String = "android"
    val wifi_name: String = PushDeviceTokenUtil.wifiName
    val operator_name: String = PushDeviceTokenUtil.operatorName
    val network_info: String = PushDeviceTokenUtil.networkInfo
}
