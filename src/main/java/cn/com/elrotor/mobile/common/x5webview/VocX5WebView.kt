/*
 * Wraps the X5 WebView as a view that sets up its clients, JavaScript bridge, long-press image
 * dialog and download handling at construction, and reports page events to an optional
 * VocX5WebViewStatus. Touch, scroll and over-scroll callbacks from the X5 core arrive through
 * proxyExtension and land in the overloads taking a View, which call the matching super_ methods
 * and add behaviour along the way. The over-scroll callback records whether the page hit a
 * horizontal edge, and the touch handler reads that flag to decide whether the grandparent may
 * intercept the gesture and whether a horizontal swipe counts as forward or back. Vertical scroll
 * changes are broadcast on RxBus as ListScrollEvent.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.newslist.basenewslist.events.send.ListScrollEvent
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.utils.SDFileHelper
import cn.com.elrotor.mobile.common.views.PictureLongClickDialog
import cn.com.elrotor.mobile.common.x5webview.chromeclient.X5WebViewChromeClient
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.WebActivityFunctionsInterface
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.X5WebViewJavascriptInterface
import cn.com.elrotor.mobile.common.x5webview.settings.applySettings
import cn.com.elrotor.mobile.common.x5webview.utils.VocX5WebViewStatus
import cn.com.elrotor.mobile.common.x5webview.webviewclient.X5WebViewClient
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewCallbackClient

/**
 * needSendUpNextEvent gates the swipe counters, fullscreenRootView is handed to the chrome client,
 * and webActivityFunctionsInterface goes to the JavaScript bridge.
 */
class VocX5WebView(
    context: Context?,
    attrs: AttributeSet?,
    private val needSendUpNextEvent: Boolean,
    private val fullscreenRootView: ViewGroup? = null,
    webActivityFunctionsInterface: WebActivityFunctionsInterface? = null
) :
    WebView(context, attrs), WebViewCallbackClient {
    private val tag = "VocX5WebView"
    /**
     * Horizontal position of the last ACTION_DOWN, the origin for the 50 px swipe threshold in
     * onTouchEvent.
     */
    private var touchStartX = 0f
    /**
     * When false, onTouchEvent skips the parent-intercept and swipe logic and only passes the
     * event to the X5 core.
     */
    private var isSupportedNestedScroll: Boolean = true
    /**
     * Null until setVocX5WebViewStatus is called; every callback uses a safe call, so page events
     * that arrive before then are dropped.
     */
    private var webViewStatus: VocX5WebViewStatus? = null
    private var fileHelper: SDFileHelper? = null

    //此字段值在VocX5WebView的onOverScrolled中更新
    private var isOverScrolledX = false
    /**
     * Forwards each view callback of the X5 core to the matching overload on this class that takes
     * a View, so this class sees touches and scrolls the core handles itself; it takes effect only
     * once set as the extension's client in setupWebView.
     */
    private val proxyExtension: IX5WebViewClientExtension =
        object : ProxyWebViewClientExtension() {
            override fun computeScroll(view: View) {
                this@VocX5WebView.computeScroll(view)
            }

            override fun dispatchTouchEvent(ev: MotionEvent, view: View): Boolean {
                return this@VocX5WebView.dispatchTouchEvent(ev, view)
            }

            override fun onInterceptTouchEvent(ev: MotionEvent, view: View): Boolean {
                return this@VocX5WebView.onInterceptTouchEvent(ev, view)
            }

            override fun onOverScrolled(
                scrollX: Int,
                scrollY: Int,
                clampedX: Boolean,
                clampedY: Boolean,
                view: View
            ) {
                this@VocX5WebView.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view)
            }

            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) {
                this@VocX5WebView.onScrollChanged(l, t, oldl, oldt, view)
            }

            override fun onTouchEvent(event: MotionEvent, view: View): Boolean {
                return this@VocX5WebView.onTouchEvent(event, view)
            }

            override fun overScrollBy(
                deltaX: Int,
                deltaY: Int,
                scrollX: Int,
                scrollY: Int,
                scrollRangeX: Int,
                scrollRangeY: Int,
                maxOverScrollX: Int,
                maxOverScrollY: Int,
                isTouchEvent: Boolean,
                view: View
            ): Boolean {
                return this@VocX5WebView.overScrollBy(
                    deltaX,
                    deltaY,
                    scrollX,
                    scrollY,
                    scrollRangeX,
                    scrollRangeY,
                    maxOverScrollX,
                    maxOverScrollY,
                    isTouchEvent,
                    view
                )
            }
        }
    /**
     * Exposed to page scripts as vmobile; its two lambdas relay load-start and scroll-fraction
     * calls from the page to webViewStatus, and destroy unregisters its RxBus subscription.
     */
    private val javascriptInterface = X5WebViewJavascriptInterface(
        this,
        webActivityFunctionsInterface,
        {
            webViewStatus?.onLoadStarted()
        },
        { scrollFraction: Float ->
            webViewStatus?.onScrollFraction(scrollFraction)
        },
    )

    /**
     * Properties declared above this block are initialized first, so proxyExtension and
     * javascriptInterface already exist when setupWebView uses them; declaring them below init
     * would hand it nulls.
     */
    init {
        setupWebView()
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        setWebViewCallbackClient(this)
        // Only when the X5 extension is present are touch and scroll callbacks routed through
        // proxyExtension; otherwise the overloads taking a View are not reached this way.
        if (x5WebViewExtension != null) {
            x5WebViewExtension.webViewClientExtension = proxyExtension
        }
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        addJavascriptInterface(javascriptInterface, "vmobile")
        setOnLongClickListener { view: View? ->
            val result: HitTestResult = this@VocX5WebView.hitTestResult
            val type = result.type
            val extra = result.extra
            // Only image hits open the picture dialog with the hit's extra and consume the long
            // press; any other hit returns false so default long-press handling goes on. The !!
            // throws if ForegroundManager has no current activity.
            if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                PictureLongClickDialog.show(ForegroundManager.getCurrentActivity()!!, extra)
                return@setOnLongClickListener true
            }
            false
        }
        // The five lambdas relay page finished, title, page started, URL override and error to
        // webViewStatus; with no status set, URL overriding answers false so the WebView loads the
        // URL itself.
        webViewClient = X5WebViewClient(
            { webView ->
                webViewStatus?.onPageFinished(webView)
            },
            { title ->
                webViewStatus?.onReceivedTitle(title)
            },
            { url ->
                webViewStatus?.onPageStarted(url)
            },
            { webView, url ->
                webViewStatus?.shouldOverrideUrlLoading(webView, url) ?: false
            },
            { url ->
                webViewStatus?.onReceivedError(url)
            }
        )
        val settings = this.settings
        settings.applySettings()
        // 0 is fully transparent ARGB, so whatever is behind the view shows until content paints.
        setBackgroundColor(0)
        view.isClickable = true
        // Progress and title updates go to webViewStatus; setVideoFullscreen later casts this
        // client back to X5WebViewChromeClient, so replacing it with another type makes that cast
        // throw.
        webChromeClient =
            X5WebViewChromeClient(
                fullscreenRootView,
                this,
                isShowConsoleLog = false,
                onWebViewProgressChanged = { progress ->
                    webViewStatus?.onProgressChanged(progress)
                },
                onWebViewTitleReceive = { title ->
                    webViewStatus?.onPageTitle(title)
                }
            )
        // The URL is handed to whatever app answers an ACTION_VIEW intent; user agent, content
        // disposition, MIME type and length are not used.
        setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(url)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // 没有可处理该地址的应用时忽略此次下载
            }
        })
        // createInstance has to run before getInstance, which needs an existing instance.
        CookieSyncManager.createInstance(context)
        CookieSyncManager.getInstance().sync()

        // Replaces the OVER_SCROLL_IF_CONTENT_SCROLLS set earlier, so this is the mode in effect
        // after setup.
        overScrollMode = OVER_SCROLL_NEVER
        requestFocus()
        requestFocusFromTouch()
    }

    /**
     * The bridge's RxBus subscription is released after the WebView itself is destroyed.
     */
    override fun destroy() {
        super.destroy()
        javascriptInterface.unregisterRxBus()
    }
    fun setVideoFullscreen(isOpen: Boolean) {
        (webChromeClient as X5WebViewChromeClient).setShowConsoleLog(isOpen)
    }

    fun setVocX5WebViewStatus(vocX5WebViewStatus: VocX5WebViewStatus) {
        webViewStatus = vocX5WebViewStatus
    }

    fun setIsSupportedNestedScroll(isSupport: Boolean) {
        isSupportedNestedScroll = isSupport
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        val result = super_onInterceptTouchEvent(event)// 是否拦截
        return result
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // An IllegalArgumentException from the core is swallowed and reported as not handled.
        val result = try {
            super_onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            false
        }
        return result
    }


    // 不调用super.invalidate()
    override fun invalidate() {
    }

    override fun computeScroll(view: View) {
        super.super_computeScroll()
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent, view: View): Boolean {
        return super.super_dispatchTouchEvent(motionEvent)
    }

    override fun onInterceptTouchEvent(event: MotionEvent, view: View): Boolean {
        return super_onInterceptTouchEvent(event)
    }

    override fun onOverScrolled(
        scrollX: Int,
        scrollY: Int,
        clampedX: Boolean,
        clampedY: Boolean,
        view: View
    ) {
        // clampedX is true when the core stopped the scroll at a horizontal edge; onTouchEvent
        // reads it on the next ACTION_MOVE.
        super.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        isOverScrolledX = clampedX
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) {
        super.super_onScrollChanged(l, t, oldl, oldt)
        // Only the vertical offset is compared, so a horizontal-only scroll posts nothing.
        if (t != oldt) { // 滚动才发送消息
            RxBus.getDefault().post(ListScrollEvent(true))
        }
    }

    override fun onTouchEvent(event: MotionEvent, view: View): Boolean {
        if (!isSupportedNestedScroll) {
            return super_onTouchEvent(event)
        }
        // UP, CANCEL and any other action hand interception back to the grandparent.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts unclamped and blocks interception by parent.parent, so the
                // view must sit at least two levels deep, until the page reaches a horizontal
                // edge.
                isOverScrolledX = false
                parent.parent.requestDisallowInterceptTouchEvent(true)
                touchStartX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                // While not clamped the page keeps the gesture; once clamped, the grandparent may
                // intercept it.
                parent.parent.requestDisallowInterceptTouchEvent(!isOverScrolledX)
                // Example: down at x=300 and move to x=240 gives -60 < -50, so with the page
                // clamped and needSendUpNextEvent set forwardCount rises; a move to x=360 (+60)
                // raises backCount instead. Each qualifying MOVE event increments and stamps
                // lastSwipeTime.
                if (event.x - touchStartX < -50 && isOverScrolledX && needSendUpNextEvent) {
                    forwardCount.value++
                    lastSwipeTime=System.currentTimeMillis()
                }
                if (event.x - touchStartX > 50 && isOverScrolledX && needSendUpNextEvent) {
                    backCount.value++
                    lastSwipeTime=System.currentTimeMillis()
                }
            }
            else -> parent.parent.requestDisallowInterceptTouchEvent(false)
        }
        return super_onTouchEvent(event)
    }


    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean,
        view: View
    ): Boolean {
        return super_overScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }
}
