/*
 * Opens the 视听 tab from the main screen and tests its pages against the test server: the live
 * carousel and live list, the witness grid with its two orders, comments and playback, and the
 * vertical video feed with paging and commenting. NewsListDriver starts the main screen, polls
 * with until, reads screen text and tears activities down in leave. openPage fixes the length of
 * served videos, waits for the tab row, idles one more second and taps the requested tab, so each
 * test begins on its page and waits for that page's content itself. scrollFeedTo turns the Compose
 * pager through its semantics scroll action.
 */
package cn.com.elrotor.mobile.xhnmedia

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import cn.com.elrotor.mobile.videoplayer.XhnVideoView
import cn.com.elrotor.mobile.xhnmedia.witness.detail.WitnessDetailActivity
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnmedia.live.ui.living.VideoLivingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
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
    /**
     * JUnit makes a new instance for each test, so the activities this driver tracks belong to the
     * current test alone.
     */
    private val driver = NewsListDriver()
    /**
     * done is passed by name because the driver's until takes a further parameter before it, which
     * is left at its default here.
     */
    private fun until(activity: Activity, done: () -> Boolean) = driver.until(activity, done = done)
    private fun texts(activity: Activity) = driver.texts(activity)

    @org.junit.After
    fun leave() = driver.leave()

    private fun openPage(tab: String): Activity {
        // Robolectric's media player: every served video lasts a minute (the 视频 page plays as the tab opens)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val main = driver.startMain()
        // The tap is retried until it succeeds, because the bottom bar may not be drawn yet.
        assertTrue(until(main) { ScreenDump.tap(main, "视听") })
        // the tab row is laid out before a user sees it
        assertTrue(until(main) { texts(main).contains("目击者") })
        // One more simulated second lets the tab row settle before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // tap returns false when the label is absent; the caller then waits for the page's own
        // content.
        assertTrue(ScreenDump.tap(main, tab))
        return main
    }

    @Test
    fun livePageShowsTheLivesNowOnAndOpensTheirList() {
        val main = openPage("直播")
        // the carousel turns every 5 s: one of the served lives is shown
        val lives = listOf("湘江两岸春色如画：长沙橘子洲实景慢游", "2026湖南乡村振兴成果展开幕式", "张家界天门山云海日出直播", "岳阳楼洞庭湖生态保护现场连线")
        // Driver texts can end with a bracketed marker such as " (clickable)". substringBefore
        // removes it before a live title is matched; a text without the marker stays whole.
        assertTrue(until(main) { texts(main).containsAll(listOf("正在直播", "4场 >", "点击进入直播间", "直播中")) && texts(main).any { it.substringBefore(" (") in lives } })
        // the header opens the live list screen of the block's module
        assertTrue(ScreenDump.tap(main, "4场 >"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoLivingActivity::class.java.name, intent.component!!.className)
        // The header starts VideoLivingActivity for the block's module, passed as module_id.
        assertEquals("shiting_live", intent.getStringExtra("module_id"))
        val list = Robolectric.buildActivity(VideoLivingActivity::class.java, intent).setup().get()
        // Only the first two titles are required, so the list need not show all four at once.
        assertTrue(until(list) { texts(list).containsAll(lives.take(2)) })
    }

    @Test
    fun witnessGridShowsTheNewestReloadsInTheHottestOrderAndOpensAVideo() {
        val main = openPage("目击者")
        assertTrue(until(main) { texts(main).containsAll(listOf("最新 (clickable)", "最热 (clickable)", "暴雨过后长沙街头积水清排", "湘江边的老李")) })
        // The newest order is the default; a video that appears only in the hottest order must not
        // show yet.
        assertFalse(texts(main).contains("湘潭窑湾夜市开市"))
        // the hottest order puts the most liked first (196 and 188 likes)
        assertTrue(ScreenDump.tap(main, "最热"))
        assertTrue(until(main) { texts(main).containsAll(listOf("社区志愿者为独居老人送餐", "196", "湘潭窑湾夜市开市", "188")) })
        // After the switch to the hottest order, the newest order's first video is gone from the
        // grid.
        assertFalse(texts(main).contains("暴雨过后长沙街头积水清排"))
        // a tap opens the witness video page at that video, which plays
        assertTrue(ScreenDump.tap(main, "社区志愿者为独居老人送餐"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WitnessDetailActivity::class.java.name, intent.component!!.className)
        // The tapped video is first in the hottest order, and the intent carries order "1".
        assertEquals("1", intent.getStringExtra("order"))
        val detail = Robolectric.buildActivity(WitnessDetailActivity::class.java, intent).setup().get()
        assertTrue(until(detail) { texts(detail).containsAll(listOf("社区志愿者为独居老人送餐", "@湘江边的老李", "196")) })
        // Collects every XhnVideoView under a view, depth first; the children of a video view are
        // not searched.
        fun videoViews(v: View): List<XhnVideoView> = if (v is XhnVideoView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { videoViews(g.getChildAt(it)) } } ?: emptyList()
        // Polls until a video view inside the detail page reports that it is playing.
        assertTrue(until(detail) { videoViews(detail.window.decorView).any { it.isPlaying } })
    }

    @Test
    fun witnessCommentsListAPostedCommentAndTheReplies() {
        val main = openPage("目击者")
        assertTrue(until(main) { texts(main).contains("暴雨过后长沙街头积水清排") })
        assertTrue(ScreenDump.tap(main, "暴雨过后长沙街头积水清排"))
        val detail = Robolectric.buildActivity(WitnessDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // the comment count opens the comment list: two comments and a reply
        assertTrue(until(detail) { ScreenDump.tap(detail, "3") })
        assertTrue(until(detail) { texts(detail).containsAll(listOf("3条评论", "排水工人一夜没合眼，早上路面就通了。", "查看1条回复")) })
        // write a comment: it is posted and listed first
        assertTrue(ScreenDump.tap(detail, "留下你的评论..."))
        // The editor appears only after the tap, so the test waits for R.id.editContent before
        // typing.
        assertTrue(until(detail) { detail.findViewById<EditText>(R.id.editContent) != null })
        detail.findViewById<EditText>(R.id.editContent).setText("清排及时，上班路上没耽误")
        assertTrue(ScreenDump.tap(detail, "发布"))
        // Posting raises the count from 3 to 4 and lists the new comment under the name 新湖南网友.
        assertTrue(until(detail) { texts(detail).containsAll(listOf("4条评论", "清排及时，上班路上没耽误", "新湖南网友")) })
        // the replies of a comment
        assertTrue(ScreenDump.tap(detail, "查看1条回复"))
        assertTrue(until(detail) { texts(detail).containsAll(listOf("1条回复", "回复@岳麓山下：是的，凌晨三点还在抽水。")) })
    }

    @Test
    fun videoFeedPlaysTheVisibleVideoAndLoadsMoreAtTheLast() {
        val main = openPage("视频")
        assertTrue(until(main) { texts(main).containsAll(listOf("重点项目集中开工 (clickable)", "头条 (clickable)", "纯净")) })
        fun videoViews(v: View): List<XhnVideoView> = if (v is XhnVideoView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { videoViews(g.getChildAt(it)) } } ?: emptyList()
        // Polls until the visible video of the feed is playing.
        assertTrue(until(main) { videoViews(main.window.decorView).any { it.isPlaying } })
        // the played video is in the reading history
        assertTrue(SharedPreferencesTools.getNewsList().orEmpty().contains("重点项目集中开工"))
        // the last of the first ten loads the next videos after it
        assertTrue(until(main) { scrollFeedTo(main, 9) })
        assertTrue(until(main) { texts(main).contains("滨江步道夜景提质（2） (clickable)") })
        // the pager has the next videos once the server answers
        assertTrue(until(main) { runCatching { scrollFeedTo(main, 11) }.getOrDefault(false) })
        assertTrue(until(main) { texts(main).contains("体育公园开放（2） (clickable)") && videoViews(main.window.decorView).any { it.isPlaying } })
    }

    @Test
    fun videoFeedCommentButtonPostsACommentOnTheVideo() {
        val main = openPage("视频")
        // a signed-in user: the token kept at sign-in
        app.getSharedPreferences(SharedPreferencesTools.USER_INFO_PREFS, 0).edit().putString("oauth_token", "token-5678").commit()
        assertTrue(until(main) { texts(main).contains("重点项目集中开工 (clickable)") })
        // the comment button (the video's comment count) opens the comment popup
        assertTrue(until(main) { ScreenDump.tap(main, "0") })
        // The popup's editor comes from the common module's resources, not this module's R.
        assertTrue(until(main) { main.findViewById<EditText>(cn.com.elrotor.mobile.common.R.id.edit_content) != null })
        main.findViewById<EditText>(cn.com.elrotor.mobile.common.R.id.edit_content).setText("工地上的师傅们辛苦了")
        assertTrue(ScreenDump.tap(main, "发布"))
        // The server keeps posted comments by video id; single also checks that exactly one
        // comment was posted.
        assertTrue(until(main) { TestServer.server.comments["1009"] != null })
        assertEquals("工地上的师傅们辛苦了", TestServer.server.comments["1009"]!!.single().get("content").asString)
    }

    /** Turns the video feed's vertical pager (the list whose pages show 纯净) to [index]. */
    private fun scrollFeedTo(activity: Activity, index: Int): Boolean {
        // Matches text on the node itself or anywhere below it.
        fun shows(node: SemanticsNode, text: String): Boolean =
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || node.children.any { shows(it, text) }
        fun find(node: SemanticsNode): Boolean {
            val action = node.config.getOrNull(SemanticsActions.ScrollToIndex)
            // A node is taken only when it has a ScrollToIndex action, a vertical scroll range and
            // 纯净 somewhere below it; its action's Boolean result is returned. If no node
            // qualifies, the search returns false.
            if (action?.action != null && node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && shows(node, "纯净")) {
                return action.action!!.invoke(index)
            }
            return node.children.any { find(it) }
        }
        // Compose content is found as views that implement RootForTest, and its unmerged semantics
        // tree is searched; any stops at the first root whose scroll succeeds.
        fun walk(v: View): Boolean = when (v) {
            is RootForTest -> find(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).any { walk(v.getChildAt(it)) }
            else -> false
        }
        return walk(activity.window.decorView)
    }
}
