/*
 * Checks the 长沙 channel's module cards against the test server: first what each card draws, then
 * which page each tap starts. Both tests open the channel and walk the list with scrollUntil,
 * which scrolls one index at a time and runs the main looper briefly between reads, because cards
 * load in pages and some rotate on timers. Started pages are read as intents through started,
 * after the application's queue of started activities is cleared, and are compared by class name
 * and by url, keyword or title extra.
 */
package com.evnedor.wxhn.newslist.home.views

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.wxhn.main.H5ServiceFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The 长沙 channel's function menus, core headlines, list cards, chief-editor picks and service card. */
@RunWith(RobolectricTestRunner::class)
class CardsMenuTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Only reads TestServer.server so that it exists before the first test runs; the value
            // is dropped.
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    /** The texts on screen, without the role the dump adds (" (clickable)", " (Image)"). */
    private fun texts(activity: Activity) = driver.texts(activity).map { it.replace(Regex(" \\([A-Za-z]+\\)$"), "") }
    /**
     * trimEnd drops trailing slashes so each expected path below can start with one.
     */
    private fun host() = System.getProperty("app.api.host")!!.trimEnd('/')

    @After
    fun leave() = driver.leave()

    private fun openChangsha(): Activity {
        val main = driver.startMain()
        // The channel tab may not be on screen at first, so the tap is repeated until it succeeds.
        assertTrue(driver.until(main) { ScreenDump.tap(main, "长沙") })
        return main
    }

    /** Scrolls the list index by index until [shown] holds for the texts (other cards share the channel). */
    private fun scrollUntil(main: Activity, shown: (List<String>) -> Boolean): Boolean = (0 until 30).any { index ->
        // waits for the list to hold this index (its page comes from the server)
        driver.until(main) { runCatching { driver.scrollTo(main, index) }.getOrDefault(false) }
        (0 until 5).any {
            // Each index gets up to five polls of 100 ms of main-looper time, with layout forced
            // so newly bound rows are measured before texts are read. any stops at the first true,
            // so the scan ends as soon as the condition holds and returns false after 30 indices.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ScreenDump.layout(main)
            shown(texts(main))
        }
    }

    /**
     * The single-text form that most checks use.
     */
    private fun scrollUntil(main: Activity, text: String) = scrollUntil(main) { it.contains(text) }

    /** The 24-hour card's headlines, one of its two pages at a time. */
    private val hot = listOf("地铁6号线东延段开始试运行", "橘子洲周末焰火燃放时间公布")

    /** The page the last tap started. */
    private fun started() = shadowOf(Looper.getMainLooper()).idle().let { shadowOf(app).nextStartedActivity }

    @Test
    fun cardsDrawFromTheirModules() {
        val main = openChangsha()
        // function menus: the even row and the chip row
        assertTrue(scrollUntil(main, "公交查询"))
        // The other menu entries share the first row's screen, so they are read without scrolling
        // further.
        assertTrue(texts(main).containsAll(listOf("公积金", "社保查询", "违章缴费", "我要爆料")))
        assertTrue(scrollUntil(main, "政务公开"))
        // core headlines: two titles a page, flipped on its own to the next two and back
        assertTrue(scrollUntil(main, "gcdt"))
        assertTrue(driver.until(main) { texts(main).containsAll(listOf("湘江新区获批国家级车联网先导区", "全市重点项目集中开工 总投资超六百亿元")) })
        assertTrue(driver.until(main) { texts(main).containsAll(listOf("市委常委会召开会议 研究部署全市经济工作", "长沙发布强省会战略年度任务清单")) })
        // 24-hour card: three headlines a page, turned every 3.5 s
        assertTrue(scrollUntil(main) { it.any { t -> t in hot } })
        // Waiting for the second page's headline and then for the first page's three shows that
        // the card turned a page and came back.
        assertTrue(driver.until(main) { texts(main).contains("橘子洲周末焰火燃放时间公布") })
        assertTrue(driver.until(main) { texts(main).containsAll(listOf("地铁6号线东延段开始试运行", "长沙南站春运首日发送旅客超十万人次", "岳麓区新增三所公办幼儿园")) })
        // city picks: the city (none chosen: 长沙) and its tag
        assertTrue(scrollUntil(main, "株洲：动力谷新能源产业链加速成形"))
        assertTrue(texts(main).containsAll(listOf("市州精选", "长沙", "附近的人都在看")))
        // chief-editor picks
        assertTrue(scrollUntil(main, "湘江两岸夜景提质改造完工"))
        assertTrue(texts(main).contains("主编推荐"))
        // service card: services as tabs, the selected one's news and its link
        assertTrue(scrollUntil(main, "医保电子凭证可在全市药店使用"))
        assertTrue(texts(main).containsAll(listOf("服务信息", "医保", "教育", "出行", "门诊共济报销比例提高", "了解更多")))
        // A tab tap swaps the card's news list, so the education item appears only once that tab
        // is selected.
        assertTrue(ScreenDump.tap(main, "教育"))
        assertTrue(driver.until(main) { texts(main).contains("小学新生入学报名时间确定") })
    }

    @Test
    fun cardTapsOpenTheirPages() {
        val main = openChangsha()
        // Clears activities started while the main screen came up, so started returns the intent
        // from the next tap.
        shadowOf(app).clearNextStartedActivities()
        // a menu opens its router: a link type opens the in-app web page
        assertTrue(scrollUntil(main, "公交查询"))
        assertTrue(ScreenDump.tap(main, "公交查询"))
        var page = started()
        // A link-type menu opens WebPageActivity with the absolute url in its url extra.
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals(host() + "/files/service/bus.html", page.getStringExtra("url"))
        // the core-headlines icon opens the module's link
        assertTrue(scrollUntil(main, "gcdt"))
        assertTrue(ScreenDump.tap(main, "gcdt"))
        assertEquals(host() + "/files/hexinyaowen.html", started().getStringExtra("url"))
        // 24-hour card: its 查看全部 (the first one below its headlines) searches the 24-hour list
        assertTrue(scrollUntil(main) { it.indexOfFirst { t -> t in hot }.let { i -> i >= 0 && i < it.indexOf("查看全部") } })
        assertTrue(ScreenDump.tap(main, "查看全部"))
        page = started()
        assertEquals("cn.com.elrotor.mobile.xhnnews.Hot24News.Hot24NewsListActivity", page.component!!.className)
        assertEquals("hour24", page.getStringExtra("keyword"))
        // city picks: the first row opens the city selection page
        assertTrue(scrollUntil(main, "株洲：动力谷新能源产业链加速成形"))
        assertTrue(ScreenDump.tap(main, "株洲：动力谷新能源产业链加速成形"))
        page = started()
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        // Only the citySelection path and the adviceid parameter name are checked, not the
        // parameter's value.
        assertTrue(page.getStringExtra("url")!!.contains("citySelection?adviceid="))
        // chief-editor picks: its 更多 (the first one below its title) opens the editor's list
        assertTrue(scrollUntil(main) { it.contains("主编推荐") && it.indexOf("主编推荐") < it.indexOf("更多") })
        assertTrue(ScreenDump.tap(main, "更多"))
        page = started()
        assertEquals("cn.com.elrotor.mobile.xhnnews.editor.EditorListActivity", page.component!!.className)
        assertEquals("主编推荐", page.getStringExtra("title"))
        // service card: 了解更多 opens the selected service's page; the header opens the 服务 tab
        assertTrue(scrollUntil(main, "了解更多"))
        assertTrue(ScreenDump.tap(main, "了解更多"))
        page = started()
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals(host() + "/files/service/yibao.html", page.getStringExtra("url"))
        // Searches child fragment managers recursively, since the service tab's fragment can be
        // nested inside another fragment.
        fun serviceTabShown(fm: FragmentManager): Boolean =
            fm.fragments.any { (it is H5ServiceFragment && it.isVisible) || serviceTabShown(it.childFragmentManager) }
        assertTrue(ScreenDump.tap(main, "服务信息"))
        // The activity is cast to FragmentActivity to reach its fragment manager; the header tap
        // counts as done once an H5ServiceFragment anywhere in that tree is visible.
        assertTrue(driver.until(main) { serviceTabShown((main as FragmentActivity).supportFragmentManager) })
    }
}
