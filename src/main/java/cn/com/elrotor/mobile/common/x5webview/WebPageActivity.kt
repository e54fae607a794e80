package cn.com.elrotor.mobile.common.x5webview

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.X5WebViewJavascriptInterface
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 应用内网页：extras 中的 url 为地址，title 为标题。
 * 网页通过 JS 接口（"vmobile"）设置分享内容（setShare），分享成功后回传给网页（setShareResult）。
 */
class WebPageActivity : AppCompatActivity() {
    /** 网页设置了分享内容 */
    var posterShare = false
    var shareTitle = ""
    var shareContent = ""
    var shareUrl = ""
    var shareFallbackPic = ""
    var sharePic = ""

    /** 收藏状态 */
    val shoucangStatus = MutableLiveData(false)

    private var webView: WebView? = null
    private var javascriptInterface: X5WebViewJavascriptInterface? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title") ?: ""
        val webView = WebView(this)
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        javascriptInterface = X5WebViewJavascriptInterface(webView)
        webView.addJavascriptInterface(javascriptInterface, "vmobile")
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    /** 分享成功：告知网页 */
    fun onShareSuccess() {
        javascriptInterface?.sendShareResult(1)
    }

    override fun onDestroy() {
        javascriptInterface?.unregisterRxBus()
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
