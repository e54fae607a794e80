/*
 * Robolectric tests of the in-app web page, covering five cases: opening it from a copied
 * promotion code, its fragment's JavaScript bridge (title, sign-in answer, share panel), the
 * account deletion screen's web view with a refused file chooser and a failed load, a web channel
 * of the news tab, and the bridge's link scan. Each test builds or starts an activity, runs the
 * main looper with idle(), and reads results from Robolectric shadows: started intents, the web
 * view's last loaded URL, toasts and log lines. The shared driver starts the main screen and polls
 * with until, and leave runs after every test.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.loginutil.activity.LogOffActivity
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import com.elrotor.xhn.social_sdk_library.WebPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /**
     * A getter, so each use calls ApplicationProvider again instead of keeping one context in a
     * field.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * JUnit makes a new instance for each test method, so every test gets its own driver.
     */
    private val driver = NewsListDriver()

    @After
    fun leave() = driver.leave()

    /**
     * Advances the main looper's clock by one second and runs the tasks due in that span, so
     * posted and briefly delayed work is done before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun aPromotionCodeToJumpToOpensItsPageThroughTheWebRoute() {
        // a copied promotion code whose page opens at once (jumpNow 1): the route /social_sdk_library/web
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "XHN2024"))
        val main = driver.startMain()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below can still
        // take it.
        assertTrue(driver.until(main) { shadowOf(app).peekNextStartedActivity()?.component?.className == WebPageActivity::class.java.name })
        val intent = shadowOf(app).nextStartedActivity
        // Host and path are joined with no separator, so the expected URL matches only when the
        // property already ends with a slash.
        val url = System.getProperty("app.api.host") + "files/promotion.html?code=XHN2024"
        assertEquals(url, intent.getStringExtra("url"))
        // the web page shows that url in its fragment
        val page = Robolectric.buildActivity(WebPageActivity::class.java, intent).setup()
        idle()
        // single() throws unless the fragment manager holds exactly one fragment.
        val fragment = page.get().supportFragmentManager.fragments.single() as WebPageFragment
        assertEquals(url, fragment.requireArguments().getString("url"))
        page.pause().stop().destroy()
    }

    @Test
    fun theBridgeSetsTheTitleSignsInAndSharesAndAnswersThePage() {
        // let ignores the server and only reads it, which makes sure TestServer.server exists
        // before the URL is used.
        val url = TestServer.server.let { System.getProperty("app.api.host") + "files/promotion.html?code=ABC1234" }
        val controller = Robolectric.buildActivity(WebPageActivity::class.java,
            Intent(app, WebPageActivity::class.java).putExtra("url", url).putExtra("title", "推广活动")).setup().visible()
        val page = controller.get()
        idle()
        val js = (page.supportFragmentManager.fragments.single() as WebPageFragment).jsObject
        // Depth-first search of the view tree that returns the first WebView it meets, or null if
        // there is none.
        fun webView(v: View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        // The bridge answers the page by loading javascript: URLs, so the last loaded URL is the
        // page's most recent answer.
        fun answer() = shadowOf(webView(page.window.decorView)).lastLoadedUrl
        assertEquals("推广活动", page.title)
        js.setTitle("湖南文旅消费季")
        idle()
        assertEquals("湖南文旅消费季", page.title)
        // signed out: getUserInfo opens the login screen; back from it, the page is told no one is signed in
        js.getUserInfo()
        idle()
        val login = shadowOf(page).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The login screen must be started for a result with request code 1001.
        assertEquals(1001, login.requestCode)
        // Hands a cancelled result with no data back to the page, as if the user left the login
        // screen without signing in.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(answer().startsWith("javascript:setUserInfo(") && answer().contains("\"status\":\"0\""))
        // beginShare opens the share panel with the page's share data; 微信 hands it to the share SDK
        val share = "{\"share_title\":\"湖南文旅消费季开幕\",\"share_des\":\"百场活动等你来\",\"share_url\":\"$url\",\"share_img\":\"\"}"
        js.beginShare(share)
        idle()
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf("微信", "收藏")) })
        assertTrue(ScreenDump.tap(page, "微信"))
        // The share outcome is read from the last log line of tag UMShare and from the latest
        // toast.
        assertTrue(ShadowLog.getLogsForTag("UMShare").last().msg.startsWith("WEIXIN web $url title=湖南文旅消费季开幕 description=百场活动等你来"))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // the panel's 收藏 is the page's own: the page is told through setShareResult
        js.beginShare(share)
        idle()
        assertTrue(driver.until(page) { driver.texts(page).contains("收藏") })
        assertTrue(ScreenDump.tap(page, "收藏"))
        idle()
        assertEquals("javascript:setShareResult({\"status\":\"1\"})", answer())
        controller.pause().stop().destroy()
    }

    @Test
    fun theComposeWebViewLoadsItsPageEndsARefusedFileInputAndShowsTheErrorStateWhenTheLoadFails() {
        // the account deletion notice is the page's web view (X5WebViewComposable over VocX5WebView)
        val controller = Robolectric.buildActivity(LogOffActivity::class.java).setup().visible()
        val page = controller.get()
        ScreenDump.layout(page)
        idle()
        fun webView(v: View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        val web = webView(page.window.decorView)!!
        val url = shadowOf(web).lastLoadedUrl
        // Only the prefix is checked, so the value of the appid parameter is not asserted.
        assertTrue(url.startsWith("https://h5.app.example/static/app/delete_account.html?appid="))
        assertTrue(shadowOf(web).getJavascriptInterface("vmobile") != null)
        // a picture input of the page, camera and storage refused: the page's choice ends with none
        var chosen: Array<Uri>? = arrayOf()
        // The chooser gets a callback that stores its argument and parameters for a single image
        // in open mode with capture off.
        shadowOf(web).webChromeClient.onShowFileChooser(web, { chosen = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        })
        // The chooser's permission request is read back and every requested permission is answered
        // denied, with the array sized to the request.
        val request = shadowOf(page).lastRequestedPermission
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals(null, chosen)
        // the load fails: the page shows the network error with its retry button
        shadowOf(web).webViewClient.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        ScreenDump.layout(page)
        idle()
        assertTrue(driver.until(page) { driver.texts(page).contains("网络不给力，请稍后重试") })
        controller.pause().stop()
    }

    @Test
    fun aWebChannelOfTheNewsTabLoadsItsPage() {
        val main = driver.startMain()
        assertTrue(driver.until(main) { driver.texts(main).contains("文旅") })
        assertTrue(ScreenDump.tap(main, "文旅"))
        fun webView(v: View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        // The web view appears only after the tab tap is handled, so the test polls until the tree
        // holds one.
        assertTrue(driver.until(main) { webView(main.window.decorView) != null })
        val web = webView(main.window.decorView)!!
        assertEquals(System.getProperty("app.api.host") + "files/wenlv.html", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).getJavascriptInterface("vmobile") != null)
    }

    @Test
    fun theBridgesScanCodeOpensAScannedLinkTheServerAllows() {
        // the privacy agreement was accepted at the first start (the splash's 同意), so no popup waits for a page
        SharedPreferencesTools.setSkipCheckPrivacyPolicyVersion(true)
        val url = TestServer.server.let { System.getProperty("app.api.host") + "files/wenlv.html" }
        val controller = Robolectric.buildActivity(WebPageActivity::class.java,
            Intent(app, WebPageActivity::class.java).putExtra("url", url).putExtra("title", "扫一扫")).setup().visible()
        val page = controller.get()
        idle()
        val js = (page.supportFragmentManager.fragments.single() as WebPageFragment).jsObject
        // try/finally clears the scan property and destroys the page even when an assertion fails,
        // so later tests do not see this camera text.
        try {
            // the camera sees a link of another site: the server refuses it and the reason shows
            System.setProperty("scan.camera.text", "https://unknown.example/pay")
            // Clears old toasts so that one from an earlier step cannot satisfy the wait below.
            ShadowToast.reset()
            js.scanCode()
            assertTrue(driver.until(page) { ShadowToast.getTextOfLatestToast() == "暂不支持打开该链接" })
            // a link of the app's own host opens in the in-app web page
            System.setProperty("scan.camera.text", url)
            // Empties the started-activity queue so the peek below sees only what this second scan
            // started.
            shadowOf(app).clearNextStartedActivities()
            js.scanCode()
            assertTrue(driver.until(page) { shadowOf(app).peekNextStartedActivity() != null })
            assertEquals(url, shadowOf(app).nextStartedActivity.getStringExtra("url"))
        } finally {
            System.clearProperty("scan.camera.text")
            controller.pause().stop().destroy()
        }
    }
}
