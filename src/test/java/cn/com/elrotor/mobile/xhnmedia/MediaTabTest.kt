package cn.com.elrotor.mobile.xhnmedia

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnmedia.live.ui.living.VideoLivingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The 视听 tab's pages, reached as a user reaches them: the bottom tab, then the tab row. */
@RunWith(RobolectricTestRunner::class)
class MediaTabTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    private fun until(activity: Activity, done: () -> Boolean) = driver.until(activity, done)
    private fun texts(activity: Activity) = driver.texts(activity)

    @org.junit.After
    fun leave() = driver.leave()

    private fun openPage(tab: String): Activity {
        val main = driver.startMain()
        assertTrue(until(main) { ScreenDump.tap(main, "视听") })
        // the tab row is laid out before a user sees it
        assertTrue(until(main) { texts(main).contains("目击者") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ScreenDump.tap(main, tab))
        return main
    }

    @Test
    fun livePageShowsTheLivesNowOnAndOpensTheirList() {
        val main = openPage("直播")
        // the carousel turns every 5 s: one of the served lives is shown
        val lives = listOf("湘江两岸春色如画：长沙橘子洲实景慢游", "2026湖南乡村振兴成果展开幕式", "张家界天门山云海日出直播", "岳阳楼洞庭湖生态保护现场连线")
        assertTrue(until(main) { texts(main).containsAll(listOf("正在直播", "4场 >", "点击进入直播间", "直播中")) && texts(main).any { it.substringBefore(" (") in lives } })
        // the header opens the live list screen of the block's module
        assertTrue(ScreenDump.tap(main, "4场 >"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoLivingActivity::class.java.name, intent.component!!.className)
        assertEquals("shiting_live", intent.getStringExtra("module_id"))
        val list = Robolectric.buildActivity(VideoLivingActivity::class.java, intent).setup().get()
        assertTrue(until(list) { texts(list).containsAll(lives.take(2)) })
    }
}
