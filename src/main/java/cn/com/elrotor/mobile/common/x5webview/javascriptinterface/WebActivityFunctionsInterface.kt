/*
 * Lists the screen features that web content calls through the JS interface; the hosting screen
 * implements them. X5WebViewComposable passes its context to the view only when that context
 * implements this interface, and null otherwise.
 */
package cn.com.elrotor.mobile.common.x5webview.javascriptinterface

/** 网页通过 JS 接口调用的页面功能（由承载网页的页面实现） */
interface WebActivityFunctionsInterface {
    /** 打开调试模式（显示网页控制台） */
    fun enableDebugMode()

    /** 显示或隐藏分享按钮 */
    fun setEnableShare(switchCode: String?)

    /** 显示或隐藏顶栏 */
    fun setEnableTopbar(switchCode: String?)

    /** 沉浸式状态栏 */
    fun setImmersedStatusbar(needStatusBar: Boolean, isLight: Boolean, isHideNav: Boolean)

    /** 顶栏背景色 */
    fun setNavigationBackgroundColor(color: String?)

    fun setTitle(title: String?)
}
