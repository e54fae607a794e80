/*
 * Tests the home news tab against TestServer by way of a NewsListDriver: each test starts the main
 * activity and waits until the first channel's lead item shows, then checks one behaviour of the
 * list. The behaviours are the channels, refreshing, paging, item layouts, opening a detail page
 * and the points page. Taps that start activities are read back as intents from Robolectric's
 * shadow application, and a page is created only where the test builds it. The driver is torn down
 * after every test.
 */
package cn.com.elrotor.mobile.xhnnews

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.common.x5webview.X5WebView
import cn.com.elrotor.mobile.wxhn.MainActivityV2
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.wxhn.splash.SplashActivity
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsTabTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Reading the property once before any test forces TestServer's initialisation before
            // the first activity talks to it.
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private val driver = NewsListDriver()
    private fun until(activity: Activity, done: () -> Boolean) = driver.until(activity, done = done)
    private fun texts(activity: Activity) = driver.texts(activity)
    private fun startMain() = driver.startMain()
    private fun scrollTo(activity: Activity, index: Int) = driver.scrollTo(activity, index)

    @org.junit.After
    fun leave() = driver.leave()

    @Test
    fun newsTabShowsTheServersChannelsAndTheFirstChannelsNews() {
        val main = startMain()
        // Scrolling back to index 0 inside the condition means the wait only passes once the list
        // exists and its lead item is drawn.
        assertTrue(until(main) { scrollTo(main, 0) && texts(main).contains("全省经济运行稳中向好") })
        val shown = texts(main)
        assertTrue(shown.containsAll(listOf("头条", "推荐", "长沙", "湘江")))
        // source and age computed from the item's data
        assertTrue(shown.containsAll(listOf("湖南日报", "3分钟前", "1.6万", "12评")))
        // another channel has a list of its own
        assertTrue(ScreenDump.tap(main, "推荐"))
        assertTrue(until(main) { texts(main).contains("一座城的烟火气") })
    }

    /** Pulls the list down with a finger, as a user refreshes it. */
    private fun pullDown(activity: Activity) {
        // Searches depth-first from the decor view for the first view that implements RootForTest,
        // the Compose host; a leaf that is not a ViewGroup yields null, and the !! below fails the
        // test when no host exists.
        fun composeView(v: View): View? = if (v is RootForTest) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }
        val view = composeView(activity.window.decorView)!!
        val x = view.width / 2f
        val start = android.os.SystemClock.uptimeMillis()
        // Every event shares the down time start and is timed start plus t; it is dispatched
        // straight to the Compose view and recycled, since obtain draws from a pool.
        fun event(action: Int, y: Float, t: Long) = android.view.MotionEvent.obtain(start, start + t, action, x, y, 0).also { view.dispatchTouchEvent(it); it.recycle() }
        event(android.view.MotionEvent.ACTION_DOWN, 400f, 0)
        // Twenty moves 40 px apart take the finger from y 400 to 400 + 20 × 40 = 1200 over 320 ms;
        // idling the main looper 16 ms per move lets Compose handle each frame before the next.
        for (i in 1..20) {
            event(android.view.MotionEvent.ACTION_MOVE, 400f + i * 40f, i * 16L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        // Lifting at 1200 after 21 frames (336 ms) releases the pull where the last move left it.
        event(android.view.MotionEvent.ACTION_UP, 1200f, 21 * 16L)
    }

    @Test
    fun pullingDownRefreshesTheList() {
        val main = startMain()
        assertTrue(until(main) { scrollTo(main, 0) && texts(main).contains("全省经济运行稳中向好") })
        var refreshed = 0
        val receiver = object {
            @cn.com.elrotor.composebase.rxbus.Subscribe
            fun onRefreshed(event: cn.com.elrotor.composebase.newslist.basenewslist.events.send.NewsListRefreshedEvent) {
                refreshed++
            }
        }
        // Registered only around the pull and always unregistered in finally, so a failed wait
        // does not leave the counter on the shared default bus.
        cn.com.elrotor.composebase.rxbus.RxBus.getDefault().register(receiver)
        try {
            pullDown(main)
            assertTrue(until(main) { refreshed > 0 })
        } finally {
            cn.com.elrotor.composebase.rxbus.RxBus.getDefault().unregister(receiver)
        }
        assertTrue(texts(main).contains("全省经济运行稳中向好"))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val main = startMain()
        assertTrue(until(main) { scrollTo(main, 0) && texts(main).contains("全省经济运行稳中向好") })
        // Index 9 is the last item of a ten-item first page; reaching it lets the list ask for
        // more.
        assertTrue(scrollTo(main, 9))
        // The condition is never true, so this call only spends the driver's wait given by 6,
        // leaving time for the next page to arrive; its result is ignored.
        driver.until(main, 6) { false }
        // Index 12 only exists once a second page has been appended.
        assertTrue(scrollTo(main, 12))
        // items 11 to 20 are the server's second page
        assertTrue(until(main) { texts(main).contains("置顶 长株潭一体化迈出新步伐（2）") })
    }

    @Test
    fun itemKindsDrawFromTheirData() {
        val main = startMain()
        assertTrue(until(main) { scrollTo(main, 0) && texts(main).contains("全省经济运行稳中向好") })
        scrollTo(main, 5)
        // 236000 hits divided by 10 000 is 23.6, drawn as 23.6万热度; this wait is not asserted, the
        // check below is.
        until(main) { texts(main).contains("23.6万热度") }
        val hot = texts(main)
        // tagged titles, and the hot item's heat from its hits (236000)
        assertTrue(hot.containsAll(listOf("置顶 省政府常务会议部署重点工作", "独家 国际物流通道加密开行", "23.6万热度")))
        // 151 s is 2 × 60 + 31, so the duration reads 02:31.
        scrollTo(main, 9)
        // the video item shows its duration (151 s)
        assertTrue(until(main) { texts(main).contains("02:31") })
    }

    @Test
    fun tappingAnItemOpensItsDetailPage() {
        val main = startMain()
        assertTrue(until(main) { scrollTo(main, 0) && texts(main).contains("全省经济运行稳中向好") })
        assertTrue(ScreenDump.tap(main, "全省经济运行稳中向好"))
        // Idling runs the click's pending work so the start of the detail page is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals("cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity", detail.component!!.className)
        assertEquals("1001", detail.getStringExtra("newsID"))
    }

    @Test
    fun topBarTodaySignOpensThePointsPage() {
        val main = startMain()
        // the app info switches points on, so the top bar shows the today-sign icon
        assertTrue(until(main) { texts(main).contains("今日签到 (Image)") })
        // Drops intents recorded while main started, so the next read is the one the tap produced.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "今日签到"))
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        // The server host without its trailing slash plus the points page path; the intent's url
        // extra must equal it exactly.
        val pointsUrl = System.getProperty("app.api.host")!!.trimEnd('/') + "/files/points.html"
        assertEquals(pointsUrl, page.getStringExtra("url"))
        // the web page loads it
        val web = Robolectric.buildActivity(WebPageActivity::class.java, page).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val x5 = web.findViewById<X5WebView>(cn.com.elrotor.mobile.common.R.id.webView)
        // The X5 view is cast to the platform WebView so Robolectric's shadow can report the last
        // URL it was told to load.
        assertEquals(pointsUrl, shadowOf(x5.view as android.webkit.WebView).lastLoadedUrl)
    }
}
