/*
 * Tests the column page opened from an article's channel link, and the sub-column tab page opened
 * from the video tab. The test instance is itself an RxBus subscriber, collecting the subscription
 * events the column page posts into events. Pages are built from recorded intents, kept in pages,
 * and torn down newest first after each test. Videos are given a duration through Robolectric's
 * ShadowMediaPlayer so the players can prepare them.
 */
package cn.com.elrotor.mobile.xhnnews.column

import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.db.NewsDBHelper
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list
import cn.com.elrotor.mobile.common.rxbusevent.DingyueChangeEvent
import cn.com.elrotor.mobile.common.rxbusevent.JumpColumnEvent
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.column.subcolumn.SubColumnTabActivity
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The column page (栏目), opened from an article's channel, and the sub-column tab page. */
@RunWith(RobolectricTestRunner::class)
class ColumnTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    private val pages = mutableListOf<ActivityController<*>>()
    /**
     * Filled by the two subscriber methods in the order the bus delivers events; the test clears
     * it between checks.
     */
    private val events = mutableListOf<Any>()

    @Subscribe
    fun onDingyueChange(event: DingyueChangeEvent) {
        events += event
    }

    @Subscribe
    fun onJumpColumn(event: JumpColumnEvent) {
        events += event
    }

    @After
    fun leave() {
        // Unregisters this instance first, so no event posted while pages close lands in events.
        RxBus.getDefault().unregister(this)
        pages.reversed().forEach { it.pause().stop().destroy() }
        driver.leave()
    }

    @Test
    fun anArticlesChannelOpensItsColumnWhoseSubscribeTogglePersistsAndPostsItsEvents() {
        // The class has no BeforeClass hook, so this read is what starts the server before the
        // host property is used.
        TestServer.server
        val host = System.getProperty("app.api.host")!!.trimEnd('/')
        // Gives the served video a 60 000 ms duration so Robolectric's media player can prepare
        // its URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("$host/files/video_2643026.mp4"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "推荐") })
        assertTrue(driver.until(main) { ScreenDump.tap(main, "视频｜无人驾驶公交驶上湘江新区街头") })
        // Reads recorded intents until one targets the detail page, skipping others; the sequence
        // ends at null, and first throws when none matches.
        val article = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == NewsDetailActivity::class.java.name }
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, article).setup().also { pages += it }.get()
        // the article's channel (科技, not subscribed; the item is listed in 推荐) opens its column page
        shadowOf(app).clearNextStartedActivities()
        assertTrue(driver.until(detail) { ScreenDump.tap(detail, "科技|推荐") })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ColumnActivity::class.java.name, intent.component!!.className)
        // 科技 starts unsubscribed (an earlier test may have subscribed it in the app's database)
        val dao = NewsDBHelper.getInstance(app).getRuntimeDao<Dingyue_list, Int>(Dingyue_list::class.java)
        // Stores noLogin 0 for channel 2701 (科技) so the toggle always starts unsubscribed,
        // whatever an earlier run left in the database.
        dao.update(NewsDBHelper.getDingyue("2701")!!.apply { noLogin = 0 })
        val column = Robolectric.buildActivity(ColumnActivity::class.java, intent).setup().also { pages += it }.get()
        // the column's title and its news list from the server
        assertTrue(driver.texts(column).toString(), driver.until(column) {
            driver.texts(column).containsAll(listOf("科技", "国产大模型发布新版本"))
        })
        // subscribing persists the channel and tells the news tab (which turns to it); unsubscribing undoes it
        RxBus.getDefault().register(this)
        val toggle = column.findViewById<ImageView>(R.id.activity_coulumn_subscribe)
        assertTrue(toggle.isShown)
        toggle.performClick()
        assertEquals(1, NewsDBHelper.getDingyue("2701")!!.noLogin)
        // Subscribing posts the change first, then the jump to the column, whose id 2701 matches
        // the stored channel.
        assertEquals(listOf(DingyueChangeEvent::class.java, JumpColumnEvent::class.java), events.map { it.javaClass })
        assertEquals(2701, (events[1] as JumpColumnEvent).columnId)
        // Cleared so the second click's events are counted alone; unsubscribing posts only the
        // change event.
        events.clear()
        toggle.performClick()
        assertEquals(0, NewsDBHelper.getDingyue("2701")!!.noLogin)
        assertEquals(listOf(DingyueChangeEvent::class.java), events.map { it.javaClass })
    }

    @Test
    fun theVideoFeedsChannelOpensItsSubColumnTabsEachWithItsNews() {
        // Robolectric's media player: every served video lasts a minute (the 视频 page plays as the tab opens)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "视听") })
        assertTrue(driver.until(main) { driver.texts(main).any { it.startsWith("重点项目集中开工") } })
        // Drops intents recorded so far so the next read is the one the 头条 tap starts.
        shadowOf(app).clearNextStartedActivities()
        // the first video's channel link (头条)
        assertTrue(driver.until(main) { ScreenDump.tap(main, "头条") })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SubColumnTabActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(SubColumnTabActivity::class.java, intent).setup().also { pages += it }.get()
        // a tab for each channel of its category (头条, 推荐), each page the channel's news
        assertTrue(driver.texts(page).toString(), driver.until(page) {
            driver.texts(page).containsAll(listOf("头条", "推荐", "全省经济运行稳中向好"))
        })
        assertTrue(ScreenDump.tap(page, "推荐"))
        val pager = page.findViewById<ViewPager>(R.id.open_government_viewpager)
        // Tapping the second tab turns the pager to index 1, showing 推荐's own news.
        assertTrue(driver.until(page) { pager.currentItem == 1 && driver.texts(page).contains("一座城的烟火气") })
    }
}
