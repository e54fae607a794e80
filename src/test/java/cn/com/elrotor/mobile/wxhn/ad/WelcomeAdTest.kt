/*
 * Follows the launch ad over three starts of the app under Robolectric. The first start accepts
 * the privacy terms and caches the server's ads, the second shows a counting image ad that is
 * skipped, and the third shows a video ad whose tap opens its link. next builds the activity
 * started last after checking its class, and every controller goes into opened. leave destroys
 * them newest first and idles; the test also calls it between starts so that each start begins
 * fresh.
 */
package cn.com.elrotor.mobile.wxhn.ad

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.db.NewsDBHelper
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.MainActivityV2
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.wxhn.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeAdTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Starts the server and points the app's host at it before the first splash is built.
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Controllers in build order, destroyed in reverse by leave.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * Advances only looper time, with no wall-clock sleep.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Starts the activity the app started last (the splash starts the main screen, then the ad over it: the ad comes first). */
    private fun <T : Activity> next(cls: Class<T>): T {
        // Declared as non-null, so an empty queue of started activities fails the test right here.
        val intent: Intent = shadowOf(app).nextStartedActivity
        // Asserting the class checks the order in which the app started its activities before
        // anything is built.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()
    }

    @org.junit.After
    fun leave() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        idle(1)
    }

    @Test
    fun launchAdCountsDownSkipLeavesTheMainScreenAndTapOpensItsLink() {
        // Robolectric's media player: every served video lasts a minute
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // the device's date is today's (the cached ads are dropped on another day)
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // first start: agree; the ad page closes at once on the very first open
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().also { opened.add(it) }.get()
        idle(1)
        ScreenDump.tap(splash, "同意")
        idle(1)
        // On this first start, the ad page finishes during its own setup.
        assertTrue(next(WelcomeActivity::class.java).isFinishing)
        next(MainActivityV2::class.java)
        // the ads the server serves are cached for the next start
        val dao = NewsDBHelper.getInstance(app).getRuntimeDao<Welcome_ad, Int>(Welcome_ad::class.java)
        // Runs the app in real time until the ad table has rows, meaning the server's ads were
        // stored.
        assertTrue(NewsListDriver().until(splash) { dao.countOf() > 0 })
        // Ends the first start; clearing opened keeps the final leave from destroying these
        // controllers a second time.
        leave()
        opened.clear()

        // next start: the main screen opens with the ad over it, counting down
        Robolectric.buildActivity(SplashActivity::class.java).setup().also { opened.add(it) }
        // One second of looper time lets the splash start both the main screen and the ad.
        idle(1)
        val ad = next(WelcomeActivity::class.java)
        // The skip label counts down once per second: 跳过 3 at first, then 跳过 2 after idle(1).
        assertTrue(ScreenDump.texts(ad).any { it.contains("跳过 3") })
        idle(1)
        assertTrue(ScreenDump.texts(ad).any { it.contains("跳过 2") })
        assertTrue(ScreenDump.texts(ad).any { it.contains("广告") })
        assertFalse(ad.isFinishing)
        // The tap must use the label's current count, because tap compares whole texts.
        assertTrue(ScreenDump.tap(ad, "跳过 2"))
        assertTrue(ad.isFinishing)
        next(MainActivityV2::class.java)
        // the ad shown is not shown again before the others
        assertEquals(1, dao.queryForEq("hasShow", true).size)
        leave()
        opened.clear()

        // a later start shows the next ad (a video); a tap opens its link in the app
        Robolectric.buildActivity(SplashActivity::class.java).setup().also { opened.add(it) }
        idle(1)
        val videoAd = next(WelcomeActivity::class.java)
        next(MainActivityV2::class.java)
        // Clicking bannerView starts the app's web page activity with the ad's url as an extra.
        videoAd.findViewById<android.view.View>(com.evnedor.wxhn.activity.R.id.bannerView).performClick()
        val link = shadowOf(app).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, link.component!!.className)
        assertEquals("https://www.elrotor.com.cn/ad/2", link.getStringExtra("url"))
    }
}
