/*
 * Checks the department list screen and the detail of a 问政 item. shownDepts walks only the list
 * fragment the pager has resumed and skips views that are not visible, so neighbour pages and a
 * hidden loading tip stay out of its result. The first test waits for the server's types and the
 * first type's departments, then taps 市州政府 and waits for that list. The second opens an item
 * through the app's router helper and checks the question and the department's reply.
 */
package cn.com.elrotor.mobile.zhengwu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.GovDeptActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.activity.WenZhengDetailActivity
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment.GovDeptListFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class GovDeptTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val driver = NewsListDriver()
    private var page: ActivityController<GovDeptActivity>? = null

    @After
    fun leave() {
        page?.pause()?.stop()?.destroy()
        driver.leave()
    }

    /** The departments on the page shown now (the pager resumes only its current page). */
    private fun shownDepts(activity: GovDeptActivity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // An invisible view hides its whole subtree, so the walk stops there.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // The list fragments live one level down, inside a fragment of the activity.
        activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filter { it is GovDeptListFragment && it.isResumed }.forEach { it.view?.let(::walk) }
        return out
    }

    @Test
    fun departmentListShowsTheServersTypesAndTheirDepartments() {
        // the app is started as a user starts it (the privacy terms agreed); nothing in it opens the list yet
        driver.startMain()
        val activity = Robolectric.buildActivity(GovDeptActivity::class.java).setup().also { page = it }.get()
        assertTrue(driver.until(activity) { driver.texts(activity).containsAll(listOf("单位", "省直部门", "市州政府", "公共服务")) })
        // the first type's departments replace the loading tip
        assertTrue(driver.until(activity) { shownDepts(activity) == listOf("湖南省教育厅", "湖南省住房和城乡建设厅", "湖南省人力资源和社会保障厅") })

        assertTrue(ScreenDump.tap(activity, "市州政府"))
        // Tapping the tab changes which page is resumed, so the list now holds that type's
        // departments.
        assertTrue(driver.until(activity) { shownDepts(activity) == listOf("长沙市人民政府", "株洲市人民政府", "湘潭市人民政府") })
    }

    @Test
    fun aGovernmentItemOpensItsDetailWithTheDepartmentsReply() {
        val main = driver.startMain()
        // a 问政 entry (router type 16, the item's id in contextStr) opened as the app's router opens it
        IntentUtil.open(main, BaseRouter().apply { routerType = 16; contextStr = "1"; title = "问政" })
        // Starts are recorded on the application; this reads them until it finds the detail
        // screen's, skipping any others.
        val opened = generateSequence { shadowOf(main.application).nextStartedActivity }.first { it.component?.className == WenZhengDetailActivity::class.java.name }
        val detail = Robolectric.buildActivity(WenZhengDetailActivity::class.java, opened).setup().get()
        assertTrue(driver.until(detail) { driver.texts(detail).containsAll(listOf("雨花区某小区电梯频繁故障", "已责成物业公司更换电梯主板，本周内完成检修。")) })
        // The reply's line begins with the department's name and may carry more after it.
        assertTrue(driver.texts(detail).any { it.startsWith("湖南省住房和城乡建设厅") })
    }
}
