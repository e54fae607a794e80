package cn.com.elrotor.mobile.common.services

/** 定位服务 */
interface ILocationService {
    /** 开始定位，结果存入 SharedPreferencesTools 后发出 LocaitonEvent */
    fun startLocation(once: Boolean)
}
