/*
 * Checks the complaint form of the government section and the shortcut that opens it. In the first
 * test, the type and the department are each picked in a screen started for a result. Robolectric
 * does not deliver results itself, so each result is handed back by hand. A four-character title
 * is then refused and a six-character one is sent, and the server's record and the 我的投诉 list are
 * checked. The second test starts the splash screen with the shortcut's extras and looks for the
 * form among the screens it started.
 */
package cn.com.elrotor.mobile.zhengwu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.wxhn.splash.SplashActivity
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.BaoLiaoActivity
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.MyComplaintActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.GovDeptActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.SelectTypeActivity
import org.junit.After
import com.alibaba.android.arouter.launcher.ARouter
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaoLiaoTest {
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

    /** Fills the form as a user types it and taps 提交. */
    private fun submit(page: BaoLiaoActivity, title: String) {
        // the title field holds the focus (Robolectric's activity reports the focus it is told)
        page.findViewById<EditText>(R.id.et_title).apply { setText(title); requestFocus(); shadowOf(page).setCurrentFocus(this) }
        page.findViewById<EditText>(R.id.et_content).setText("小区门口的路灯已经连续一周不亮了，夜间行人出行很不安全")
        page.findViewById<EditText>(R.id.et_name).setText("王先生")
        page.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        // submit is called twice with the other fields unchanged, so only the title differs
        // between the refused try and the accepted one.
        assertTrue(ScreenDump.tap(page, "提交"))
    }

    @Test
    fun aShortTitleIsRefusedAndAValidComplaintIsSubmitted() {
        // the app is started as a user starts it (the privacy terms agreed); nothing in it opens the page yet
        driver.startMain()
        // The form is built directly; the driver.startMain() call before it brings the app up as a
        // user would.
        val page = Robolectric.buildActivity(BaoLiaoActivity::class.java).setup().also { pages += it }.get()
        // The agreement is ticked up front so that it does not hold back the submission.
        page.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true

        // the type is picked from the server's types
        assertTrue(ScreenDump.tap(page, "投诉类型"))
        // Robolectric records the start for a result; its intent builds the type screen and is
        // needed again to hand the result back.
        val pick = shadowOf(page).nextStartedActivityForResult
        val types = Robolectric.buildActivity(SelectTypeActivity::class.java, pick.intent).setup().also { pages += it }.get()
        assertTrue(driver.until(types) { driver.texts(types).containsAll(listOf("城市管理", "交通出行", "教育医疗", "社会保障")) })
        assertTrue(ScreenDump.tap(types, "城市管理"))
        // The type screen's result intent is passed to the form's onActivityResult by hand.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(types).resultIntent)
        assertTrue(driver.texts(page).contains("城市管理"))

        // the department is picked from the full list (no gov_ids came) and comes back to the form
        assertTrue(ScreenDump.tap(page, "投诉部门"))
        val deptPick = shadowOf(page).nextStartedActivityForResult
        val depts = Robolectric.buildActivity(GovDeptActivity::class.java, deptPick.intent).setup().also { pages += it }.get()
        assertTrue(driver.until(depts) { driver.texts(depts).contains("湖南省教育厅") })
        assertTrue(ScreenDump.tap(depts, "湖南省教育厅"))
        // Picking a department finishes the list screen at once, with its result set.
        assertTrue(depts.isFinishing)
        shadowOf(page).receiveResult(deptPick.intent, Activity.RESULT_OK, shadowOf(depts).resultIntent)
        assertTrue(driver.texts(page).contains("湖南省教育厅"))

        submit(page, "路灯不亮")
        // "路灯不亮" has four characters, under the five the form asks for, so it is refused with a
        // toast.
        assertEquals("请填写5个字以上的标题", ShadowToast.getTextOfLatestToast())

        // "小区路灯不亮" has six characters and passes; the form finishes once the server accepts it.
        submit(page, "小区路灯不亮")
        assertTrue(driver.until(page) { page.isFinishing })
        assertEquals("投诉已提交，请等待部门回复", ShadowToast.getTextOfLatestToast())
        // single() fails unless exactly one complaint reached the server, which shows the refused
        // try sent nothing.
        val complaint = TestServer.server.complaints.single()
        // The type id "1" and department id "101" are what the two picks carried; "[]" means no
        // pictures were attached.
        assertEquals(listOf("小区路灯不亮", "1", "101", "王先生", "[]"), listOf(complaint["title"], complaint["type_id"], complaint["gov_id"], complaint["submitter_name"], complaint["pics_json"]))

        // my complaints (the route the main screen's complaint entries navigate to) lists it, the others' not
        ARouter.getInstance().build("/zhengwu/mycomplaint").navigation(app)
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == MyComplaintActivity::class.java.name }
        val mine = Robolectric.buildActivity(MyComplaintActivity::class.java, opened).setup().also { pages += it }.get()
        assertTrue(driver.until(mine) { driver.texts(mine).containsAll(listOf("我的投诉", "小区路灯不亮")) })
        // A complaint on the server that is not this user's must not be listed.
        assertFalse(driver.texts(mine).contains("公交站台广告牌遮挡视线"))
    }

    @Test
    fun theComplaintShortcutOpensTheFilingPage() {
        // With the privacy check skipped and the policy marked as agreed, the splash screen goes
        // on without asking.
        SharedPreferencesTools.setSkipCheckPrivacyPolicyVersion(true)
        SharedPreferencesTools.putCommonBoolean("privacy_policy_pref_key_v2", true)
        // index 2 and sec_index "tousu" are the extras the complaint shortcut passes.
        val shortcut = Intent(app, SplashActivity::class.java).putExtra("index", 2).putExtra("sec_index", "tousu")
        pages += Robolectric.buildActivity(SplashActivity::class.java, shortcut).setup()
        // A second of main clock lets the splash screen's delayed navigation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Collects every recorded start in order. The form may be one of several starts, so the
        // test checks that it is present rather than where it falls.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(started.toString(), BaoLiaoActivity::class.java.name in started)
    }
}
