/*
 * Drives the main screen end to end under Robolectric. Each test passes the splash agreement,
 * builds MainActivityV2 from the intent it starts, then taps bottom tabs, posts RxBus events or
 * calls web view callbacks, and reads screen text through ScreenDump. The class setup touches
 * TestServer.server so the server exists before any activity makes requests; app config, app info
 * and points rules come from it. idle advances the main looper by simulated time after each step,
 * while until polls in real time for answers that arrive asynchronously. RxBus and
 * AppConfigInstance are shared singletons, so receivers and the changed host property are restored
 * in finally blocks.
 */
package cn.com.elrotor.mobile.wxhn.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory.AppConfigFinishEvent
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointconfig.AppPointsInfo
import cn.com.elrotor.mobile.common.rxbusevent.JumpServiceEvent
import cn.com.elrotor.mobile.common.rxbusevent.VideoDarkItemSelectedEvent
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.common.x5webview.X5WebView
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.rxbusevent.JumpToNavigationItemPageIndexEvent
import com.elrotor.xhn.social_sdk_library.JSObject
import cn.com.elrotor.mobile.wxhn.MainActivityV2
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.wxhn.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Both the jump event test and the service tab test compare the web view's last loaded URL with
 * this value.
 */
private const val SERVICE_URL = "https://h5.app.example/service/#/pages/index/indexV2"

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Reading TestServer.server once before any test makes whatever its initialisation
            // starts happen before the first activity is built.
            TestServer.server
        }
    }

    /**
     * A getter, so each access fetches the application that Robolectric set up for the current
     * test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Runs the paused main looper forward by one simulated second, executing posted and delayed
     * tasks that fall due within it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Runs the main looper until [done] holds (network answers arrive on it), at most 30 s (a busy machine). */
    private fun until(done: () -> Boolean) {
        // Each round checks done, sleeps 100 ms of real time and drains the looper. When the
        // rounds run out it returns without failing, so callers assert the condition themselves
        // afterwards.
        repeat(300) { if (done()) return; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The start-up chain as a user meets it: the launcher, 同意, then the main screen it starts. */
    private fun startMain(): MainActivityV2 {
        // Robolectric's media player: every served video lasts a minute (the 视听 tab opens on the 视频 page, which plays)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // setup takes the splash through create, start and resume; on a first start it shows the
        // agreement.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        ScreenDump.tap(splash, "同意")
        idle()
        // The first started activity is taken off the queue and dropped, so the next one taken is
        // the main screen's intent.
        shadowOf(app).nextStartedActivity // the launch ad over the main screen, which closes at once on a first start
        // Building from the captured intent gives the main screen the extras the splash put on it.
        val main = Robolectric.buildActivity(MainActivityV2::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        return main
    }

    /** The page shown above the bottom bar: its title, the first text on screen. */
    private fun page(activity: Activity) = texts(activity).first()

    /**
     * Each dump line is trimmed and cut after its first "] "; a line without that marker is kept
     * whole, because substringAfter returns the whole string when the delimiter is missing.
     */
    private fun texts(activity: Activity) = ScreenDump.texts(activity).map { it.trim().substringAfter("] ") }

    @Test
    fun tabsOpenTheirPages() {
        val main = startMain()
        // All four bottom tab labels must be on screen before any tab is tapped.
        assertTrue(texts(main).containsAll(listOf("新闻", "视听", "服务", "我的")))
        // each tab shows its page: the media home's tab row, the service web page loading, the personal page, the news title bar
        for ((tab, text) in listOf("视听" to "视频", "服务" to "加载中…", "我的" to "登录/注册", "新闻" to "新湖南云")) {
            // tap returns false when no view shows the label, so a missing tab fails here, before
            // the text check. The list ends on 新闻, which leaves the news tab selected.
            assertTrue(ScreenDump.tap(main, tab))
            idle()
            assertTrue(texts(main).contains(text))
        }
    }

    @Test
    fun jumpEventSelectsItsTab() {
        val main = startMain()
        // The event alone, with no tap, must switch to the service tab; the proof is the URL
        // loaded by the visible web view.
        RxBus.getDefault().post(JumpServiceEvent())
        idle()
        // If no shown X5 view exists, serviceWebView gives null and the comparison fails against
        // it.
        assertEquals(SERVICE_URL, serviceWebView(main)?.let { shadowOf(it).lastLoadedUrl })
    }

    @Test
    fun mediaJumpEventTurnsTheMediaPager() {
        val main = startMain()
        ScreenDump.tap(main, "视听")
        idle()
        // Collects isDark from every VideoDarkItemSelectedEvent, one event per page turn of the
        // media pager.
        val dark = mutableListOf<Boolean>()
        val receiver = object {
            @cn.com.elrotor.composebase.rxbus.Subscribe
            fun onPage(event: VideoDarkItemSelectedEvent) {
                dark += event.isDark
            }
        }
        // RxBus finds the @Subscribe method on the anonymous receiver object.
        RxBus.getDefault().register(receiver)
        try {
            // 直播 (page 2) is a light page; a page past the last is ignored; 视频 (page 0) is the dark one
            RxBus.getDefault().post(JumpToNavigationItemPageIndexEvent(2))
            idle()
            assertFalse(dark.last())
            // The number of turns seen so far, kept so the out-of-range jump can be shown to add
            // none.
            val turns = dark.size
            RxBus.getDefault().post(JumpToNavigationItemPageIndexEvent(9))
            idle()
            assertEquals(turns, dark.size)
            RxBus.getDefault().post(JumpToNavigationItemPageIndexEvent(0))
            idle()
            assertTrue(dark.last())
        } finally {
            // Unregistering in finally keeps the receiver from staying on the shared bus after the
            // test, even when an assertion fails.
            RxBus.getDefault().unregister(receiver)
        }
    }

    @Test
    fun personalPageLinksOpenInTheAppsWebPage() {
        val main = startMain()
        ScreenDump.tap(main, "我的")
        idle()
        // Earlier starts are cleared, so the next started activity is the one the link tap caused.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "隐私政策"))
        idle()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        // The link's url extra carries the app id 100 as a query parameter.
        assertEquals("https://h5.app.example/cloud/agreement/privacy?appid=100", page.getStringExtra("url"))
    }

    /** The service tab's web view (the system WebView under the X5 view) while it is shown. */
    private fun serviceWebView(main: Activity): WebView? {
        // Searches depth first and skips any subtree that is not shown, so the X5 view of a tab
        // that is off screen is never returned.
        fun find(v: View): WebView? = when {
            !v.isShown -> null
            // The X5 view's inner view is cast to the system WebView, so that Robolectric's shadow
            // can report what it loaded.
            v is X5WebView -> v.view as WebView
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(main.window.decorView)
    }

    @Test
    fun serviceTabLoadsItsWebPageWithTheJsBridge() {
        val main = startMain()
        ScreenDump.tap(main, "服务")
        idle()
        val web = serviceWebView(main)!!
        assertEquals(SERVICE_URL, shadowOf(web).lastLoadedUrl)
        // Until the page reports that it has finished, the loading layer's text is the first text
        // on screen.
        assertEquals("加载中…", page(main))
        // the page finishes: the loading layer goes
        shadowOf(web).webViewClient.onPageFinished(web, SERVICE_URL)
        idle()
        assertFalse(texts(main).contains("加载中…"))
        // the page's script asks the bridge "vmobile" for its version and gets the answer
        val bridge = shadowOf(web).getJavascriptInterface("vmobile") as JSObject
        bridge.getVocJsVersion()
        idle()
        // The bridge answers by loading a javascript: URL into the same view, so lastLoadedUrl
        // shows the call it made back.
        assertEquals("javascript:setVocJsVersion(292)", shadowOf(web).lastLoadedUrl)
        // a load error shows the error layer; its retry loads the page again
        @Suppress("DEPRECATION")
        shadowOf(web).webViewClient.onReceivedError(web, -2, "net::ERR_FAILED", SERVICE_URL)
        idle()
        assertTrue(texts(main).contains("点击重试"))
        ScreenDump.tap(main, "点击重试")
        idle()
        // The retry loads the service URL again, so it becomes the last loaded URL once more.
        assertEquals(SERVICE_URL, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun backTwiceExits() {
        val main = startMain()
        ScreenDump.tap(main, "视听")
        idle()
        // Back on a tab other than news returns to the news tab instead of starting the exit.
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("新湖南云", page(main))
        main.onBackPressedDispatcher.onBackPressed()
        // The second back only shows the exit toast; the activity keeps running.
        assertEquals("再按一次退出新湖南云", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // The third back comes with no looper idle in between, so no simulated time has passed
        // since the toast and the activity finishes.
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun appConfigComesFromTheServerAtStart() {
        startMain()
        // Polls, because the config request answers asynchronously on the main looper.
        until { AppConfigInstance.appConfigData != null }
        // the app's own values (appid 100) over the server's defaults
        assertEquals(1, AppConfigInstance.appConfigData!!.orgId)
        // The refresh background URL points at the local server, which shows that the served
        // config was used.
        assertTrue(AppConfigInstance.getRandomRefreshBgUrl().startsWith("http://127.0.0.1:"))
        // app info switches points on, and the points rules of this app follow
        until { AppPointsInfo.pointsData != null }
        // Points are shown only after app info arrives, and the rules are loaded for this app.
        assertTrue(AppInfoManager.isPointsVisible)
        assertTrue(AppPointsInfo.hasRuleId(AppPointsInfo.ruleIdOne))
    }

    @Test
    fun unreachableServerTakesTheErrorPath() {
        startMain()
        until { AppConfigInstance.appConfigData != null }
        // The config before the refresh, compared by identity at the end.
        val before = AppConfigInstance.appConfigData
        var finished = 0
        val receiver = object {
            @cn.com.elrotor.composebase.rxbus.Subscribe
            fun onFinish(event: AppConfigFinishEvent) {
                finished++
            }
        }
        RxBus.getDefault().register(receiver)
        val host = System.getProperty("app.api.host")
        // Points the API host at local port 1, where the test expects no server to answer. The
        // test relies on requests reading this property when they are built.
        System.setProperty("app.api.host", "http://127.0.0.1:1/")
        try {
            AppConfigInstance.refresh()
            until { finished > 0 }
        } finally {
            System.setProperty("app.api.host", host)
            RxBus.getDefault().unregister(receiver)
        }
        // A failed refresh still posts exactly one finish event, and it leaves the same config
        // object in place.
        assertEquals(1, finished)
        assertTrue(before === AppConfigInstance.appConfigData)
    }
}
