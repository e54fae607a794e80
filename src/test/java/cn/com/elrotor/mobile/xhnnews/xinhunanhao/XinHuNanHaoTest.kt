package cn.com.elrotor.mobile.xhnnews.xinhunanhao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.loginutil.R as LoginR
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.home.XinHuNanHaoFocusHomeActivity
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

/** Media accounts (新湖南号): the account page from the 湘江 channel's recommendations, following, the followed page. */
@RunWith(RobolectricTestRunner::class)
class XinHuNanHaoTest {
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
        pages.forEach { it.pause().stop().destroy() }
        driver.leave()
    }

    /** Waits up to 90 s: a follow makes two requests, slow when the machine is busy. */
    private fun waitFor(page: Activity, done: () -> Boolean) = (1..3).any { driver.until(page, done = done) }

    private fun shown(page: Activity) = driver.texts(page).map { it.removeSuffix(" (clickable)") }

    /** Opens the screen the last tap started. */
    private fun <T : Activity> started(cls: Class<T>): T {
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        val page = Robolectric.buildActivity(cls, intent).setup()
        pages += page
        return page.get()
    }

    /** Taps the account's card in the 湘江 channel's recommendations and opens its page. */
    private fun openAccount(name: String): XinHuNanHaoPersonalActivity {
        val main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "湘江") })
        assertTrue((0..8).any { index -> driver.scrollTo(main, index); driver.until(main) { shown(main).contains(name) } })
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, name))
        return started(XinHuNanHaoPersonalActivity::class.java)
    }

    /** The followed-accounts page as NewsService gives it (getNewsFragment), in a screen of its own. */
    private fun followedPage(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        pages += controller
        val host = controller.get()
        val box = FrameLayout(host).apply { id = View.generateViewId() }
        host.setContentView(box)
        host.supportFragmentManager.beginTransaction().add(box.id, SPIInstance.newsService.getNewsFragment()).commitNow()
        return host
    }

    @Test
    fun anAccountCardOpensTheAccountPageWithItsWorksByType() {
        val page = openAccount("岳麓区发布")
        // header from the server: name, counts, label; tabs of the types its works have
        assertTrue(driver.until(page) { shown(page).containsAll(listOf("岳麓区发布", "作品数：4", "粉丝数：1280", "政务号", "文章", "图集", "+ 关注")) })
        // a page of works for each type: the articles, the gallery
        assertTrue(driver.until(page) { shown(page).containsAll(listOf("湘江两岸绿道贯通", "沿江风光带改造完工", "跨江大桥合龙", "图集｜江豚再现湘江")) })
        val pager = page.findViewById<ViewPager>(R.id.m_view_pager)
        assertEquals(2, pager.adapter!!.count)
        assertTrue(ScreenDump.tap(page, "图集"))
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun followingNeedsSignInAndAddsTheAccountToTheFollowedPage() {
        val page = openAccount("湘江水文")
        // the header (the fans count grows with each run's follow, so a rerun checks the works count)
        assertTrue(driver.until(page) { shown(page).contains("作品数：4") })
        // signed out: the tap opens the sign-in screen
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(page, "+ 关注"))
        val login = started(LoginActivity::class.java)
        login.findViewById<EditText>(LoginR.id.login_username).setText("yuelu_shan")
        login.findViewById<EditText>(LoginR.id.login_password).setText("Yl@2024")
        login.findViewById<android.view.View>(LoginR.id.user_agreement_im).let { if (!it.isSelected) it.performClick() }
        assertTrue(ScreenDump.tap(login, "登录"))
        assertTrue(driver.until(login) { login.isFinishing })
        // signed in: the follow is the server's
        assertTrue(ScreenDump.tap(page, "+ 关注"))
        assertTrue(waitFor(page) { shown(page).contains("已关注") && !shown(page).contains("+ 关注") })
        // the followed page: the account and its works
        val followed = followedPage()
        val shows = waitFor(followed) { shown(followed).containsAll(listOf("湘江水文", "滨江步道夜景提质", "水质监测数据发布")) }
        assertTrue("the followed page shows ${shown(followed)}", shows)
    }

    @Test
    fun anAccountsArticleOpensItsPageAndTheAccountsHome() {
        val main = driver.startMain()
        assertTrue(driver.until(main) { ScreenDump.tap(main, "湘江") })
        assertTrue((0..12).any { index -> driver.scrollTo(main, index); driver.until(main) { shown(main).contains("水质监测数据发布") } })
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "水质监测数据发布"))
        val article = started(NewsDetailActivity::class.java)
        // a work of 湘江水文: the header's channel is 新湖南号, which opens the accounts' groups
        assertTrue(driver.until(article) { shown(article).contains("新湖南号") })
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(article, "新湖南号"))
        val home = started(XinHuNanHaoFocusHomeActivity::class.java)
        assertTrue(waitFor(home) { shown(home).containsAll(listOf("新湖南号", "政务", "文旅", "岳麓区发布", "湘江水文")) })
        // the header's account row opens the account's page
        shadowOf(app).clearNextStartedActivities()
        article.findViewById<View>(R.id.media_layout).performClick()
        val page = started(XinHuNanHaoPersonalActivity::class.java)
        assertTrue(waitFor(page) { shown(page).containsAll(listOf("湘江水文", "作品数：4")) })
    }
}
