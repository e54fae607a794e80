/*
 * Drives the app end to end under Robolectric to check two things: a gallery item in the home list
 * opens the picture gallery, and a swipe moves the gallery to the next picture. The test scrolls
 * the main list until the item's title shows and taps it. Robolectric records a started activity
 * without launching it, so the test takes the intent the tap recorded and builds the gallery
 * screen from it by hand. It then checks the first caption and the "1" and "/4" index, drags the
 * pager one page left, and checks the second caption and index.
 */
package cn.com.elrotor.mobile.xhnnews.gallery

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnnews.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // The value is thrown away; the read only makes whatever TestServer.server sets up
            // happen once, before any test of the class.
            TestServer.server
        }

        const val GALLERY_NEWS = "图集｜高校毕业生就业服务月启动"
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    private var page: ActivityController<GalleryActivity>? = null

    @After
    fun leave() {
        // The controller is null when the test failed before the gallery was built; otherwise the
        // screen is taken down in lifecycle order before the driver leaves.
        page?.pause()?.stop()?.destroy()
        driver.leave()
    }

    @Test
    fun aGalleryItemOpensTheGalleryOnItsPicturesAndSwipingMovesTheIndex() {
        val main = driver.startMain()
        var index = 0
        // The right side of || never ends the wait, because index++ < 0 is false for every index
        // from 0. A failed check therefore only scrolls one step further. index advances only when
        // scrollTo returns true, since && skips it otherwise: if the checks at 0 and 1 fail, the
        // list is scrolled to 0 and then 1, and the next check scrolls to 2.
        val listed = driver.until(main) { driver.texts(main).contains(GALLERY_NEWS) || (driver.scrollTo(main, index) && index++ < 0) }
        assertTrue(driver.texts(main).toString(), listed)
        assertTrue(ScreenDump.tap(main, GALLERY_NEWS))
        // Runs the tasks the tap posted, so the gallery's start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)
        page = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup()
        val gallery = page!!.get()
        assertTrue(driver.until(gallery) {
            driver.texts(gallery).containsAll(listOf("启动仪式现场，高校毕业生排队进入招聘会场。", "1", "/4"))
        })
        // 手指左滑一页
        val pager = gallery.findViewById<ViewPager>(R.id.pager)
        pager.beginFakeDrag()
        // Dragging left by 0.6 of the width goes past the middle, so on release the pager settles
        // on the next page instead of snapping back.
        pager.fakeDragBy(-pager.width * 0.6f)
        pager.endFakeDrag()
        // A second of main clock lets the settle animation and the page change finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(driver.until(gallery) {
            driver.texts(gallery).containsAll(listOf("用人单位现场解答毕业生关于岗位和待遇的提问。", "2", "/4"))
        })
    }
}
