/*
 * Drives the app from the home list into an article and through its share panel: sharing to one
 * platform, copying the link and sharing a poster. The test taps the headline in the main
 * activity, then builds the detail activity itself from the intent that tap started, so this class
 * owns that activity's lifecycle and ends it in leave. Results are read from the UMShare log tag,
 * the latest toast and the clipboard.
 */
package com.elrotor.xhn.social_sdk_library

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    private var page: ActivityController<NewsDetailActivity>? = null

    @After
    fun leave() {
        // Only set once the detail activity is built, so a test that fails before that leaves it
        // null and just the driver is left.
        page?.pause()?.stop()?.destroy()
        driver.leave()
    }

    @Test
    fun theArticlesShareRowSharesItsLinkToWeChatAndCopiesIt() {
        val main = driver.startMain()
        val title = "全省经济运行稳中向好"
        assertTrue(driver.until(main) { driver.scrollTo(main, 0) && driver.texts(main).contains(title) })
        assertTrue(ScreenDump.tap(main, title))
        shadowOf(Looper.getMainLooper()).idle()
        // The tap only posts the start, so the main looper is idled first to record the intent;
        // nextStartedActivity hands it to the controller, and setup runs the activity through
        // create, start and resume.
        page = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val detail = page!!.get()
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(driver.until(detail) { driver.texts(detail).contains(title) })
        // The share row sits after the article's content, so the list jumps to its last adapter
        // position before waiting for the row.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(driver.until(detail) { driver.texts(detail).contains("分享给朋友") })
        // the share panel: platforms, then the poster, favourite and copy-link options
        assertTrue(ScreenDump.tap(detail, "分享给朋友"))
        assertTrue(driver.until(detail) { driver.texts(detail).containsAll(listOf("微信", "朋友圈", "QQ", "QQ空间", "微博", "海报", "复制链接")) })
        assertTrue(ScreenDump.tap(detail, "微信"))
        // the share SDK got the article's link and title, and its listener reported success
        val link = System.getProperty("app.api.host") + "news/page/1001.html"
        // Only the newest UMShare entry is checked, and only its start, so whatever follows the
        // description can vary.
        assertTrue(ShadowLog.getLogsForTag("UMShare").last().msg.startsWith("WEIXIN web $link title=$title description="))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // After the share the panel has closed, which the missing 朋友圈 entry shows.
        assertTrue(!driver.texts(detail).contains("朋友圈"))
        // copy link puts the article's link on the clipboard
        assertTrue(ScreenDump.tap(detail, "分享给朋友"))
        assertTrue(driver.until(detail) { driver.texts(detail).contains("复制链接") })
        assertTrue(ScreenDump.tap(detail, "复制链接"))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // the poster: the article's picture over its poster card, shared as a picture
        assertTrue(ScreenDump.tap(detail, "分享给朋友"))
        assertTrue(driver.until(detail) { driver.texts(detail).contains("海报") })
        assertTrue(ScreenDump.tap(detail, "海报"))
        assertTrue(driver.until(detail) { driver.texts(detail).contains("分享图片") })
        // In the poster view 朋友圈 is tapped again, and the log must show the content went out as a
        // bitmap rather than a web link.
        assertTrue(ScreenDump.tap(detail, "朋友圈"))
        assertTrue(ShadowLog.getLogsForTag("UMShare").last().msg.startsWith("WEIXIN_CIRCLE bitmap "))
    }
}
