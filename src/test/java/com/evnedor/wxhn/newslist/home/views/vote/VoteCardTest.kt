/*
 * Checks the 长沙 channel's countdown card and its PK and multi-option vote cards against the votes
 * and likes the test server records. openCard starts the app, opens the channel and scrolls to a
 * text. Expected counts are the module's base numbers plus what the shared server has already
 * recorded, so the checks hold whatever tests ran earlier. The vote tests call driver.leave and
 * open the card again to check that the voted state survives a fresh list.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The 长沙 channel's countdown and vote cards (stubs/server/data/modules, 2388 orders 20, 30, 31). */
@RunWith(RobolectricTestRunner::class)
class VoteCardTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    /**
     * Read on each use; the tests read its likes and votes maps, keyed by card id.
     */
    private val server get() = TestServer.server

    @After
    fun leave() = driver.leave()

    /** the texts on screen (the card titles begin with spaces after their icon) */
    private fun texts(main: Activity) = driver.texts(main).map { it.trim() }

    /** Opens the 长沙 channel and scrolls to [text]. */
    private fun openCard(text: String): Activity {
        val main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "长沙") })
        scrollToText(main, text)
        return main
    }

    /** Scrolls the list index by index until [text] shows (other cards share the channel). */
    private fun scrollToText(main: Activity, text: String) {
        // For each index 0 to 40 it first waits until the scroll succeeds, then waits for the
        // text, with polls capping that wait at six checks. The final contains check is needed
        // because the wait also ends when the cap is reached.
        assertTrue("$text shows", (0..40).any { i ->
            var polls = 0
            driver.until(main) { runCatching { driver.scrollTo(main, i) }.getOrDefault(false) } &&
                    driver.until(main) { ++polls > 5 || texts(main).contains(text) } && texts(main).contains(text)
        })
    }

    /** Runs the app until [done] holds (the driver's wait). */
    private fun until(main: Activity, done: () -> Boolean) = driver.until(main, done = done)

    @Test
    fun countdownAndVoteCardsDrawFromTheirModuleData() {
        val main = openCard("2027长沙马拉松开跑倒计时")
        // ends_in_days 12.3: 12 days and 7 hours left, one tile a digit
        val countdown = texts(main)
        assertTrue(countdown.containsAll(listOf("倒计时", "1", "2", "天", "0", "7", "小时")))
        // a tap on the countdown opens its news
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "2027长沙马拉松开跑倒计时"))
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals("cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity", detail.component!!.className)
        assertEquals("2388801", detail.getStringExtra("newsID"))
        // the PK card: title, description, both sides, the original article, time left, like and comment counts
        scrollToText(main, "湘江夜游航线调整方案公开征求意见")
        val pk = texts(main)
        // 36 is the card's own like count, and the likes the server recorded for v2388901 in
        // earlier tests are added, e.g. one earlier like gives 37.
        val likes = 36 + (server.likes["v2388901"] ?: 0)
        assertTrue(pk.containsAll(listOf("湘江夜游航线该不该延长到橘子洲以南？", "支持延长", "维持现状", "湘江夜游航线调整方案公开征求意见", "$likes", "12")))
        // Either 11 or 12 hours passes.
        assertTrue(pk.any { it.matches(Regex("4天1[12]小时后结束")) })
        // the "original article" link opens the article
        shadowOf(app).clearNextStartedActivities()
        // The link's text carries two leading spaces, so the tap names it with them, though texts
        // trims them for matching.
        assertTrue(ScreenDump.tap(main, "  湘江夜游航线调整方案公开征求意见"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2388011", shadowOf(app).nextStartedActivity.getStringExtra("newsID"))
        // the multi-option card lists its options under a multiple-choice submit button
        scrollToText(main, "城市更新，你最希望家门口添哪些设施？")
        assertTrue(until(main) { texts(main).contains("提交投票（多选）") })
        assertTrue(texts(main).containsAll(listOf("口袋公园", "社区食堂", "充电桩", "适老化电梯", "提交投票（多选）")))
    }

    @Test
    fun submittingChosenOptionsPostsTheVoteAndShowsTheReturnedCounts() {
        val main = openCard("城市更新，你最希望家门口添哪些设施？")
        until(main) { texts(main).contains("提交投票（多选）") }
        // Counts the votes already recorded, so the check looks only for this one.
        val before = server.votes["2388902"]?.size ?: 0
        assertTrue(ScreenDump.tap(main, "口袋公园"))
        assertTrue(ScreenDump.tap(main, "适老化电梯"))
        assertTrue(ScreenDump.tap(main, "提交投票（多选）"))
        // the server recorded the vote, and the card shows the counts it answered
        assertTrue(until(main) { server.votes["2388902"]?.size == before + 1 })
        // The two taps send option ids 11 and 14, in tap order.
        assertEquals(listOf("11", "14"), server.votes["2388902"]!!.last())
        val votes = server.votes["2388902"]!!
        // Each base count grows by the recorded votes that contain that option; with only this
        // vote, 842+1, 615 and 733+1 give 843票, 615票 and 734票.
        val counts = listOf(842 + votes.count { "11" in it }, 615 + votes.count { "12" in it }, 733 + votes.count { "14" in it })
        assertTrue(until(main) { texts(main).containsAll(counts.map { "${it}票" } + "感谢参与") })
        assertFalse(texts(main).contains("提交投票（多选）"))
        // a second vote is refused: back in the list later, the card shows the results without a submit button
        driver.leave()
        val again = openCard("城市更新，你最希望家门口添哪些设施？")
        assertTrue(until(again) { texts(again).containsAll(counts.map { "${it}票" } + "感谢参与") })
        assertFalse(texts(again).contains("提交投票（多选）"))
        ScreenDump.tap(again, "口袋公园")
        // A condition that is never true makes the wait run its full length, so a refused tap has
        // time to reach the server before the count is checked.
        driver.until(again, 6) { false }
        assertEquals(before + 1, server.votes["2388902"]!!.size)
    }

    @Test
    fun tappingASideOfThePkCardVotesAndShowsThePercentages() {
        val main = openCard("支持延长")
        val before = server.votes["2388901"]?.size ?: 0
        assertTrue(ScreenDump.tap(main, "支持延长"))
        assertTrue(until(main) { server.votes["2388901"]?.size == before + 1 })
        assertEquals(listOf("1"), server.votes["2388901"]!!.last())
        val votes = server.votes["2388901"]!!
        val yes = 1260 + votes.count { "1" in it }
        val no = 540 + votes.count { "2" in it }
        // Worked with only this vote: yes is 1261 and no is 540, a total of 1801, which rounds to
        // 70% and 30%.
        val percents = listOf("${Math.round(yes * 100f / (yes + no))}%", "${Math.round(no * 100f / (yes + no))}%")
        assertTrue(until(main) { texts(main).containsAll(percents) })
        // the other side takes no second vote, and the card stays voted when the list is shown again
        ScreenDump.tap(main, "维持现状")
        driver.leave()
        val again = openCard("湘江夜游航线该不该延长到橘子洲以南？")
        assertTrue(until(again) { texts(again).containsAll(percents) })
        // The tap must report failure once the card is shown as voted.
        assertFalse(ScreenDump.tap(again, "维持现状"))
        assertEquals(before + 1, server.votes["2388901"]!!.size)
    }

    @Test
    fun likingTheVoteCardSendsTheLike() {
        val main = openCard("湘江夜游航线该不该延长到橘子洲以南？")
        val likes = 36 + (server.likes["v2388901"] ?: 0)
        until(main) { texts(main).contains("$likes") }
        assertTrue(ScreenDump.tap(main, "bottom_zan"))
        // the server counts the like; the card counts it at once
        assertTrue(until(main) { server.likes["v2388901"] == likes - 35 && texts(main).contains("${likes + 1}") })
    }
}
