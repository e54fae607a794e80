package cn.com.elrotor.mobile.common.db.tables

/**
 * 功能入口菜单项
 */
class NewsMenu {
    var newsType: Int = -1
    var Url: String? = null
    var Title: String? = null
    var pic: String? = null
    var ClassID: String? = null
    var ID: String? = null
}
