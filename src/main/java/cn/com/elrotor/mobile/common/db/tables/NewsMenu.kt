/*
 * A plain holder for a menu entry; router() builds a new BaseRouter from these fields on every
 * call, so changing that router leaves the menu unchanged.
 */
package cn.com.elrotor.mobile.common.db.tables

import cn.com.elrotor.mobile.common.customview.BaseRouter

/**
 * 功能入口菜单项
 */
class NewsMenu {
    /**
     * This stays -1 unless set, and the router then carries routerType -1.
     */
    var newsType: Int = -1
    var Url: String? = null
    var Title: String? = null
    var pic: String? = null
    var ClassID: String? = null
    var ID: String? = null
    /** 菜单所在栏目的 id */
    var ColumnID: String? = null

    /** 点击后的跳转信息：newsType 为跳转类型（1 新闻、2 专题、6/7/10 链接……） */
    fun router(): BaseRouter = BaseRouter().also {
        it.routerType = newsType
        it.newsId = ID
        it.classId = ClassID
        it.title = Title
        it.url = Url
        it.pic = pic
    }
}
