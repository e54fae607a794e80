/*
 * Opens the short-video swipe player the way a news list card does and checks playback, swiping,
 * likes, the creator page and compilations against the test server. openFromNewsList starts the
 * main screen, waits for the 推荐 list, calls IntentUtil.open with a short-video router and builds
 * the BenVideoDetailActivity that this starts. find collects views of one type from the hierarchy.
 * playingPage and page map the vertical pager's child views to adapter positions through the
 * BenTiktok2Adapter.ViewHolder kept in each page's tag. titles reads video titles straight from
 * any BenCompilationAdapter on screen.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.VerticalViewPager
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.newslistfragment.adapter.BenTiktok2Adapter
import com.evnedor.wxhn.newslist.newslistfragment.adapter.BenCompilationAdapter
import com.evnedor.wxhn.newslist.newslistfragment.views.video.VideoViewModel
import com.example.benshipin.activity.BenCompilationActivity
import com.example.benshipin.activity.BenVideoDetailActivity
import com.like.LikeButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import xyz.doikki.videoplayer.player.VideoView

/** The short-video swipe player, reached from a video of the news list. */
@RunWith(RobolectricTestRunner::class)
class BenVideoTest {
    companion object {
        /** a short video of 推荐 */
        const val VIDEO = "短视频｜岳麓山下的晨读声"
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()

    @After
    fun leave() = driver.leave()

    /**
     * Includes v itself when it matches, then every descendant depth first, so matches nested
     * inside other matches are returned too.
     */
    private fun <T : View> find(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
                ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { find(g.getChildAt(it), type) } } ?: emptyList())

    /** The page the player's video view sits in. */
    private fun playingPage(pager: ViewPager): Int? =
        (0 until pager.childCount).map { pager.getChildAt(it) }
            .firstOrNull { find(it, VideoView::class.java).isNotEmpty() }?.let { (it.tag as BenTiktok2Adapter.ViewHolder).position }

    /**
     * first throws when no child holds that position, because the pager keeps only a few pages as
     * child views.
     */
    private fun page(pager: ViewPager, position: Int): View =
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { (it.tag as BenTiktok2Adapter.ViewHolder).position == position }

    private fun openFromNewsList(): Activity {
        // Every served video lasts a minute in Robolectric's media player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        val main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "推荐") })
        assertTrue(driver.until(main) { driver.texts(main).contains("一座城的烟火气") })
        // the short video is 推荐's third item, below this screen (the driver cannot scroll a lazy list):
        // its card's tap (VideoTitle) opens its router
        IntentUtil.open(main, BaseRouter().apply { newsType = NewsType.SHORT_VIDEO; newsId = "2643027"; classId = "2643"; title = VIDEO })
        // peekNextStartedActivity leaves the start in the queue, so the next line can take it.
        assertTrue(driver.until(main) { shadowOf(app).peekNextStartedActivity() != null })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BenVideoDetailActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(BenVideoDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun aVideoOfTheNewsListPlaysInTheSwipePlayerSwipingPlaysTheNextAndALikeIsCountedOnce() {
        val player = openFromNewsList()
        // single also checks that the player holds exactly one vertical pager.
        val pager = find(player.window.decorView, VerticalViewPager::class.java).single()
        // the tapped video first, playing
        assertTrue(driver.until(player) { driver.texts(player).contains(VIDEO) && playingPage(pager) == 0 })
        // then the server's short videos, newest first
        assertTrue(driver.until(player) { (pager.adapter?.count ?: 0) == 11 })
        // Setting currentItem swipes without a touch; the wait then follows the video view to page
        // 1.
        pager.currentItem = 1
        assertTrue(driver.until(player) { playingPage(pager) == 1 })
        val page = page(pager, 1)
        assertEquals("橘子洲头晨跑的人们", page.findViewById<TextView>(R.id.tv_title).text.toString())
        // a like is counted once
        val count = page.findViewById<TextView>(R.id.tv_zan)
        // The served like count before the click; one click adds one locally, making 1261, and
        // disables the button.
        assertEquals("1260", count.text.toString())
        val like = page.findViewById<LikeButton>(R.id.iv_zan)
        like.performClick()
        // The server counts like requests by video id.
        assertTrue(driver.until(player) { TestServer.server.likes["800101"] == 1 })
        assertEquals("1261", count.text.toString())
        assertFalse(like.isEnabled)
        // A second click on the disabled button, followed by until with 6 and a condition that
        // never holds, only lets time pass so a stray request could reach the server; the count
        // must still be 1.
        like.performClick()
        driver.until(player, 6) { false }
        assertEquals(1, TestServer.server.likes["800101"])
        // near the end the next page comes in
        pager.currentItem = 9
        assertTrue(driver.until(player) { (pager.adapter?.count ?: 0) == 15 })
    }

    /** The titles a list of short videos (the creator's works, a compilation) shows. */
    private fun titles(activity: Activity): List<String> =
        find(activity.window.decorView, RecyclerView::class.java).mapNotNull { it.adapter as? BenCompilationAdapter }
            .flatMap { a -> a.data.map { (it as VideoViewModel).title.toString() } }

    @Test
    fun theCreatorsAvatarOpensTheCreatorPageWithTheirWorks() {
        val player = openFromNewsList()
        val pager = find(player.window.decorView, VerticalViewPager::class.java).single()
        // The swipe list must hold the tapped video plus the server's ten before page 1 is chosen.
        assertTrue(driver.until(player) { (pager.adapter?.count ?: 0) == 11 })
        pager.currentItem = 1
        assertTrue(driver.until(player) { playingPage(pager) == 1 })
        // No new activity is awaited here; the creator's name and works are read from the player
        // activity itself.
        page(pager, 1).findViewById<View>(R.id.head_ll).performClick()
        assertTrue(driver.until(player) { driver.texts(player).contains("湘江观察") })
        assertTrue(driver.until(player) {
            titles(player) == listOf("橘子洲头晨跑的人们", "五一广场地铁站的早高峰", "湘江夜景灯光秀开场", "坡子街的老字号早餐", "凌晨的环卫工人")
        })
        // The count 5 matches the five works listed.
        assertTrue(driver.texts(player).contains("5"))
    }

    @Test
    fun theCompilationLabelListsTheCompilationsVideosAndOneOpensInThePlayer() {
        val player = openFromNewsList()
        val pager = find(player.window.decorView, VerticalViewPager::class.java).single()
        assertTrue(driver.until(player) { (pager.adapter?.count ?: 0) == 11 })
        // Page 3 is the video whose compilation label is clicked.
        pager.currentItem = 3
        assertTrue(driver.until(player) { playingPage(pager) == 3 })
        page(pager, 3).findViewById<View>(R.id.compilation_ll).performClick()
        assertTrue(driver.until(player) { shadowOf(app).peekNextStartedActivity() != null })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BenCompilationActivity::class.java.name, intent.component!!.className)
        val compilation = Robolectric.buildActivity(BenCompilationActivity::class.java, intent).setup().get()
        // The compilation's title is shown as soon as setup returns; its videos arrive later.
        assertTrue(driver.texts(compilation).contains("乡村振兴新图景"))
        assertTrue(driver.until(compilation) {
            titles(compilation) == listOf("浏阳河畔的稻田收割忙", "湘西苗寨的非遗银饰", "安化黑茶的制茶季", "洞庭湖的候鸟回来了")
        })
        val list = find(compilation.window.decorView, RecyclerView::class.java).single()
        // More than one child means the second row is laid out before its view holder is fetched.
        assertTrue(driver.until(compilation) { list.childCount > 1 })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(driver.until(compilation) { shadowOf(app).peekNextStartedActivity() != null })
        val second = Robolectric.buildActivity(BenVideoDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val secondPager = find(second.window.decorView, VerticalViewPager::class.java).single()
        // The new player opens at the tapped position 1 of the compilation, not at 0.
        assertTrue(driver.until(second) { playingPage(secondPager) == 1 })
        assertEquals("湘西苗寨的非遗银饰", page(secondPager, 1).findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
