/*
 * Plain settings read by FragmentHeaderView's constructor. The defaults give a white top bar with
 * a divider, no shadow and no tab strip.
 */
package cn.com.elrotor.mobile.common.actionbar

/**
 * 页面顶部栏（FragmentHeaderView）的参数
 */
class FragmentHeaderViewModel {
    /** 是否显示顶部栏（top_bar） */
    var hasActionBar = true

    /** 普通高度的背景 / 加高的背景（is_show_larger_bg），两者相反 */
    var isNormalBg = true
    var isLargerBg = false

    /** 顶部栏下是否显示阴影 */
    var showShadow = false

    /** 顶部栏下是否显示分隔线 */
    var showDivider = true

    /** 顶部栏下的栏目 Tab 样式 */
    var tabLayoutType = TabLayoutType.None

    /**
     * This is a fixed instance: fill in its fields, rather than replacing it, before the header
     * view is built.
     */
    val actionBarParams = HeaderActionBarParams()

    enum class TabLayoutType {
        /** 没有栏目 Tab */
        None,

        /** 栏目 Tab 为横向的 recyclerView，右侧为订阅按钮 btnDingyue */
        RecyclerView
    }

    /**
     * 顶部栏的内容：configArrayId 为依次显示的元素（string-array：title 标题，search 搜索框），
     * showTopBarBg 为 true 时以 topBarBgId 为背景
     */
    class HeaderActionBarParams {
        var configArrayId = 0
        var title: String? = null
        var showTopBarBg = false
        var topBarBgId = 0

        /** 是否为首页第一个 Tab 的顶部栏 */
        var isFirstTab = false
    }
}
