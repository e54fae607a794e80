/*
 * Robolectric tests of the 湘江 channel's cards. Each test starts the main screen through the
 * driver, opens the channel and scrolls it until the wanted texts have shown. It then checks
 * either that every expected text appeared or that taps on a card start the expected activities.
 * The field index carries the last scroll position from openXiangjiangUntil into the retry loop of
 * the tap test, so that helper must run first.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The theme card and the five special-topic (专题) card layouts of the 湘江 channel. */
@RunWith(RobolectricTestRunner::class)
class ZhuantiCardsTest {
    private val driver = NewsListDriver()
    /**
     * This is a getter, read on each use; the tap test passes it to shadowOf to read and clear the
     * activities the app started.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun leave() = driver.leave()

    /** The list index scrolled to last. */
    private var index = 0

    /** Opens 湘江 and scrolls the list index by index until [texts] all showed; returns what showed. */
    private fun openXiangjiangUntil(main: Activity, texts: List<String>): Set<String> {
        // The test stops here unless the driver's wait ends with the 湘江 tab tapped.
        assertTrue(driver.until(main) { ScreenDump.tap(main, "湘江") })
        // the channel's page has come when one of the cards shows (or, with other cards first, after a while)
        driver.until(main) { driver.texts(main).any { it in texts } }
        // Texts are collected across every scroll position, so a card that has scrolled off again
        // still counts.
        val seen = HashSet<String>()
        for (i in 0..20) {
            index = i
            // The loop stops at the first index the driver cannot scroll to, whether scrollTo
            // throws or returns anything but true; index keeps that position.
            if (runCatching { driver.scrollTo(main, index) }.getOrDefault(false) != true) break
            var rounds = 0
            // Each call adds the texts now shown, with the " (clickable)" suffix removed. The
            // check passes once all texts are in, or on the fourth call, since ++rounds reaches 4
            // > 3. If the driver keeps calling it, one position gets at most four looks, and a
            // card still composing on the third look can be caught on the fourth.
            driver.until(main) { seen.addAll(driver.texts(main).map { it.removeSuffix(" (clickable)") }); seen.containsAll(texts) || ++rounds > 3 }
            // The loop ends as soon as every text has been seen; otherwise it tries the next
            // index, up to 20.
            if (seen.containsAll(texts)) break
        }
        return seen
    }

    @Test
    fun cardsDrawFromTheirModuleData() {
        val main = driver.startMain()
        val expected = listOf(
            // theme: title, article count, a comment pill, an article of the row
            "守护一江碧水", "36篇", "岸边的白鹭越来越多了", "湘江干流水质连续五年保持Ⅱ类",
            // single picture row: title, an article with its channel and video duration (95 s)
            "一江碧水向北流——湘江生态修复纪实", "衡阳段：蒸水入湘处重现鱼翔浅底", "衡阳", "01:35",
            // article + big picture: title, picture caption, article lines
            "湘江新区十年：从一片滩涂到创新高地", "航拍湘江新区：高楼林立 绿意盎然", "湘江科学城首批重大项目开工",
            // article card: first article's headline and duration (128 s), the card's title, the collection's count
            "两千吨级货轮直达城陵矶港", "02:08", "湘江航运这十年", "共18篇资讯",
            // big picture: title and article lines
            "湘江流域防汛抗旱进行时", "湘江长沙站水位回落至警戒线以下",
            // timeline: its first and last entries
            "二期工程全线贯通，千吨级船舶可常年通航", "湘江二级航道二期工程开工",
        )
        val seen = openXiangjiangUntil(main, expected)
        // Comparing against an empty list makes a failure print exactly the expected texts that
        // never showed.
        assertEquals(emptyList<String>(), expected.filterNot { it in seen })
    }

    /** A real finger tap at the middle of the node showing [text]. */
    private fun touch(activity: Activity, text: String): Boolean {
        // the node laid out on screen (a list also composes items it does not place)
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && node.boundsInWindow.height > 0) node
            else node.children.firstNotNullOfOrNull { find(it) }
        // Searches the view tree depth-first for the first Compose root whose semantics tree holds
        // the laid-out node.
        fun root(v: View): View? = if (v is RootForTest && find(v.semanticsOwner.unmergedRootSemanticsNode) != null) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // When no root holds the node, the text is not placed yet; the caller then scrolls and
        // tries again.
        val view = root(activity.window.decorView) ?: return false
        val bounds = find((view as RootForTest).semanticsOwner.unmergedRootSemanticsNode)!!.boundsInWindow
        // Semantics bounds are in window coordinates, so subtracting the view's own window offset
        // gives the view-local point that dispatchTouchEvent expects. For example, a centre at
        // (200, 900) in a view placed at (0, 150) becomes (200, 750).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = bounds.center.x - at[0]
        val y = bounds.center.y - at[1]
        val start = SystemClock.uptimeMillis()
        // A down, then an up 50 ms later at the same point and with the same down time, makes a
        // tap; each event is recycled after it is dispatched.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            MotionEvent.obtain(start, start + i * 50L, action, x, y, 0).also { view.dispatchTouchEvent(it); it.recycle() }
        }
        // Runs the main looper's queued work, so the click's results, such as a started activity,
        // are in place when this returns.
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    @Test
    fun bigPictureOpensItsOwnLinkAndTheTitleOpensTheTopic() {
        val main = driver.startMain()
        openXiangjiangUntil(main, listOf("航拍湘江新区：高楼林立 绿意盎然"))
        // Drops the activities started while the channel opened, so nextStartedActivity below is
        // the one the picture tap starts.
        shadowOf(app).clearNextStartedActivities()
        // the caption lies over the picture: a tap there reaches the picture (the list may have composed the card before placing it)
        var tries = 0
        // Allows up to three more scrolls, each one position further on from where
        // openXiangjiangUntil stopped. After three failed retries the loop ends and the assertions
        // below fail.
        while (!touch(main, "航拍湘江新区：高楼林立 绿意盎然") && tries++ < 3) {
            driver.scrollTo(main, ++index)
            var rounds = 0
            // The driver's wait passes on its third call, which gives the list time to settle
            // after the scroll.
            driver.until(main) { ++rounds > 2 }
        }
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        // The expected URL is the app.api.host property with its trailing slash trimmed, so
        // exactly one slash separates the base from the page path.
        assertEquals(System.getProperty("app.api.host")!!.trimEnd('/') + "/news/page/2692800.html", page.getStringExtra("url"))
        // the card is read now
        assertTrue(SharedPreferencesTools.isNewsRead("zt2692080"))
        // the title opens the topic page itself
        assertTrue(ScreenDump.tap(main, "湘江新区十年：从一片滩涂到创新高地"))
        // Runs the title tap's queued work, so the topic page's start is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val topic = shadowOf(app).nextStartedActivity
        assertEquals("cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiActivity", topic.component!!.className)
        assertEquals("zt2692080", topic.getStringExtra("id"))
    }
}
