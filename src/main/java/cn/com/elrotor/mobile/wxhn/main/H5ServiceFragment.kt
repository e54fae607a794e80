/*
 * Hosts the web page named by the "url" argument in an X5WebView inside a pull-to-refresh layout,
 * with a JavaScript bridge registered as "vmobile". init wires up the WebView first, then the
 * refresh layout, reads the arguments, shows loading and loads the URL; an empty URL shows the
 * error state instead. Pull-to-refresh and the tips retry callback both reload through
 * loadPageUrl, and a finished page hides loading and ends the refresh. Hiding and showing the
 * fragment is forwarded to pause and resume, which pause and resume the WebView, and onDestroy
 * tears the WebView down before unbinding RxBus.
 */
package cn.com.elrotor.mobile.wxhn.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.actionbar.FragmentHeaderView
import cn.com.elrotor.mobile.common.actionbar.FragmentHeaderViewModel
import cn.com.elrotor.mobile.common.x5webview.X5WebView

import com.evnedor.wxhn.activity.R
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.elrotor.xhn.social_sdk_library.JSObject

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class H5ServiceFragment  : BaseMvpFragment<Nothing>() {
    private val web_page_smartLayout: SmartRefreshLayout get() = rootView.findViewById(R.id.web_page_smartLayout)
    /**
     * Set in initWebView and nulled in onDestroy, so later pause, resume or load calls through ?.
     * do nothing.
     */
    private  var webView: X5WebView? = null
    private  var headerView: FragmentHeaderView? = null
    /**
     * Stays empty until readArguments runs; loadPageUrl treats empty as an error.
     */
    private var url = ""


    /**
     * 初始化 SmartRefreshLayout
     *
     * 请在初始化WebView之后调用
     */
    private fun initRefreshLayout() {
        web_page_smartLayout.setRefreshHeader(ClassicsHeader(mContext))
        web_page_smartLayout.setEnableLoadMore(false)
        // A refresh reloads the same url; onPageFinished ends the refresh animation.
        web_page_smartLayout.setOnRefreshListener { refreshlayout -> loadPageUrl() }
        web_page_smartLayout.setRefreshHeader(MaterialHeader(activity))
    }

    private fun initHeaderBar() {
        var viewModel = FragmentHeaderViewModel()

        viewModel.showDivider = false; // 分隔符
        viewModel.tabLayoutType = FragmentHeaderViewModel.TabLayoutType.None

        // The sIsXinhunan flag selects which action bar config array is used.
        if (BaseApplication.sIsXinhunan) {
            // 头部栏
            viewModel.actionBarParams.configArrayId = cn.com.elrotor.loginutil.R.array.action_bar_config_for_other_tabs_xhn
        }else{
            viewModel.actionBarParams.configArrayId = cn.com.elrotor.loginutil.R.array.action_bar_config_for_other_tabs
        }
        // The !! throws if the fragment was created without arguments; a missing "title" key
        // leaves the title null.
        viewModel.actionBarParams.title = arguments!!.getString("title")

        // The top bar background is shown unless the resource says only the homepage shows it.
        viewModel.actionBarParams.showTopBarBg = !BaseApplication.INSTANCE.resources
                .getBoolean(cn.com.elrotor.loginutil.R.bool.is_only_homepage_show_topbar_bg)
        if (resources.getBoolean(cn.com.elrotor.loginutil.R.bool.is_show_other_topbar_bg)) {
            viewModel.actionBarParams.topBarBgId = cn.com.elrotor.loginutil.R.drawable.other_topbar_bg
        }

        // rootView must be a LinearLayout; inserting at index 0 puts the header above the page
        // content.
        headerView = FragmentHeaderView(context, viewModel)
        (rootView as LinearLayout).addView(headerView, 0)
        ImmersedStatusbarUtils.initAfterSetContentViewForFragment(activity, rootView.findViewById<View>(com.xiangxue.network.R.id.top_bar))
    }
    private fun initWebView() {
        webView = findViewById(com.umeng.R.id.webView) as X5WebView
        val jsObject = JSObject(webView!!)
        // Exposes jsObject to page scripts under the global name "vmobile".
        webView?.addJavascriptInterface(jsObject, "vmobile")

        webView?.setDownloadListener(
                DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength -> //用系统默认的浏览器直接下载
                    val `in` = Intent()
                    `in`.setAction(Intent.ACTION_VIEW)
                    `in`.setData(Uri.parse(url))
                    try {
                        startActivity(`in`)
                    } catch (e: ActivityNotFoundException) {
                        // 没有可处理该地址的应用时忽略此次下载
                    }
                })

        // With no X5 extension present, media may autoplay without a user tap.
        if (webView?.x5WebViewExtension == null) {
            webView?.settings?.mediaPlaybackRequiresUserGesture = false
        }

        webView?.webViewClient = object : X5WebView.MyWebViewClient(webView) {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Both the first load and pull-to-refresh end here, so this clears whichever
                // indicator is active.
                hideLoading()
                web_page_smartLayout?.finishRefresh()
            }

            override fun onReceivedError(webView: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                // The WebView's error description is passed to the error view.
                showError(true, description)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // false keeps the progress logging off.
        initWebChromeClient(false)
        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync() //同步cookies
    }


    override fun init() {
        initWebView()
        initRefreshLayout()
        // Must run before loadPageUrl so url holds the argument value rather than the empty
        // default.
        readArguments()
        showLoading(true)
        loadPageUrl()
    }

    private fun loadPageUrl() {
        // An empty url, for example when the "url" key is missing, shows the error state instead
        // of loading.
        if (!TextUtils.isEmpty(url)) {
            webView?.loadUrl(url)
        } else{
            showError(true)
        }
    }

    /**
     * @param isDebug 为true时输出网页加载进度日志
     */
    private fun initWebChromeClient(isDebug: Boolean){
        val webView = this.webView
        if (webView != null) {
            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (isDebug) {
                        // The closure reads the captured local webView, not the field, so it keeps
                        // working after the field is nulled.
                        Logcat.D("H5ServiceFragment progress:" + newProgress + " url:" + webView.url)
                    }
                }
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_h5_service
    }

    override fun onDestroy() {
        // Teardown order: stop loading, drop child views, detach the client, stop cookie sync,
        // then destroy and clear the field. A failure in stopSync is only printed, so destroy
        // still runs.
        if (webView != null) {
            webView!!.stopLoading()
            webView!!.removeAllViewsInLayout()
            webView!!.removeAllViews()
            webView?.webViewClient = null
            try {
                CookieSyncManager.getInstance().stopSync()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
        unBindRxBus()
    }


    /**
     * Calls this fragment's own onPause and onResume, so the base hooks and the WebView pause both
     * follow show and hide transactions.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()

    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    private fun readArguments() {
        var bundle: Bundle? = arguments
        if (null != bundle) {
            // A missing key or a null value yields "", which loadPageUrl turns into the error
            // state.
            url = bundle.getString("url", "")
            // The tips retry callback reloads through loadPageUrl; if the view is absent, null is
            // passed as the tips container.
            initTips(view?.findViewById<View>(R.id.web_page_smartLayout)) { loadPageUrl() }
        }
    }

    /**
     * Returns the header that initHeaderBar creates, or whatever was last set through
     * setHeaderView.
     */
    fun getHeaderView(): FragmentHeaderView? {
        return headerView
    }

    fun setHeaderView(headerView: FragmentHeaderView?) {
        this.headerView = headerView
    }
}
