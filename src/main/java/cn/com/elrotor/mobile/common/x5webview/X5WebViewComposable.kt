package cn.com.elrotor.mobile.common.x5webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** 网页的下拉刷新方式 */
enum class X5WebViewRefreshType {
    /** 不下拉刷新 */
    NONE,
    /** 外层下拉刷新布局，刷新时重新加载网页 */
    SMART_REFRESH_LAYOUT
}

/**
 * 网页频道：在页面中加载 url，可下拉重新加载
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun X5WebViewComposable(
    url: String,
    refreshType: X5WebViewRefreshType = X5WebViewRefreshType.NONE,
    isRefreshEnable: Boolean = false,
) {
    var webView by remember { mutableStateOf<WebView?>(null) }
    var refreshing by remember { mutableStateOf(false) }
    val content: @Composable () -> Unit = {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            refreshing = false
                        }
                    }
                    loadUrl(url)
                    webView = this
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
    if (refreshType == X5WebViewRefreshType.SMART_REFRESH_LAYOUT && isRefreshEnable) {
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = {
                refreshing = true
                webView?.reload()
            },
            modifier = Modifier.fillMaxSize()
        ) {
            content()
        }
    } else {
        content()
    }
}
