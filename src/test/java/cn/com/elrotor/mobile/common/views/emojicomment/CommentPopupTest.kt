package cn.com.elrotor.mobile.common.views.emojicomment

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.commonview.comment.model.CommentModel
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

@RunWith(RobolectricTestRunner::class)
class CommentPopupTest {
    private val driver = NewsListDriver()

    @After
    fun leave() = driver.leave()

    /** The popup as the article page opens it: what it sends goes to CommentModel.addComment. */
    @Test
    fun aCommentWithAnEmojiIsPostedAndAnEmptyOneIsRefused() {
        val main = driver.startMain()
        val answers = mutableListOf<String?>()
        // the emoji config is loaded at start
        assertTrue(driver.until(main) { EmojiConfigInstance.config?.getData() != null })
        CommentDialogV2.show(main, callback = object : IEmojiCommentCallback {
            override fun onSubmit(content: String, gif: String) {
                CommentModel().addComment("1001", content, "0", gif, object : MvvmNetworkObserver<VocBaseResponse>() {
                    override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) { answers.add(t.message) }
                    override fun onFailure(e: ResponseThrowable) { answers.add(e.message) }
                })
            }

            override fun dismiss() {}
        })
        assertTrue(driver.until(main) { main.findViewById<EditText>(R.id.edit_content) != null })
        // nothing typed: 发布 sends nothing and the popup stays
        assertTrue(ScreenDump.tap(main, "发布"))
        assertTrue(answers.isEmpty() && TestServer.server.comments["1001"] == null)
        assertTrue(CommentDialogV2.dialogShown)
        // typed text and an emoji from the emoji keyboard
        val edit = main.findViewById<EditText>(R.id.edit_content)
        edit.setText("湘江两岸的灯光真美")
        assertTrue(main.findViewById<android.view.View>(R.id.btnEmoji).performClick())
        val pager = main.findViewById<ViewPager>(R.id.mViewPager)
        assertTrue(driver.until(main) { ((pager.getChildAt(0) as? RecyclerView)?.childCount ?: 0) > 0 })
        val grid = pager.getChildAt(0) as RecyclerView
        grid.getChildAt(7).performClick()
        assertTrue(ScreenDump.tap(main, "发布"))
        assertTrue(driver.until(main) { answers.isNotEmpty() })
        assertEquals("评论成功", answers[0])
        assertEquals("湘江两岸的灯光真美\uD83D\uDC4D", TestServer.server.comments["1001"]!!.single().get("content").asString)
        assertFalse(CommentDialogV2.dialogShown)
    }
}
