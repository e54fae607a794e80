package cn.com.elrotor.mobile.common.router.xhnmedia

/** 视听模块的跳转参数 */
object XhnmediaRouter {
    /** 视听页尚未创建时要打开的页面位置，视听页创建时读取 */
    @JvmField
    var mediaTabIndex = 0
}
