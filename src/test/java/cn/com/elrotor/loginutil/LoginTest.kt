/*
 * Drives the sign-in features end to end under Robolectric. Each test starts the main screen,
 * opens the 我的 tab while no one is signed in, and works through the login, user management,
 * password change, account deletion and settings screens by tapping visible text. Robolectric does
 * not launch the screens a tap starts, so the helpers clear the recorded start intents, tap, run
 * the main looper and build the next activity from the recorded intent. They keep each controller
 * in pages for teardown. Results are checked through toasts, shown texts, the sign-in flag in
 * SharedPreferencesTools and the awards and SMS codes TestServer records.
 */
package cn.com.elrotor.loginutil

import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.loginutil.activity.LogOffActivity
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.loginutil.activity.PasswordModifyActivity
import cn.com.elrotor.loginutil.activity.UserManagementActivity
import cn.com.elrotor.loginutil.setting.NewSettingActivity
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.views.emojicomment.EmojiConfigInstance
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.common.x5webview.X5WebView
import com.elrotor.xhn.social_sdk_library.JSObject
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
        /**
         * Reading TestServer.server initializes that object once for the class, before the first
         * test starts an activity.
         */
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    /**
     * A getter, so each use fetches the application Robolectric created for the current test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    /**
     * Every controller a test builds goes here. leave drives each one through pause, stop and
     * destroy so no screen outlives its test.
     */
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun leave() {
        pages.forEach { it.pause().stop().destroy() }
        driver.leave()
    }

    /** The 我的 tab of the main screen. */
    private fun personalTab(): MainActivityV2 {
        // The login entry text must appear, so this helper only works while no one is signed in.
        val main = driver.startMain()
        assertTrue(ScreenDump.tap(main, "我的"))
        assertTrue(driver.until(main) { driver.texts(main).contains("登录/注册") })
        return main
    }

    /** Taps 登录/注册 on the 我的 tab and opens the screen it starts. */
    private fun openLogin(main: MainActivityV2): LoginActivity {
        // Cleared first so that the intent read after the tap is the one this tap started, not an
        // earlier leftover.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "登录/注册"))
        // Runs the work the click posted, so the start intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val page = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        pages += page
        return page.get()
    }

    /** Types the user name and password, ticks the agreement and taps 登录. */
    private fun signIn(page: LoginActivity, name: String, password: String) {
        page.findViewById<EditText>(R.id.login_username).setText(name)
        page.findViewById<EditText>(R.id.login_password).setText(password)
        // The agreement icon toggles on each click, so it is clicked only when not yet selected.
        // On a page reused for a second attempt, an unconditional click would untick it.
        if (!page.findViewById<android.view.View>(R.id.user_agreement_im).isSelected) page.findViewById<android.view.View>(R.id.user_agreement_im).performClick()
        // Reset so that a toast checked afterwards comes from this attempt; otherwise the same
        // message from an earlier try would satisfy the wait at once.
        ShadowToast.reset()
        assertTrue(ScreenDump.tap(page, "登录"))
    }

    /** Opens the screen the last tap started. */
    private fun <T : android.app.Activity> started(cls: Class<T>): T {
        // Callers clear the recorded starts before the tap that leads here whenever an older start
        // could still be queued.
        shadowOf(Looper.getMainLooper()).idle()
        val page = Robolectric.buildActivity(cls, shadowOf(app).nextStartedActivity).setup()
        pages += page
        return page.get()
    }

    /** Signs in from the 我的 tab with a right password. */
    private fun signInFromTab(main: MainActivityV2, name: String, password: String, nickname: String) {
        val page = openLogin(main)
        signIn(page, name, password)
        // Success means both that the login page finishes and that the tab then shows the given
        // nickname.
        assertTrue(driver.until(page) { page.isFinishing })
        assertTrue(driver.until(main) { driver.texts(main).contains(nickname) })
    }

    /** Opens user management from the user's name on the 我的 tab. */
    private fun management(main: MainActivityV2, nickname: String): UserManagementActivity {
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, nickname))
        return started(UserManagementActivity::class.java)
    }

    /**
     * Replaces any earlier text, so the fields can be filled again for each attempt.
     */
    private fun EditText.type(text: String) = setText(text)

    /** Taps the [index]-th switch of a Compose page. */
    private fun toggle(page: android.app.Activity, index: Int): Boolean {
        val switches = mutableListOf<androidx.compose.ui.semantics.SemanticsNode>()
        fun collect(node: androidx.compose.ui.semantics.SemanticsNode) {
            if (node.config.contains(androidx.compose.ui.semantics.SemanticsProperties.ToggleableState)) switches += node
            node.children.forEach { collect(it) }
        }
        fun walk(v: android.view.View) {
            if (v is androidx.compose.ui.node.RootForTest) collect(v.semanticsOwner.unmergedRootSemanticsNode)
            else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(page.window.decorView)
        return switches.getOrNull(index)?.config?.get(androidx.compose.ui.semantics.SemanticsActions.OnClick)?.action?.invoke() ?: false
    }

    /** The system WebView under the page's X5 view. */
    private fun webView(page: android.app.Activity): android.webkit.WebView {
        // The first X5WebView met depth first supplies its inner view, cast to the system WebView;
        // the !! makes a page without one fail here.
        fun find(v: android.view.View): android.webkit.WebView? = when (v) {
            is X5WebView -> v.view as android.webkit.WebView
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(page.window.decorView)!!
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndTheRightOneSignsInAndTheTabShowsTheUserUntilSignOut() {
        val main = personalTab()
        val page = openLogin(main)
        // The same LoginActivity stays open after this, so the right password is then tried on
        // that very page.
        signIn(page, "xiangjiang", "wrong-password")
        // The toast carries the server's own message for a wrong password.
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
        // Opens management by hand, taking the same steps as the management helper.
        shadowOf(Looper.getMainLooper()).idle()
        val management = Robolectric.buildActivity(UserManagementActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        pages += management
        // The management page shows the account's phone number.
        assertTrue(driver.texts(management.get()).contains("13807310001"))
        assertTrue(ScreenDump.tap(management.get(), "退出登录"))
        assertTrue(driver.until(main) { driver.texts(main).contains("登录/注册") })
        // Signing out also finishes the management page.
        assertTrue(management.get().isFinishing)
        assertFalse(SharedPreferencesTools.isLoggedIn())
    }

    @Test
    fun aDaysSignInAwardsTheRulesPointsOnce() {
        val main = personalTab()
        // the first sign-in of the day awards rule 1 (5 points); signing in again the same day awards nothing
        signInFromTab(main, "liuyanghe", "Lyh#5566", "浏阳河畔")
        assertTrue(ScreenDump.tap(management(main, "浏阳河畔"), "退出登录"))
        assertTrue(driver.until(main) { driver.texts(main).contains("登录/注册") })
        // Signs in again, this time with the phone number instead of the user name; the same
        // nickname shows it is the same account.
        signInFromTab(main, "18673104004", "Lyh#5566", "浏阳河畔")
        assertTrue(driver.until(main) { driver.texts(main).contains("积分 45") })
        val today = java.time.LocalDate.now().toString()
        // Awards are kept per user id as rule id, two bars, then the date. One entry 1||today
        // after two sign-ins shows the rule paid once that day.
        assertEquals(listOf("1||$today"), TestServer.server.awards["10004"])
    }

    @Test
    fun aCommentOfASignedInUserPassesThePointsInterceptorAndEarnsTheCommentRule() {
        val main = personalTab()
        signInFromTab(main, "xiangjiang", "Hn123456", "湘江边的读者")
        assertTrue(ScreenDump.tap(main, "新闻"))
        assertTrue(driver.until(main) { driver.scrollTo(main, 0) && driver.texts(main).contains("湖南推进新型工业化") })
        // Cleared so the started helper reads the start this article tap makes.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "湖南推进新型工业化"))
        val detail = started(NewsDetailActivity::class.java)
        // The popup is opened only after the emoji configuration has loaded.
        assertTrue(driver.until(detail) { driver.texts(detail).containsAll(listOf("湖南推进新型工业化", "说点什么吧")) && EmojiConfigInstance.config != null })
        assertTrue(ScreenDump.tap(detail, "说点什么吧"))
        // The input field exists only once the comment popup is shown.
        assertTrue(driver.until(detail) { detail.findViewById<EditText>(cn.com.elrotor.mobile.common.R.id.edit_content) != null })
        detail.findViewById<EditText>(cn.com.elrotor.mobile.common.R.id.edit_content).type("新型工业化是湖南发展的关键")
        assertTrue(ScreenDump.tap(detail, "发布"))
        // the comment request matches rule 5 (comment/add, post): its points are requested for the user,
        // and the points toast over the page shows the award
        val today = java.time.LocalDate.now().toString()
        assertTrue(driver.until(detail) { driver.texts(detail).containsAll(listOf("评论成功", "+2积分")) })
        // orEmpty turns a user with no awards into an empty list, so the assert fails cleanly
        // instead of throwing.
        assertTrue(TestServer.server.awards["10001"].orEmpty().contains("5||$today"))
    }

    @Test
    fun theWeChatButtonSignsInWithThePlatformsAccount() {
        val main = personalTab()
        val page = openLogin(main)
        // A fresh page, so one click ticks the agreement.
        page.findViewById<android.view.View>(R.id.user_agreement_im).performClick()
        assertTrue(ScreenDump.tap(page, "微信"))
        assertTrue(driver.until(page) { page.isFinishing })
        // The platform account signs in under the nickname WEIXIN用户.
        assertTrue(driver.until(main) { driver.texts(main).contains("WEIXIN用户") })
        // user management shows the WeChat account as bound
        assertTrue(driver.texts(management(main, "WEIXIN用户")).containsAll(listOf("微信", "已绑定")))
    }

    @Test
    fun changingThePasswordFollowsTheRulesAndTheNewOneSignsIn() {
        val main = personalTab()
        signInFromTab(main, "yuelu_shan", "Yl@2024", "岳麓山下")
        val userPage = management(main, "岳麓山下")
        assertTrue(ScreenDump.tap(userPage, "修改密码"))
        val page = started(PasswordModifyActivity::class.java)
        // Each attempt refills all three fields, clears old toasts, taps 提交 and waits for the
        // expected message.
        fun submit(old: String, new: String, confirm: String, message: String) {
            page.findViewById<EditText>(R.id.activity_pwd_modify_old_et).type(old)
            page.findViewById<EditText>(R.id.activity_pwd_modify_new1_et).type(new)
            page.findViewById<EditText>(R.id.activity_pwd_modify_new2_et).type(confirm)
            ShadowToast.reset()
            assertTrue(ScreenDump.tap(page, "提交"))
            assertTrue(driver.until(page) { ShadowToast.getTextOfLatestToast() == message })
        }
        // the rules the page checks, then the server's check of the current password
        submit("Yl@2024", "12345", "12345", "新密码不能少于6位")
        // Valid new passwords with a wrong current one reach the server, and its refusal keeps the
        // page open.
        submit("wrong-old", "Yl@2025new", "Yl@2025new", "当前密码错误")
        assertFalse(page.isFinishing)
        // A confirmation with two letters swapped is refused as a mismatch.
        submit("Yl@2024", "Yl@2025new", "Yl@2025nwe", "两次输入的密码不一致")
        assertFalse(page.isFinishing)
        // spaces pasted after the current password are dropped from the field
        submit("Yl@2024  ", "Yl@2025new", "Yl@2025new", "密码修改成功")
        assertTrue(page.isFinishing)

        // The management page is still open under the finished password page, so sign-out is
        // tapped there.
        assertTrue(ScreenDump.tap(userPage, "退出登录"))
        assertTrue(driver.until(main) { driver.texts(main).contains("登录/注册") })
        val login = openLogin(main)
        // The old password no longer works. The same login page is then reused for the try with
        // the new one.
        signIn(login, "yuelu_shan", "Yl@2024")
        assertTrue(driver.until(login) { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" })
        signIn(login, "yuelu_shan", "Yl@2025new")
        assertTrue(driver.until(login) { login.isFinishing })
        assertTrue(driver.until(main) { driver.texts(main).contains("岳麓山下") })
    }

    @Test
    fun deletingTheAccountNeedsTheSmsCodeAndSignsOut() {
        val main = personalTab()
        signInFromTab(main, "dongting", "dongting88", "洞庭渔歌")
        // management returns the user page, and 注销账号 is tapped on that page.
        assertTrue(ScreenDump.tap(management(main, "洞庭渔歌"), "注销账号"))
        val page = started(LogOffActivity::class.java)
        // the notice page: 下一步 once the agreement is ticked
        assertFalse(page.findViewById<android.view.View>(R.id.next_btn).isEnabled)
        page.findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        assertTrue(ScreenDump.tap(page, "下一步"))
        page.findViewById<EditText>(R.id.register_name).type("15873003003")
        ShadowToast.reset()
        shadowOf(app).clearNextStartedActivities()
        // Cleared so the captcha page read next is the one this tap starts.
        assertTrue(ScreenDump.tap(page, "获取验证码"))
        // the app's config asks for the captcha page first; its script reports the result through the JS bridge
        val captcha = started(WebPageActivity::class.java)
        assertEquals("https://h5.app.example/app-captcha.html", captcha.intent.getStringExtra("url"))
        (shadowOf(webView(captcha)).getJavascriptInterface("vmobile") as JSObject).captchaCallback("{\"verifyResult\":\"passed\",\"verifyExtra\":\"\"}")
        assertTrue(captcha.isFinishing)
        assertTrue(driver.until(page) { ShadowToast.getTextOfLatestToast() == "验证码已发送" })
        // The server keeps the sent code under a key made of 4, a bar and the phone number; the !!
        // fails the test when no code was sent.
        val code = TestServer.server.smsCodes["4|15873003003"]!!
        // a wrong code is refused and keeps the user signed in
        page.findViewById<EditText>(R.id.register_ver_code).type(if (code == "123456") "654321" else "123456")
        ShadowToast.reset()
        assertTrue(ScreenDump.tap(page, "提交注销"))
        assertTrue(driver.until(page) { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertTrue(SharedPreferencesTools.isLoggedIn())
        page.findViewById<EditText>(R.id.register_ver_code).type(code)
        assertTrue(ScreenDump.tap(page, "提交注销"))
        assertTrue(driver.until(page) { page.isFinishing })
        // The right code deletes the account and signs the user out.
        assertFalse(SharedPreferencesTools.isLoggedIn())
        assertTrue(driver.until(main) { driver.texts(main).contains("登录/注册") })
        // the account is gone
        val login = openLogin(main)
        signIn(login, "dongting", "dongting88")
        // Signing in with the deleted account's details now gets the server's unknown-user
        // message.
        assertTrue(driver.until(login) { ShadowToast.getTextOfLatestToast() == "用户不存在" })
    }

    @Test
    fun theSettingsPageSwitchesChangeWhatTheyChange() {
        val main = personalTab()
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "设置"))
        val page = started(NewSettingActivity::class.java)
        assertTrue(driver.until(page) { driver.texts(page).containsAll(listOf("设置", "功能实验室", "自动更新")) })
        assertTrue(driver.texts(page).any { it.startsWith("当前版本 V") })
        // 功能实验室 and 内容定向推送 are kept in the preferences the app reads
        val lab = SharedPreferencesTools.getLab()
        assertTrue(toggle(page, 2))
        assertTrue(driver.until(page) { SharedPreferencesTools.getLab() != lab })
        // a link row opens the app's web page
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(page, "用户协议"))
        shadowOf(Looper.getMainLooper()).idle()
        // Only the target class of the started screen is checked: the link row starts
        // WebPageActivity.
        assertEquals(WebPageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
