package cn.com.elrotor.mobile.common.services

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/** 新湖南号服务 */
interface IXinHuNanHaoService {
    /** 打开号的主页 */
    fun openAccountPage(id: String, name: String, avatar: String)

    /** 打开号的作品主页（type 为号的类型） */
    fun openMediaHome(id: String, name: String, type: String)

    /** 打开新湖南号首页 */
    fun openXinHuNanHaoHome()

    /** 当前用户关注（type 1）或取消关注（type 0）号，返回服务器的结果 */
    suspend fun focus(accountId: String, type: Int): VocBaseResponse
}
