package cn.com.elrotor.mobile.common.services

import android.app.Activity

/** 定位服务 */
interface ILocationService {
    /** 开始定位，结果存入 SharedPreferencesTools 后发出 LocaitonEvent */
    fun startLocation(once: Boolean)

    /** 打开地图选点，结果（name、address、location_lon、location_lat）以 requestCode 返回 activity */
    fun openLocationPicker(activity: Activity, requestCode: Int)
}
