/*
 * A contract for opening government-service detail pages and content.
 */
package cn.com.elrotor.mobile.common.services

/** 政务服务 */
interface IZhengWuService {
    fun openWenZhengDetail(id: String, title: String?)

    /** 打开政务内容 */
    fun openZhengWu(target: String?)
}
