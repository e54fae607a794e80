/*
 * Checks audio playback in five parts. An article is read aloud from its listen button, with the
 * floating mini-player and the now-playing screen. The audio page's lists play in turn and a sleep
 * timer stops them. Today's news list plays its first batch, and the AI broadcast page plays the
 * tapped broadcast. All tests act on the one player service from SPIInstance and read its state
 * through getPlayState, getCurrentItem and getPlayListSize. Playback advances only as idleFor
 * moves the main clock, so the ends of items are reached by running the clock in 100 ms steps.
 * leave() closes the service first, then takes the screens down newest first.
 */
package cn.com.elrotor.speech

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.audio.AudioPlayState
import cn.com.elrotor.mobile.common.services.audio.AudioTimer
import cn.com.elrotor.mobile.speech.R
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnnews.aibroadcast.AiBroadcastActivity
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
import cn.com.elrotor.speech.audiodetail.AudioDetailActivity
import cn.com.elrotor.speech.floatingx.FloatingX
import cn.com.elrotor.speech.floatview.AudioFloatView
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioPlayerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    private val pages = mutableListOf<ActivityController<out Activity>>()
    /**
     * Fails at once with a NullPointerException if no player service is registered.
     */
    private val service get() = SPIInstance.audioPlayerService!!

    /** The mini-player's cover turns without end: animation frames come only as the clock moves. */
    @Before
    fun frames() {
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun leave() {
        // Closing the service first ends playback, so the next test does not start with this
        // test's player state.
        service.close()
        pages.reversed().forEach { it.pause().stop().destroy() }
        driver.leave()
    }

    /**
     * Builds a screen from an intent through its full setup and keeps it for leave().
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        val page = Robolectric.buildActivity(type, intent).setup()
        pages += page
        return page.get()
    }

    /** Opens the article from the home list and taps its listen button. */
    private fun listenTo(title: String): NewsDetailActivity {
        val main = driver.startMain()
        // Each check scrolls the list back to its top, and the wait ends once the title is there.
        assertTrue(driver.until(main) { driver.scrollTo(main, 0) && driver.texts(main).contains(title) })
        assertTrue(ScreenDump.tap(main, title))
        shadowOf(Looper.getMainLooper()).idle()
        val page = open(NewsDetailActivity::class.java, shadowOf(app).nextStartedActivity)
        // The listen button belongs to the news module, so its id comes from that module's R
        // rather than the imported speech one.
        val listen = page.findViewById<View>(cn.com.elrotor.mobile.xhnnews.R.id.btn_tts)
        // The button becomes visible only once the article has loaded.
        assertTrue(driver.until(page) { listen.visibility == View.VISIBLE })
        listen.performClick()
        return page
    }

    @Test
    fun theArticlesListenButtonReadsItAndTheMiniPlayersButtonPauses() {
        val page = listenTo("全省经济运行稳中向好")
        // the article's text, fetched from the server, is read aloud
        assertTrue(driver.until(page) { service.getPlayState().value == AudioPlayState.PLAYING })
        val item = service.getCurrentItem().value!!
        assertEquals("全省经济运行稳中向好", item.title)
        assertTrue(item.content!!.startsWith("今年以来，全省上下坚持稳中求进工作总基调"))
        // the mini-player shows over the page; a tap expands it with the title, its button pauses
        assertTrue(FloatingX.control().isShow())
        val bar = FloatingX.control().view as AudioFloatView
        (bar.parent as View).performClick()
        // The title appears twice: once in the article itself and once in the expanded bar.
        assertTrue(driver.until(page) { bar.isExpanded() && driver.texts(page).count { it == "全省经济运行稳中向好" } == 2 })
        bar.findViewById<View>(R.id.playPauseButton).performClick()
        // The pause takes effect within the click, so no wait is needed.
        assertEquals(AudioPlayState.PAUSED, service.getPlayState().value)
        bar.findViewById<View>(R.id.playPauseButton).performClick()
        assertEquals(AudioPlayState.PLAYING, service.getPlayState().value)
        // a tap on the expanded bar opens the now-playing page; its speed dialog sets the speed
        (bar.parent as View).performClick()
        // The now-playing screen is started from the article screen, so its start is read from
        // that screen's shadow.
        val playing = open(AudioDetailActivity::class.java, shadowOf(page).nextStartedActivity)
        assertTrue(driver.until(playing) { driver.texts(playing).containsAll(listOf("全省经济运行稳中向好", "查看原文", "定时", "变速", "主播", "1.0x")) })
        assertTrue(ScreenDump.tap(playing, "变速"))
        assertTrue(driver.until(playing) { driver.texts(playing).contains("倍速播放") })
        assertTrue(ScreenDump.tap(playing, "1.5x"))
        assertTrue(driver.until(playing) { service.getSpeed().value == 1.5f && service.getPlayState().value == AudioPlayState.PLAYING })
        // read to the end (the speech stand-in reads five characters a second at normal speed), it stops
        repeat(400) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(AudioPlayState.STOPPED, service.getPlayState().value)
    }

    @Test
    fun theAudioPagesListPlaysInTurnAndTheSleepTimerStopsIt() {
        // Robolectric's media player: every served video lasts a minute (the 视听 tab opens on the 视频 page, which plays)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val main = driver.startMain()
        assertTrue(ScreenDump.tap(main, "视听"))
        assertTrue(driver.until(main) { driver.texts(main).contains("音频") })
        assertTrue(ScreenDump.tap(main, "音频"))
        val first = "全省前三季度地区生产总值增长百分之五点二"
        assertTrue(driver.until(main) { driver.texts(main).containsAll(listOf("24h热闻", first, "为你推荐")) })
        // a tap on a hot-news row plays the 24-hour list from that row: it is current and playing
        assertTrue(ScreenDump.tap(main, first))
        assertTrue(driver.until(main) { service.getPlayState().value == AudioPlayState.PLAYING })
        assertEquals(first, service.getCurrentItem().value!!.title)
        // The 24-hour list has six rows, and all of them are queued.
        assertEquals(6, service.getPlayListSize())
        // the mini-player's next button moves on to the next row
        val bar = FloatingX.control().view as AudioFloatView
        // next changes the current item at once, and playback continues.
        bar.findViewById<View>(R.id.nextButton).performClick()
        val second = "长株潭城际铁路实现公交卡互通"
        assertEquals(second, service.getCurrentItem().value!!.title)
        assertEquals(AudioPlayState.PLAYING, service.getPlayState().value)
        // the now-playing page's timer: 播完当前 stops when this item ends instead of moving on
        (bar.parent as View).performClick()
        (bar.parent as View).performClick()
        val playing = open(AudioDetailActivity::class.java, shadowOf(main).nextStartedActivity)
        assertTrue(driver.until(playing) { driver.texts(playing).containsAll(listOf(second, "定时", "播单")) })
        // its play button (reload) pauses the item and plays it on
        service.reload()
        assertTrue(driver.until(playing) { service.getPlayState().value == AudioPlayState.PAUSED })
        service.reload()
        assertTrue(driver.until(playing) { service.getPlayState().value == AudioPlayState.PLAYING })
        assertEquals(second, service.getCurrentItem().value!!.title)
        assertTrue(ScreenDump.tap(playing, "定时"))
        assertTrue(driver.until(playing) { driver.texts(playing).contains("定时关闭") })
        assertTrue(ScreenDump.tap(playing, "播完当前"))
        // Tapping 播完当前 sets the timer to CURRENT at once.
        assertEquals(AudioTimer.CURRENT, service.getTimer().value)
        // 300 steps of 100 ms run 30 s of clock, so the current item ends while the timer is set.
        repeat(300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(AudioPlayState.STOPPED, service.getPlayState().value)
        // The item is still the second one: the timer stopped playback instead of moving on to the
        // third row.
        assertEquals(second, service.getCurrentItem().value!!.title)
    }

    @Test
    fun todaysNewsListPlaysItsFirstItem() {
        driver.startMain()
        // the fragment of the route /speech/audio_fragment, in a page of its own
        val host = open(FragmentActivity::class.java, Intent(app, FragmentActivity::class.java))
        // For a fragment route, ARouter's navigation() returns a new instance of that fragment
        // instead of starting a screen.
        val fragment = ARouter.getInstance().build("/speech/audio_fragment").navigation() as Fragment
        // android.R.id.content is the host's root content container; commitNow attaches the
        // fragment before the waits begin.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // the first batch of today's news, newest first, under 换一换
        val first = "全省经济运行稳中向好"
        assertTrue(driver.until(host) { driver.texts(host).containsAll(listOf("听今日新闻", "换一换", first, "国产大模型发布新版本")) })
        // a tap on the first row reads the batch from it
        assertTrue(ScreenDump.tap(host, first))
        assertTrue(driver.until(host) { service.getPlayState().value == AudioPlayState.PLAYING })
        assertEquals(first, service.getCurrentItem().value!!.title)
        // The batch on screen has five rows, and the whole batch is queued.
        assertEquals(5, service.getPlayListSize())
        // a second tap on the row being read pauses it; 换一换 shows the next batch
        assertTrue(ScreenDump.tap(host, first))
        assertEquals(AudioPlayState.PAUSED, service.getPlayState().value)
        assertTrue(ScreenDump.tap(host, "换一换"))
        // The next batch replaces the first, so the first title is gone.
        assertTrue(driver.until(host) { driver.texts(host).contains("湖南队夺得全运会金牌") && !driver.texts(host).contains(first) })
    }

    @Test
    fun anAiBroadcastListShowsTheServedBroadcastsAndPlaysTheTappedOne() {
        val main = driver.startMain()
        assertTrue(ScreenDump.tap(main, "视听"))
        assertTrue(driver.until(main) { driver.texts(main).contains("音频") })
        assertTrue(ScreenDump.tap(main, "音频"))
        assertTrue(driver.until(main) { driver.texts(main).containsAll(listOf("24h热闻", "查看全部")) })
        // the 24h hot news' 查看全部 opens the AI broadcast page at its 24h热闻 list
        assertTrue(ScreenDump.tap(main, "查看全部"))
        // Runs the tap's posted work so that the broadcast page's start is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val page = open(AiBroadcastActivity::class.java, shadowOf(app).nextStartedActivity)
        val second = "长沙地铁六号线东延段开通初期运营"
        assertTrue(driver.until(page) {
            driver.texts(page).map { it.removeSuffix(" (clickable)") }.containsAll(listOf("AI播报", "24h热闻", "早安湖南", "听报纸", "湖南今年粮食总产量稳定在六百亿斤以上", second, "一键播报"))
        })
        // a tap on a broadcast's text plays the page's broadcasts from it
        assertTrue(ScreenDump.tap(page, "         长沙地铁六号线东延段今天上午开通初期运营，新增车站四座，黄花机场至市中心的轨道交通出行时间进一步缩短。"))
        assertTrue(driver.until(page) { service.getPlayState().value == AudioPlayState.PLAYING })
        assertEquals(second, service.getCurrentItem().value!!.title)
        // The page's five broadcasts are queued, starting from the tapped one.
        assertEquals(5, service.getPlayListSize())
    }
}
