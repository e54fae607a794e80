/*
 * Checks the special-topic screen reached from a topic card in the 湘江 channel. It covers the
 * header, the section tags and the sticky tab bar, keeping the topic as a favourite, and the 查看更多
 * page of one section. The test scrolls the channel until the card shows, then builds each screen
 * from the intent the last tap recorded, since Robolectric records starts without launching them.
 * Every screen built goes into pages, which leave() takes down newest first.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.xhnnews.R
import com.angcyo.tablayout.DslTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The special topic page (专题), opened from a topic card of the 湘江 channel. */
@RunWith(RobolectricTestRunner::class)
class ZhuantiTest {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun leave() {
        // The list is reversed so the screens opened last are destroyed first, the order in which
        // they would close.
        pages.reversed().forEach { it.pause().stop().destroy() }
        driver.leave()
    }

    @Test
    fun aTopicItemOpensItsSectionsAndTabsIsKeptAsFavouriteAndMoreListsTheSection() {
        val main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "湘江") })
        val title = "湘江新区十年：从一片滩涂到创新高地"
        var index = 0
        // && false keeps the scroll from ever ending the wait, so only the title ends it. index++
        // is evaluated as an argument, so index moves on with every failed check whatever scrollTo
        // returns: failed checks scroll to 0, then 1, then 2. startsWith allows the card's text to
        // carry more after the title.
        assertTrue(driver.until(main) { driver.texts(main).any { it.startsWith(title) } || (driver.scrollTo(main, index++) && false) })
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, title))
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ZhuantiActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(ZhuantiActivity::class.java, intent).setup()
        pages += controller
        val topic = controller.get()
        // the header from the server: title, description, one tag per section
        assertTrue(driver.texts(topic).toString(), driver.until(topic) {
            driver.texts(topic).containsAll(listOf(title, "十年巨变", "创新高地", "民生答卷")) &&
                driver.texts(topic).any { it.startsWith("十年前，湘江西岸还是大片滩涂和农田") }
        })
        // a tag scrolls the list to its section; the sticky tab bar shows the sections, this one selected
        assertTrue(ScreenDump.tap(topic, "创新高地"))
        val tabs = topic.findViewById<DslTabLayout>(R.id.mDslTabLayout)
        assertTrue(driver.texts(topic).toString(), driver.until(topic) {
            // isShown and a height above zero make sure the sticky bar is really laid out, not
            // only present in the view tree.
            driver.texts(topic).containsAll(listOf("岳麓山实验室首批成果发布", "查看更多")) && tabs.isShown && tabs.height > 0
        })
        // There is one tab per section: 十年巨变, 创新高地 and 民生答卷.
        assertEquals(3, tabs.childCount)
        // Index 1 is the second section, the one whose tag was tapped.
        assertTrue(driver.until(topic) { tabs.currentItemIndex == 1 })
        // the share panel's 收藏 keeps the topic in the local favourites
        topic.findViewById<View>(R.id.btnShare).performClick()
        assertTrue(driver.until(topic) { ScreenDump.tap(topic, "收藏") })
        // A status of 1 from the local favourites store counts as stored; the wait allows for the
        // store being written some time after the tap.
        assertTrue(driver.until(topic) { ShoucangUtil.getStoreStatus(topic, "zt2692080", "", "1", "") == 1 })
        // 查看更多 lists the whole section, its fourth item too
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(topic, "查看更多"))
        val more = shadowOf(app).nextStartedActivity
        assertEquals(ZhuantiMoreActivity::class.java.name, more.component!!.className)
        // The more page receives the section's id in the "id" extra.
        assertEquals("2692082", more.getStringExtra("id"))
        val moreController = Robolectric.buildActivity(ZhuantiMoreActivity::class.java, more).setup()
        pages += moreController
        val morePage = moreController.get()
        assertTrue(driver.texts(morePage).toString(), driver.until(morePage) {
            driver.texts(morePage).containsAll(listOf("创新高地", "大学生创业园新入驻项目五十个"))
        })
    }
}
