package cn.com.elrotor.mobile.videoplayer.view.floatview

/**
 * 悬浮窗视频所属的新闻，点击全屏时据此回到新闻详情
 */
class JumpNewsBean(var newsId: String?, var classId: String?) {
    /** 新闻地址 */
    var url: String? = null
}
