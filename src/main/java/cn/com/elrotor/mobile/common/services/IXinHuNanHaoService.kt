package cn.com.elrotor.mobile.common.services

/** 新湖南号服务 */
interface IXinHuNanHaoService {
    /** 打开号的主页 */
    fun openAccountPage(id: String, name: String, avatar: String)
}
