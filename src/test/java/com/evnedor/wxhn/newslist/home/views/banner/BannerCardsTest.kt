package com.evnedor.wxhn.newslist.home.views.banner

import android.app.Activity
import android.media.MediaPlayer
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.api.zimeitihao.Module
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtBannerData
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.MainActivityV2
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The 长沙 channel's top banner and AI broadcast card (stubs/server/data/modules/2388_*.json). */
@RunWith(RobolectricTestRunner::class)
class BannerCardsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val host get() = System.getProperty("app.api.host")!!.trimEnd('/')
    private val driver = NewsListDriver()
    private fun texts(activity: Activity) = driver.texts(activity)

    @After
    fun leave() = driver.leave()

    /** Starts the app and opens 长沙 (its page replaces 头条's list). */
    private fun openChangshaAt(text: String): MainActivityV2 {
        val main = driver.startMain()
        assertTrue(driver.until(main) { texts(main).contains("全省经济运行稳中向好") })
        assertTrue(ScreenDump.tap(main, "长沙"))
        assertTrue(driver.until(main) { !texts(main).contains("全省经济运行稳中向好") })
        return scrollUntil(main, text)
    }

    /** Scrolls the list index by index until [text] shows (other cards may come before). */
    private fun scrollUntil(main: MainActivityV2, text: String): MainActivityV2 {
        var index = 0
        for (step in 0 until 360) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ScreenDump.layout(main)
            if (texts(main).contains(text)) return main
            if (step % 3 == 2 && runCatching { driver.scrollTo(main, index) }.getOrDefault(false)) index++
        }
        throw AssertionError("$text not in the list: ${texts(main)}")
    }

    @Test
    fun bannerAndAiBroadcastDrawFromTheirModules() {
        val main = openChangshaAt("长沙今年首批重大项目集中开工")
        // the banner's first page: its title from the banner_list
        assertTrue(texts(main).contains("长沙今年首批重大项目集中开工"))

        val shown = texts(scrollUntil(main, "长沙发布新一轮购房支持政策"))
        // tabs, the 24h list's first two items and its update count (5 items)
        assertTrue(shown.containsAll(listOf("AI播报", "热点追踪", "24h热闻", "主编推荐", "长沙发布新一轮购房支持政策", "黄花机场T3航站楼主体结构封顶", "更新了", "5", "条新闻")))
        // the first tab shows the morning items
        assertTrue(ScreenDump.tap(main, "热点追踪"))
        assertTrue(driver.until(main) { texts(main).contains("早安长沙：今日晴转多云 气温8至17℃") })
        // an item opens its url in the app's web page
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "地铁6号线东延段今起试运行"))
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals("$host/news/page/ai_morning_2.html", page.getStringExtra("url"))
    }

    @Test
    fun bannerAdvancesOnItsOwnAndOpensItsNews() {
        val main = openChangshaAt("长沙今年首批重大项目集中开工")
        val seconds = AppConfigInstance.appConfigData?.lbo_time ?: 4
        // videos may auto-play; the second banner's video fails once started (Robolectric's media player
        // is told to report an error 0.1 s in)
        SharedPreferencesTools.setAutoPlayStyle("0")
        val video = DataSource.toDataSource("$host/files/banner_2388102.mp4")
        ShadowMediaPlayer.addMediaInfo(video, ShadowMediaPlayer.MediaInfo(45_000, 0).apply { scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0) })
        // no input for lbo_time seconds: the next banner shows, and the carousel goes on past the failed video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds - 1L))
        assertTrue(texts(main).contains("长沙今年首批重大项目集中开工"))
        assertTrue(driver.until(main) { !texts(main).contains("长沙今年首批重大项目集中开工") })
        assertTrue(driver.until(main) { texts(main).contains("长沙马拉松周日开跑 这些路段临时管制") })
        // a tap opens the banner's news through its router
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "长沙马拉松周日开跑 这些路段临时管制"))
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals("cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity", detail.component!!.className)
        assertEquals("2388103", detail.getStringExtra("newsID"))
    }

    @Test
    fun aBannerModuleIsBuiltFromItsBannerListWhateverItsNewsList() {
        // 长沙's banner module without its news_list: absent, then empty
        val banner = XhnRmtNewsItem().apply { id = "2388101"; title = "长沙今年首批重大项目集中开工" }
        for (newsList in listOf(null, emptyList<XhnRmtNewsItem>())) {
            val page = XhnRmtPageNewsListBean().apply {
                data = XhnRmtPageNewsListBean.Data().apply {
                    modules = listOf(Module.BannerBean(XhnRmtBannerData(newsList, listOf(banner), 0, "长沙焦点", "2388b"), "长沙焦点", false))
                }
            }
            val banners = XhnRmtNewsModuleListConverterUtil.convertModules(page, "2388")
            assertEquals("长沙焦点", (banners.single() as BannerViewModel).title)
        }
    }
}
