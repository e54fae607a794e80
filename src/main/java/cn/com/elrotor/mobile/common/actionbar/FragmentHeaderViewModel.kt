package cn.com.elrotor.mobile.common.actionbar

/**
 * 页面顶部栏（FragmentHeaderView）的参数
 */
class FragmentHeaderViewModel {
    /** 顶部栏下是否显示分隔线 */
    var showDivider = true

    /** 顶部栏下的栏目 Tab 样式 */
    var tabLayoutType = TabLayoutType.None

    val actionBarParams = HeaderActionBarParams()

    enum class TabLayoutType {
        /** 没有栏目 Tab */
        None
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
    }
}
