/*
 * Callback set for VocX5WebView load events. Every method has an empty default, and
 * shouldOverrideUrlLoading returns false by default, so the view handles links unless told
 * otherwise. An implementer overrides only what it needs; X5WebViewComposable overrides four of
 * them.
 */
package cn.com.elrotor.mobile.common.x5webview.utils

import com.tencent.smtt.sdk.WebView

/**
 * VocX5WebView 的加载状态回调，页面按需重写
 */
interface VocX5WebViewStatus {
    /** 网页通过 JS 接口开始加载（关闭原生下拉刷新） */
    fun onLoadStarted() {}

    /** 网页滚动的比例 */
    fun onScrollFraction(scrollFraction: Float) {}

    fun onPageStarted(url: String?) {}

    fun onPageFinished(webView: WebView?) {}

    /** 网页加载失败 */
    fun onReceivedError(url: String?) {}

    /** 页面加载完成时的标题 */
    fun onReceivedTitle(title: String?) {}

    /** 内核收到的标题 */
    fun onPageTitle(title: String?) {}

    fun onProgressChanged(progress: Int) {}

    /** 返回 true 时由页面处理该链接 */
    fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean = false
}
