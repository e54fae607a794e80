/*
 * Builds a WebView with JavaScript and DOM storage enabled and loads the url argument when it is
 * not empty. Downloads are handed to an ACTION_VIEW intent, hiding and showing the fragment pauses
 * and resumes the WebView, and destroying the view destroys the WebView.
 */
package cn.com.elrotor.mobile.wxhn.main

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.evnedor.wxhn.activity.R

/**
 * 首页的 H5 Tab：整页显示参数 url 的网页（参数还有 type、title、index）。
 * 网页内的链接在本页打开，下载交给系统浏览器；隐藏时暂停网页
 */
class H5MainFragment : Fragment() {
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_h5_main, container, false)
        val webView = view.findViewById<WebView>(R.id.h5_main_webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Setting any WebViewClient is what keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.webViewClient = WebViewClient()
        webView.setDownloadListener { url, _, _, _, _ ->
            try {
                // Throws ActivityNotFoundException when no installed app handles the address.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                // 没有可处理该地址的应用时忽略此次下载
            }
        }
        this.webView = webView
        // A missing or empty url leaves the page blank, since loadUrl is skipped.
        val url = arguments?.getString("url", "") ?: ""
        if (url.isNotEmpty()) {
            webView.loadUrl(url)
        }
        return view
    }

    /**
     * Called only when a transaction hides or shows this fragment, not on ordinary lifecycle
     * pauses.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            webView?.onPause()
        } else {
            webView?.onResume()
        }
    }

    override fun onDestroyView() {
        // The WebView is released with the view and built again in the next onCreateView.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
