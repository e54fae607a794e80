/*
 * Checks the search screen opened from the news tab's top bar. It covers results per result page,
 * the keyword history, opening a result, refusing an empty keyword, and the services brought by
 * visited channels. openSearch starts the main screen, optionally taps a channel first, taps the
 * search box and builds the search screen from the recorded start. Results are drawn with Compose
 * inside fragments, so resultTexts reads their semantics tree; the other checks use the driver's
 * view texts. TestServer.server.searches records the keywords the server received, which tells the
 * tests whether a request went out.
 */
package cn.com.elrotor.mobile.xhnsearch

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
import cn.com.elrotor.mobile.xhnsearch.search.SearchActivityV2
import cn.com.elrotor.mobile.xhnsearch.search.searchfragment.SearchResultFragment
import org.junit.After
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    /**
     * Each test builds at most one search screen; leave() takes it down if it was built.
     */
    private var page: ActivityController<SearchActivityV2>? = null

    @After
    fun leave() {
        page?.pause()?.stop()?.destroy()
        driver.leave()
    }

    /** Taps the search box of the news tab's top bar and opens the page it starts. */
    private fun openSearch(channel: String? = null): SearchActivityV2 {
        val main = driver.startMain()
        // Visiting a channel first is what later fills the search screen's 常去频道 and its services.
        channel?.let { assertTrue(driver.until(main) { ScreenDump.tap(main, it) }) }
        assertTrue(driver.until(main) { ScreenDump.tap(main, "搜索你感兴趣的内容") })
        // Reads recorded starts one by one until it finds the search screen's, skipping any other
        // start the main screen made; first throws if none matches.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == SearchActivityV2::class.java.name }
        page = Robolectric.buildActivity(SearchActivityV2::class.java, intent).setup()
        return page!!.get()
    }

    /**
     * 300 ms of main clock lets a search or history update settle between steps.
     */
    private fun idle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))

    /** Types the keyword and taps 搜索. */
    private fun search(activity: SearchActivityV2, keyword: String) {
        activity.findViewById<EditText>(R.id.etSearch).setText(keyword)
        assertTrue(ScreenDump.tap(activity, "搜索"))
    }

    /** The texts of one result page (type: its index in the pager). */
    private fun resultTexts(activity: SearchActivityV2, type: Int): List<String> {
        val out = mutableListOf<String>()
        // Collects the Text of each semantics node depth first, joining a node's parts with
        // spaces.
        fun semantics(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.let { out += it.joinToString(" ") { t -> t.text } }
            node.children.forEach { semantics(it) }
        }
        fun walk(v: View) {
            // A Compose root has no child views for its content, so its unmerged semantics tree is
            // walked instead.
            if (v is RootForTest) semantics(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // Each result page is a SearchResultFragment whose "type" argument is its index in the
        // pager; first fails if no page of that type exists. A page whose view is not created yet
        // gives an empty list, so the waits around this call keep retrying.
        activity.supportFragmentManager.fragments.filterIsInstance<SearchResultFragment>()
            .first { it.requireArguments().getInt("type") == type }.view?.let { walk(it) }
        return out
    }

    @Test
    fun aKeywordShowsTheMatchingNewsOfEachResultPage() {
        val activity = openSearch()
        search(activity, "烟花")
        assertTrue(driver.until(activity) { resultTexts(activity, 0).any { it.contains("橘子洲烟花重启（3）") } })
        val all = resultTexts(activity, 0)
        assertTrue(all.any { it.contains("直播｜橘子洲烟花重启（2）") })
        // Neither the unrelated story nor any text containing 湘江 may match the keyword 烟花.
        assertFalse(all.any { it.contains("全省经济运行稳中向好") || it.contains("湘江") })
        // the video page holds only the live item
        assertTrue(driver.until(activity) { resultTexts(activity, 2).any { it.contains("直播｜橘子洲烟花重启（2）") } })
        // The plain item found on the first page must not show on the video page.
        assertFalse(resultTexts(activity, 2).any { it.contains("橘子洲烟花重启（3）") })
        // no match: the list's empty state
        search(activity, "不存在的新闻")
        assertTrue(driver.until(activity) { resultTexts(activity, 0).contains("暂无内容") })
    }

    @Test
    fun theHistoryKeepsTheLastTenSearchesNewestFirst() {
        val activity = openSearch()
        val keywords = (1..11).map { "关键词$it" }
        // Eleven searches, one more than the history holds; each is followed by an idle so it is
        // recorded before the next.
        keywords.forEach { search(activity, it); idle() }
        // cleared field: back to the history
        activity.findViewById<EditText>(R.id.etSearch).setText("")
        idle()
        val chips = driver.texts(activity).filter { it.startsWith("关键词") }
        // The oldest search, 关键词1, has been dropped, and the rest show newest first: 关键词11, 关键词10,
        // down to 关键词2.
        assertEquals(keywords.drop(1).reversed(), chips)
        // a chip searches again; 清空 clears the history
        assertTrue(ScreenDump.tap(activity, "关键词5"))
        // The tapped chip's keyword must be the last one the server received.
        assertTrue(driver.until(activity) { TestServer.server.searches.last() == "关键词5" })
        // Clearing the field brings the history back so that 清空 can be tapped.
        activity.findViewById<EditText>(R.id.etSearch).setText("")
        assertTrue(ScreenDump.tap(activity, "清空"))
        idle()
        assertFalse(driver.texts(activity).any { it.startsWith("关键词") })
    }

    @Test
    fun aTappedResultOpensItsArticle() {
        val activity = openSearch()
        search(activity, "老手艺")
        assertTrue(driver.until(activity) { resultTexts(activity, 0).any { it.contains("这些老手艺有了新传人（3）") } })
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(activity, "这些老手艺有了新传人（3）"))
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, started.component!!.className)
        assertEquals("2643022", started.getStringExtra("newsID"))
    }

    @Test
    fun anEmptyKeywordIsRefusedWithoutARequest() {
        val activity = openSearch()
        val before = TestServer.server.searches.size
        search(activity, "")
        // A wait whose check is always false just runs the clock for its whole span, giving a
        // request time to go out if one were made.
        driver.until(activity, 6) { false }
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast())
        // The count of received searches is unchanged, so no request was sent.
        assertEquals(before, TestServer.server.searches.size)
    }

    @Test
    fun theChannelsVisitedBringTheirServicesAndFavouriteChannels() {
        val activity = openSearch(channel = "长沙")
        assertTrue(driver.until(activity) { driver.texts(activity).contains("社保查询") })
        val shown = driver.texts(activity)
        // The visited channel shows as a clickable entry under 常去频道.
        assertTrue(shown.toString(), shown.containsAll(listOf("常去频道", "长沙 (clickable)", "推荐服务", "公积金", "地铁出行")))
        assertFalse(shown.contains("赛事报名"))
        // a service opens its page
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(activity, "社保查询"))
        val started: Intent = shadowOf(app).nextStartedActivity
        // The service opens in the web page screen, with its address passed in the "url" extra.
        assertEquals(WebPageActivity::class.java.name, started.component!!.className)
        assertEquals("https://h5.app.example/service/#/pages/shebao/index", started.getStringExtra("url"))
    }
}
