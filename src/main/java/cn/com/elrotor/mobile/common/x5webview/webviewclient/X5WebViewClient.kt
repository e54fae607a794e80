/*
 * Adapts WebViewClient to five lambdas from the caller, so the caller gets load events without
 * subclassing. Each override calls super before its lambda. The page title is read from the view
 * right after a page finishes. Only the error lambda has a default, which does nothing.
 */
package cn.com.elrotor.mobile.common.x5webview.webviewclient

import android.graphics.Bitmap
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 把加载开始、完成（及标题）、失败和链接跳转交给调用方
 */
class X5WebViewClient(
    private val onPageFinished: (WebView?) -> Unit,
    private val onReceivedTitle: (String?) -> Unit,
    private val onPageStarted: (String?) -> Unit,
    private val shouldOverrideUrlLoading: (WebView?, String?) -> Boolean,
    private val onReceivedError: (String?) -> Unit = {}
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPageStarted.invoke(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onPageFinished.invoke(view)
        // Reads the title after the finish lambda has run. A null view gives a null title.
        onReceivedTitle.invoke(view?.title)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returns the lambda's result unchanged; true stops the view from loading the URL.
        return shouldOverrideUrlLoading.invoke(view, url)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // The older error callback forwards every report with its failing URL and no frame check.
        onReceivedError.invoke(failingUrl)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // 只有主页面加载失败才算失败
        if (request?.isForMainFrame == true) {
            // request is non-null here because isForMainFrame == true cannot hold on a null
            // request.
            onReceivedError.invoke(request.url?.toString())
        }
    }
}
