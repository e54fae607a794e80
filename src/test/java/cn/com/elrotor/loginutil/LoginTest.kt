package cn.com.elrotor.loginutil

import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.loginutil.activity.UserManagementActivity
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.MainActivityV2
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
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

    /** The 我的 tab of the main screen. */
    private fun personalTab(): MainActivityV2 {
        val main = driver.startMain()
        assertTrue(ScreenDump.tap(main, "我的"))
        assertTrue(driver.until(main) { driver.texts(main).contains("登录/注册") })
        return main
    }

    /** Taps 登录/注册 on the 我的 tab and opens the screen it starts. */
    private fun openLogin(main: MainActivityV2): LoginActivity {
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "登录/注册"))
        shadowOf(Looper.getMainLooper()).idle()
        val page = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        pages += page
        return page.get()
    }

    /** Types the user name and password, ticks the agreement and taps 登录. */
    private fun signIn(page: LoginActivity, name: String, password: String) {
        page.findViewById<EditText>(R.id.login_username).setText(name)
        page.findViewById<EditText>(R.id.login_password).setText(password)
        if (!page.findViewById<android.view.View>(R.id.user_agreement_im).isSelected) page.findViewById<android.view.View>(R.id.user_agreement_im).performClick()
        ShadowToast.reset()
        assertTrue(ScreenDump.tap(page, "登录"))
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndTheRightOneSignsInAndTheTabShowsTheUserUntilSignOut() {
        val main = personalTab()
        val page = openLogin(main)
        signIn(page, "xiangjiang", "wrong-password")
        assertTrue(driver.until(page) { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" })
        assertFalse(SharedPreferencesTools.isLoggedIn())
        assertFalse(page.isFinishing)

        signIn(page, "xiangjiang", "Hn123456")
        assertTrue(driver.until(page) { page.isFinishing })
        assertTrue(SharedPreferencesTools.isLoggedIn())
        // the tab refreshes on the login event: the user's name and points balance
        assertTrue(driver.until(main) { driver.texts(main).contains("湘江边的读者") && driver.texts(main).any { it.startsWith("积分 ") } })
        assertFalse(driver.texts(main).contains("登录/注册"))
        // the JS bridge and the other callers reach the registered login service
        assertEquals(LoginServiceImplementation::class.java, cn.com.elrotor.mobile.common.services.SPIInstance.loginService.javaClass)

        // the user's name opens user management; 退出登录 signs out and the tab shows the login entry again
        assertTrue(ScreenDump.tap(main, "湘江边的读者"))
        shadowOf(Looper.getMainLooper()).idle()
        val management = Robolectric.buildActivity(UserManagementActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        pages += management
        assertTrue(driver.texts(management.get()).contains("13807310001"))
        assertTrue(ScreenDump.tap(management.get(), "退出登录"))
        assertTrue(driver.until(main) { driver.texts(main).contains("登录/注册") })
        assertTrue(management.get().isFinishing)
        assertFalse(SharedPreferencesTools.isLoggedIn())
    }
}
