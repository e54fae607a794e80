/*
 * Posts a comment from an article page through the comment popup, first with nothing typed and
 * then with text plus one emoji. It checks what TestServer recorded under key 1004 and what the
 * comment list shows. Sign-in is simulated by writing a token into the user info preferences. The
 * detail page is built from the intent that the tap on the news list recorded.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class CommentPopupTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    /**
     * Set only once the article page is built, so leave tears down only what exists when a test
     * fails early.
     */
    private var page: ActivityController<NewsDetailActivity>? = null

    @After
    fun leave() {
        page?.pause()?.stop()?.destroy()
        driver.leave()
    }

    @Test
    fun aCommentWrittenOnTheArticlePageIsPostedAndListedAndAnEmptyOneIsRefused() {
        val main = driver.startMain()
        // a signed-in user (the sign-in screens are not built): the token kept at sign-in
        app.getSharedPreferences(SharedPreferencesTools.USER_INFO_PREFS, 0).edit().putString("oauth_token", "token-5678").commit()
        assertTrue(driver.until(main) { driver.scrollTo(main, 3) && driver.texts(main).contains("乡村振兴示范村建设提速") })
        assertTrue(ScreenDump.tap(main, "乡村振兴示范村建设提速"))
        shadowOf(Looper.getMainLooper()).idle()
        page = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val detail = page!!.get()
        assertTrue(driver.until(detail) { driver.texts(detail).containsAll(listOf("乡村振兴示范村建设提速", "说点什么吧")) && EmojiConfigInstance.config != null })
        assertTrue(ScreenDump.tap(detail, "说点什么吧"))
        assertTrue(driver.until(detail) { detail.findViewById<EditText>(R.id.edit_content) != null })
        // nothing typed: 发布 sends nothing and the popup stays
        assertTrue(ScreenDump.tap(detail, "发布"))
        // Both must hold: the server got nothing under 1004 and the popup is still shown.
        assertTrue(TestServer.server.comments["1004"] == null && CommentDialogV2.dialogShown)
        // typed text and an emoji from the emoji keyboard
        detail.findViewById<EditText>(R.id.edit_content).setText("示范村建得真好")
        assertTrue(detail.findViewById<View>(R.id.btnEmoji).performClick())
        val pager = detail.findViewById<ViewPager>(R.id.mViewPager)
        // Waits until the first emoji page has more than 7 cells, so the child at index 7 exists.
        assertTrue(driver.until(detail) { ((pager.getChildAt(0) as? RecyclerView)?.childCount ?: 0) > 7 })
        (pager.getChildAt(0) as RecyclerView).getChildAt(7).performClick()
        assertTrue(ScreenDump.tap(detail, "发布"))
        // posted, and listed under the article
        assertTrue(driver.until(detail) { TestServer.server.comments["1004"] != null })
        // single makes a second posted comment fail the test. The content is the typed text
        // followed by the surrogate pair of the tapped emoji.
        assertEquals("示范村建得真好\uD83D\uDC4D", TestServer.server.comments["1004"]!!.single().get("content").asString)
        assertFalse(CommentDialogV2.dialogShown)
        val list = detail.findViewById<RecyclerView>(cn.com.elrotor.mobile.xhnnews.R.id.recycler_view)
        // Scrolls to the last item before each check so that row is laid out and its text can be
        // found.
        assertTrue(driver.until(detail) { list.scrollToPosition(list.adapter!!.itemCount - 1); driver.texts(detail).contains("示范村建得真好\uD83D\uDC4D") })
    }
}
