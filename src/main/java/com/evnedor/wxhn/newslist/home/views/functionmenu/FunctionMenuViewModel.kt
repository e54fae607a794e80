/*
 * Holds the NewsMenu entries for one row and a layout type that starts at "0".
 */
package com.evnedor.wxhn.newslist.home.views.functionmenu

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.NewsMenu

/**
 * 功能入口行：type 为 "0" 时等宽排列
 */
class FunctionMenuViewModel : BaseViewModel() {
    val menus: MutableList<NewsMenu> = arrayListOf()
    var type: String = "0"
}
