/*
 * Checks the 湘江 channel's featured, video, portrait, sharp-comment and account cards, and that
 * following up a comment opens its article at the comments. Each test opens the channel with a
 * repeated tap. scrollToText then walks list indices 0 to 8 and waits for the wanted text after
 * each scroll, and each card's other texts are read from that same screen without scrolling
 * further.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 湘江 channel's featured cards, sharp comments and account recommendations (data/modules/2692-*.json). */
@RunWith(RobolectricTestRunner::class)
class JingXuanCardsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()

    @After
    fun leave() = driver.leave()

    private fun openChannel(): Activity {
        val main = driver.startMain()
        // Repeats the tap until the 湘江 tab is there to be tapped.
        assertTrue(driver.until(main) { ScreenDump.tap(main, "湘江") })
        return main
    }

    /** The texts on screen, without the role of clickable ones. */
    private fun shown(main: Activity) = driver.texts(main).map { it.removeSuffix(" (clickable)") }

    /** Scrolls the list index by index until [text] shows. */
    private fun scrollToText(main: Activity, text: String): Boolean =
        (0..8).any { index -> driver.scrollTo(main, index); driver.until(main) { shown(main).contains(text) } }

    @Test
    fun cardsDrawFromTheirModuleData() {
        val main = openChannel()
        // large: the carousel's cards, tagged titles
        assertTrue(scrollToText(main, "湘江精选"))
        // The tag stays part of the title on screen, so the title is matched with its 【热】 prefix.
        assertTrue(shown(main).containsAll(listOf("湘江新区科创走廊再添新地标", "【热】橘子洲焰火晚会本周六回归")))
        // small: video cards with their durations (95 s, 128 s)
        assertTrue(scrollToText(main, "湘江视频"))
        assertTrue(shown(main).containsAll(listOf("航拍：晨雾中的湘江大桥", "01:35", "02:08")))
        // vertical: posters with their titles (show_title)
        assertTrue(scrollToText(main, "湘江人物"))
        assertTrue(shown(main).containsAll(listOf("守护江豚的巡护员", "湘江边的老船工")))
        // sharp comments: commenter, comment, spice level from its score, the article it comments on
        assertTrue(scrollToText(main, "今日辣评"))
        // The article title is shown with five leading spaces and is matched with them, because
        // shown only removes the clickable suffix.
        assertTrue(shown(main).containsAll(listOf("湘江边的老李", "绿道修到家门口，晚饭后沿江走一圈，这才叫幸福感！", "4星辣度", "     湘江两岸绿道贯通", "我来跟评")))
        // account recommendations
        assertTrue(scrollToText(main, "湘江号推荐"))
        assertTrue(shown(main).containsAll(listOf("岳麓区发布", "湘江水情、汛情实时播报", "关注")))
    }

    @Test
    fun followingUpACommentOpensItsArticleAtTheComments() {
        val main = openChannel()
        assertTrue(scrollToText(main, "湘江边的老李"))
        // Clears earlier starts so the next started activity is the one from this tap.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "我来跟评"))
        // The start is posted, so the main looper is idled before the intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals("cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity", detail.component!!.className)
        // the article of the comment on that card (the carousel also composes the cards beside it)
        val articles = listOf("2692001", "2692002", "2692003").map { System.getProperty("app.api.host") + "news/page/$it.html" }
        assertTrue(detail.getStringExtra("url") in articles)
        // The false default makes a missing extra fail the check.
        assertTrue(detail.getBooleanExtra("scrollToComment", false))
    }
}
