/*
 * Tests the AI chat page, reached the way a user reaches it: home list, then article, then the
 * expanded AI summary, then its chat link. Each page is built by hand from the intent the previous
 * tap recorded, and its controller is kept in pages. After each test the pages are torn down
 * newest first. The test server records every question it receives, and the tests compare against
 * that record to prove what was, or was not, sent.
 */
package cn.com.elrotor.mobile.xhnnews.aichat

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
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

@RunWith(RobolectricTestRunner::class)
class AiChatTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun leave() {
        // Reversed so the chat page is destroyed before the article page that started it.
        pages.reversed().forEach { it.pause().stop().destroy() }
        driver.leave()
        // Cleared so a voice text set by one test never reaches the next.
        System.clearProperty("speech.asr.text")
    }

    /** Signed in, opens the article from the home list and its AI summary's 与小辣萌聊一聊. */
    private fun openChat(): AiChatActivity {
        // commit writes synchronously, so the token is stored before main starts and the chat
        // opens signed in.
        app.getSharedPreferences(SharedPreferencesTools.USER_INFO_PREFS, 0).edit().putString("oauth_token", "token-5678").commit()
        val main = driver.startMain()
        assertTrue(driver.until(main) { driver.scrollTo(main, 0) && driver.texts(main).contains("湖南推进新型工业化") })
        assertTrue(ScreenDump.tap(main, "湖南推进新型工业化"))
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric does not launch started activities itself; setup takes the recorded intent
        // through create, start and resume.
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        assertTrue(driver.until(detail) { driver.texts(detail).contains("以下摘要由AI根据原文生成") })
        assertTrue(ScreenDump.tap(detail, "以下摘要由AI根据原文生成"))
        assertTrue(driver.until(detail) { driver.texts(detail).contains("与小辣萌聊一聊") })
        assertTrue(ScreenDump.tap(detail, "与小辣萌聊一聊"))
        val chat = Robolectric.buildActivity(AiChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        // the agent's name and welcome, and the suggested questions
        assertTrue(driver.until(chat) { driver.texts(chat).containsAll(listOf("小辣萌", "全省经济运行稳中向好")) && driver.texts(chat).any { it.startsWith("你好，我是小辣萌") } })
        return chat
    }

    private fun node(chat: AiChatActivity, text: String): SemanticsNode? {
        // Matches a node whose Text list holds an entry equal to text, or whose EditableText
        // equals it, searching children depth-first through the unmerged tree so inner nodes are
        // seen on their own.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                node.config.getOrNull(SemanticsProperties.EditableText)?.text == text) node
            else node.children.firstNotNullOfOrNull { find(it) }
        fun walk(v: View): SemanticsNode? = when (v) {
            is RootForTest -> find(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { walk(v.getChildAt(it)) }
            else -> null
        }
        // Walks the view tree to each Compose root and returns the first match, or null when none
        // has the text.
        return walk(chat.window.decorView)
    }

    private fun answered(chat: AiChatActivity, sentence: String) =
        driver.until(chat) { driver.texts(chat).any { it.contains(sentence) } }

    @Test
    fun aQuestionIsAnsweredFromTheMatchingArticleAnEmptyOneIsNotSentAndClearEmptiesTheList() {
        val chat = openChat()
        // The count before tapping 发送 with an empty input, so any question sent by that tap would
        // raise it.
        val asked = TestServer.server.questions.size
        assertTrue(ScreenDump.tap(chat, "发送"))
        // A real-time pause lets a request made off the main thread reach the server before the
        // count is compared.
        Thread.sleep(300)
        assertTrue(driver.until(chat) { true })
        assertEquals(asked, TestServer.server.questions.size)
        // typed into the input bar and sent
        node(chat, "")!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("长株潭一体化有哪些进展"))
        assertTrue(ScreenDump.tap(chat, "发送"))
        assertTrue(answered(chat, "长株潭一体化发展迈出新步伐，三市在交通互联、产业协同、公共服务共享等方面取得积极进展。"))
        assertEquals("长株潭一体化有哪些进展", TestServer.server.questions.last())
        val answer = driver.texts(chat).first { it.contains("三市在交通互联") }
        // the Markdown drawn: the list's number, the title without its ** marks
        assertTrue(answer, answer.contains("1. 长株潭一体化迈出新步伐（头条）：") && !answer.contains("**"))
        assertTrue(ScreenDump.tap(chat, "清空对话"))
        assertTrue(driver.until(chat) { driver.texts(chat).none { it.contains("三市在交通互联") || it == "长株潭一体化有哪些进展" } })
    }

    @Test
    fun heldVoiceInputIsRecognisedAndSentAsAQuestion() {
        val chat = openChat()
        // The property holds the text the recognition is to yield; the server must later receive
        // exactly this text as the question.
        System.setProperty("speech.asr.text", "新型工业化进展如何")
        assertTrue(ScreenDump.tap(chat, "语音"))
        assertTrue(driver.until(chat) { node(chat, "按住 说话") != null })
        // Bounds in window coordinates match the decor view's, so the touch below lands at the
        // button's centre.
        val bounds = node(chat, "按住 说话")!!.boundsInWindow
        val root = chat.window.decorView
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bounds.center.x, bounds.center.y, 0))
        assertTrue(driver.until(chat) { driver.texts(chat).contains("正在聆听，松开发送") })
        // The up event keeps the down time of the press, making it one gesture; releasing ends
        // listening and sends.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, bounds.center.x, bounds.center.y, 0))
        assertTrue(answered(chat, "湖南把推进新型工业化作为现代化建设的关键任务"))
        assertEquals("新型工业化进展如何", TestServer.server.questions.last())
        // The listening hint must be gone once the question has been answered.
        assertFalse(driver.texts(chat).contains("正在聆听，松开发送"))
    }
}
