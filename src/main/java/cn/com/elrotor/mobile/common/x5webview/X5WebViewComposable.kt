/*
 * Hosts a VocX5WebView inside Compose and can wrap it in pull-to-refresh. The view is built once
 * in the AndroidView factory and stored in remembered state. A VocX5WebViewStatus ties it to three
 * pieces of state: a page start clears the error flag, a page finish ends the refresh spinner, and
 * a load error shows an error overlay whose retry reloads the page. The optional x5WebViewState
 * carries loading and title out of the view and a url into it. onWebViewCreated fires right after
 * the first loadUrl, and the view is destroyed when the composable leaves composition.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.WebActivityFunctionsInterface
import cn.com.elrotor.mobile.common.x5webview.utils.VocX5WebViewStatus
import cn.com.elrotor.mobile.xhnnews.main.news.NetworkErrorComposable
import com.tencent.smtt.sdk.WebView

/** 网页的下拉刷新方式 */
enum class X5WebViewRefreshType {
    /** 不下拉刷新 */
    NONE,
    /** 外层下拉刷新布局，刷新时重新加载网页 */
    SMART_REFRESH_LAYOUT
}

/**
 * 网页（VocX5WebView）：在页面中加载 url，可下拉重新加载；加载失败时显示重新加载；
 * needSendUpNextEvent 为 true 时，在网页左右边缘继续滑动会让外层的 pager 翻页（WebViewBindNewsIndicator）
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun X5WebViewComposable(
    url: String,
    refreshType: X5WebViewRefreshType = X5WebViewRefreshType.NONE,
    isRefreshEnable: Boolean = false,
    needSendUpNextEvent: Boolean = false,
    x5WebViewState: VocX5WebViewState? = null,
    onWebViewCreated: ((VocX5WebView) -> Unit)? = null,
) {
    // Only the factory sets this, so it is null until AndroidView first builds the view. Until
    // then the ?. calls skip refresh, retry and commands.
    var webView by remember { mutableStateOf<VocX5WebView?>(null) }
    // Only the pull gesture sets this to true. It goes back to false when a page finishes or
    // fails.
    var refreshing by remember { mutableStateOf(false) }
    // The overlay comes after AndroidView in the Box, so it draws on top of the page.
    var loadError by remember { mutableStateOf(false) }
    // Written as a lambda so the same tree can sit inside PullToRefreshBox or be placed directly.
    val content: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            AndroidView(
                factory = { context ->
                    // 全屏播放视频时，视频加入这一层，网页（第一个子视图）隐藏
                    val root = FrameLayout(context)
                    val view = VocX5WebView(context, null, needSendUpNextEvent, root, context as? WebActivityFunctionsInterface)
                    view.setVocX5WebViewStatus(object : VocX5WebViewStatus {
                        override fun onPageStarted(url: String?) {
                            // Any new load, including the reload from retry, hides the error
                            // overlay.
                            loadError = false
                            x5WebViewState?.isLoading = true
                        }

                        override fun onPageFinished(webView: WebView?) {
                            refreshing = false
                            x5WebViewState?.isLoading = false
                        }

                        // Stops the spinner and shows the overlay. The shared state's isLoading is
                        // not changed on this path.
                        override fun onReceivedError(url: String?) {
                            refreshing = false
                            loadError = true
                        }

                        override fun onReceivedTitle(title: String?) {
                            // A null title is stored as an empty string.
                            x5WebViewState?.title = title.orEmpty()
                        }
                    })
                    root.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    view.loadUrl(url)
                    webView = view
                    onWebViewCreated?.invoke(view)
                    root
                },
                modifier = Modifier.fillMaxSize()
            )
            if (loadError) {
                NetworkErrorComposable {
                    // Clears the flag first so the overlay disappears at once. onPageStarted
                    // clears it again when the reload begins.
                    loadError = false
                    webView?.reload()
                }
            }
        }
    }
    // 页面通过 loadCommand 交给网页的命令（如 javascript:）
    LaunchedEffect(x5WebViewState?.url) {
        // Keyed on the state's url, so each new non-empty value is loaded once. A null or empty
        // url does nothing, and so does any value that arrives while webView is still null.
        x5WebViewState?.url?.takeIf { it.isNotEmpty() }?.let { webView?.loadUrl(it) }
    }
    // Keyed on Unit, so it is set up once and destroys the view only when the composable leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose { webView?.destroy() }
    }
    // Pull-to-refresh needs both the SMART_REFRESH_LAYOUT type and isRefreshEnable. Every other
    // combination shows the page on its own.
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
