/*
 * Holds the settings ActionBar reads. title and isDark are MutableState, so later changes redraw a
 * composed bar. The plain var fields are read only during composition, so changing them afterwards
 * triggers no recomposition.
 */
package cn.com.elrotor.mobile.common.actionbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 顶部栏的参数：configArrayRes 为依次显示的元素（string-array：title 标题，search 搜索框，todaysign 签到，video 短视频）
 */
class ActionBarParams {
    var configArrayRes: Int = 0

    /** 不留状态栏高度 */
    var isHiddenTopPadding = false

    /** 标题，为空时用应用名 */
    val title: MutableState<String> = mutableStateOf("")

    /** 背景图（View 页面的顶部栏），0 为无 */
    var backgroundRes: Int = 0

    /** 白色背景 */
    var hasBackground = false

    /** 底部分隔线 */
    var hasDivider = false

    /** 深色页面上（如视频页）：标题用白色 */
    val isDark: MutableState<Boolean> = mutableStateOf(false)
}
