/*
 * Hosts WebPageFragment under a fixed tag and serves the page's calls through
 * WebActivityFunctionsInterface, each run on the UI thread. Those calls toggle the share menu
 * item, the action bar and status bar handling, and set the bar colour and the title. The share
 * fields are read when the share item is tapped. Results from other activities go first to the
 * share service, and for two request codes they are then passed back to the page as JavaScript.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.WebActivityFunctionsInterface
import cn.com.elrotor.mobile.common.x5webview.javascriptinterface.X5WebViewJavascriptInterface
import com.alibaba.android.arouter.facade.annotation.Route
import com.elrotor.xhn.social_sdk_library.WebPageFragment
import com.tencent.smtt.sdk.WebView

/**
 * 应用内网页：extras 中的 url 为地址，title 为标题，网页由 WebPageFragment 显示。
 * 网页通过 JS 接口（"vmobile"）设置标题、顶栏、分享按钮和分享内容（setShare），分享成功后回传给网页（setShareResult）。
 */
@Route(path = "/social_sdk_library/web")
class WebPageActivity : AppCompatActivity(), WebActivityFunctionsInterface {
    /** 网页设置了分享内容 */
    var posterShare = false
    var shareTitle = ""
    var shareContent = ""
    var shareUrl = ""
    var shareFallbackPic = ""
    /**
     * Empty values make onOptionsItemSelected fall back to the extras url, the activity title or
     * shareFallbackPic.
     */
    var sharePic = ""

    /** 收藏状态 */
    val shoucangStatus = MutableLiveData(false)

    /** 顶栏显示分享按钮 */
    private var shareEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title extra leaves the title empty.
        title = intent.getStringExtra("title") ?: ""
        // Only on first creation, because after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            val fragment = WebPageFragment()
            fragment.arguments = Bundle().apply {
                putString("url", intent.getStringExtra("url"))
                putString("title", intent.getStringExtra("title"))
            }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, FRAGMENT_TAG).commit()
        }
    }

    /** 分享成功：告知网页 */
    fun onShareSuccess() {
        (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? WebPageFragment)?.jsObject?.sendShareResult(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SPIInstance.shareService.handleActivityResult(this, requestCode, resultCode, data)
        // 网页打开的登录页（getUserInfo）、第三方账号绑定页（openThirdPartBindPage）返回：告知网页
        val webView = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? WebPageFragment)?.jsObject?.view as? WebView
        // If the fragment, its jsObject or a WebView view is missing, the result is not passed on.
        when (requestCode) {
            1011 -> webView?.loadUrl("javascript:openThirdPartBindPageCallback()")
            // The user info JSON is placed directly into the call as a JavaScript argument.
            1001 -> webView?.loadUrl("javascript:setUserInfo(" + X5WebViewJavascriptInterface.buildUserInfoJson(1) + ")")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // setEnableShare rebuilds the menu through invalidateOptionsMenu, so this reads the latest
        // shareEnabled.
        if (shareEnabled) {
            menu.add(0, MENU_SHARE, 0, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != MENU_SHARE) return super.onOptionsItemSelected(item)
        // 网页设置的分享内容（setShare），没有时分享本页
        val url = shareUrl.ifEmpty { intent.getStringExtra("url") }
        // The picture flag is true only when the page gave sharePic, and onClickShoucang calls
        // onShareSuccess.
        SPIInstance.shareService.showKotlin(this, url, shareTitle.ifEmpty { title.toString() }, shareContent,
            sharePic.ifEmpty { shareFallbackPic }, null, sharePic.isNotEmpty(), isShowCopyLink = true, contentType = 0,
            onClickShoucang = { onShareSuccess() }, getShoucangStatus = { shoucangStatus })
        return true
    }

    override fun enableDebugMode() {
        // Page calls may arrive off the main thread, so these methods post to it; this switch
        // applies to every android.webkit WebView in the process.
        runOnUiThread { android.webkit.WebView.setWebContentsDebuggingEnabled(true) }
    }

    override fun setEnableShare(switchCode: String?) {
        runOnUiThread {
            // Only "1" turns sharing on; null or any other value turns it off.
            shareEnabled = switchCode == "1"
            invalidateOptionsMenu()
        }
    }

    override fun setEnableTopbar(switchCode: String?) {
        // Only "0" hides the bar; null or any other value shows it.
        runOnUiThread { if (switchCode == "0") supportActionBar?.hide() else supportActionBar?.show() }
    }

    /** 顶栏的显示状态（网页视频全屏时隐藏，退出时恢复） */
    val includeHeadVisibility: Int
        get() = if (supportActionBar?.isShowing != false) View.VISIBLE else View.GONE

    fun onHeadVisibility(visible: String) {
        // Any value other than "true" hides the bar.
        setEnableTopbar(if (visible == "true") "1" else "0")
    }

    override fun setImmersedStatusbar(needStatusBar: Boolean, isLight: Boolean, isHideNav: Boolean) {
        // When needStatusBar is true, the decor stops fitting system windows, so content draws
        // under the status bar.
        runOnUiThread {
            // 网页铺到状态栏下；isLight 时状态栏文字为深色
            WindowCompat.setDecorFitsSystemWindows(window, !needStatusBar)
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLight
        }
    }

    override fun setNavigationBackgroundColor(color: String?) {
        runOnUiThread {
            // A null or invalid colour makes parseColor throw; runCatching absorbs it and the bar
            // stays as it was.
            runCatching { Color.parseColor(color) }.onSuccess { supportActionBar?.setBackgroundDrawable(ColorDrawable(it)) }
        }
    }

    override fun setTitle(title: String?) {
        // A null title becomes empty.
        runOnUiThread { this.title = title ?: "" }
    }

    companion object {
        /**
         * The same tag is used to add the fragment and to find it in onActivityResult and
         * onShareSuccess.
         */
        private const val FRAGMENT_TAG = "web_page"
        private const val MENU_SHARE = 1
    }
}
