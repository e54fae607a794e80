package cn.com.elrotor.mobile.common.services

/** 埋点统计服务 */
interface MonitorService {
    /** 统计一次点击 */
    fun countClick(thing: String?)
}
