/*
 * Resolves a link to an http or https address and opens it with an ACTION_VIEW intent. Links with
 * other schemes are only unwrapped, never launched, and each entry point returns whether something
 * was started.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * 处理外部链接：scheme 启动带的地址、推送的跳转地址。
 */
object SchemeUtil {

    /** scheme 启动：链接参数 url 指向的页面，或链接本身 */
    @JvmStatic
    fun openScheme(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        val url = if (uri.isHierarchical) uri.getQueryParameter("url") else null
        return openUri(context, Uri.parse(url ?: uri.toString()))
    }

    /** 应用内的 scheme 链接由这里打开（返回 true），网页链接不拦截 */
    @JvmStatic
    fun interceptUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val uri = Uri.parse(url)
        // Web links and strings without a scheme return false and are not handled here.
        if (uri.scheme == null || uri.scheme == "http" || uri.scheme == "https") return false
        return openScheme(ComposeBaseApplication.appContext, uri)
    }

    /** 是否为应用内的 scheme 链接（不是网页链接） */
    @JvmStatic
    fun isScheme(url: String?): Boolean {
        val scheme = Uri.parse(url ?: return false).scheme ?: return false
        return scheme != "http" && scheme != "https"
    }

    @JvmStatic
    fun openUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return openUri(ComposeBaseApplication.appContext, Uri.parse(url))
    }

    /** 网页链接交给浏览器打开 */
    @JvmStatic
    fun openUri(context: Context, uri: Uri): Boolean {
        if (uri.scheme != "http" && uri.scheme != "https") return false
        // NEW_TASK lets this start from the application context, which openUrl and interceptUrl
        // pass.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
