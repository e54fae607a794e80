/*
 * Checks the location features against a device position set through the baidu.location system
 * property. One test opens the complaint form and follows its start-for-result into the map
 * picker. It searches, confirms a place and feeds the picker's result back to the form. The other
 * test calls the web bridge's location method and reads the javascript: URL sent to the page. The
 * property is cleared after each test so it cannot reach the next one.
 */
package cn.com.elrotor.mobile.baidumap

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.BaoLiaoActivity
import com.elrotor.xhn.social_sdk_library.WebPageFragment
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

@RunWith(RobolectricTestRunner::class)
class LocationPickerTest {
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
        // Without this, the position set by one test would stay in the JVM for every later test.
        System.clearProperty("baidu.location")
    }

    @Test
    fun thePlacePickedOnTheMapReturnsToTheComplaintForm() {
        // the device stands in 开福区 (the location stand-in's setting)
        System.setProperty("baidu.location", "28.22850,112.97410,湖南省,长沙市,开福区,湘江中路")
        driver.startMain()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val form = Robolectric.buildActivity(BaoLiaoActivity::class.java).setup().also { pages += it }.get()
        assertTrue(ScreenDump.tap(form, "添加位置"))
        // The form started the picker for a result. Its intent builds the picker and is later
        // handed back with the result.
        val pick = shadowOf(form).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(BaiduLocationActivity::class.java, pick.intent).setup().also { pages += it }.get()

        // the places around my location, nearest first
        assertTrue(driver.until(picker) { driver.texts(picker).containsAll(listOf("开福区政务服务中心", "开福区人民医院")) })

        // a keyword search, then the found place confirmed
        assertTrue(ScreenDump.tap(picker, "搜索地点"))
        picker.findViewById<EditText>(R.id.search_edit_text).setText("图书馆")
        assertTrue(driver.until(picker) { driver.texts(picker).contains("长沙市开福区湘江中路32号") })
        assertTrue(ScreenDump.tap(picker, "开福区图书馆"))
        assertTrue(ScreenDump.tap(picker, "确定"))
        assertTrue(picker.isFinishing)

        // Delivers the picker's result code and intent to the form as its activity result.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(driver.texts(form).containsAll(listOf("开福区图书馆", "长沙市开福区湘江中路32号")))
        // the library lies 180 m east of the device
        assertEquals(28.22850, form.locationLat.toDouble(), 0.0001)
        assertEquals(112.97594, form.locationLon.toDouble(), 0.0001)
    }

    @Test
    fun theBridgesLocationCallTellsThePageTheDevicesCity() {
        driver.startMain()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val url = System.getProperty("app.api.host") + "files/wenlv.html"
        val page = Robolectric.buildActivity(WebPageActivity::class.java, Intent(app, WebPageActivity::class.java).putExtra("url", url))
            .setup().also { pages += it }.get()
        fun webView(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
        (page.supportFragmentManager.fragments.single() as WebPageFragment).jsObject.getLocationInfo()
        assertTrue(driver.until(page) { shadowOf(webView(page.window.decorView)).lastLoadedUrl?.startsWith("javascript:setLocationInfo(") == true })
        // No baidu.location property is set in this test, and the city and coordinates expected
        // here differ from the first test's.
        assertEquals("javascript:setLocationInfo({\"cityname\":\"长沙市\",\"latitude\":\"28.17905\",\"longitude\":\"112.94637\",\"status\":\"1\"})",
            shadowOf(webView(page.window.decorView)).lastLoadedUrl)
    }
}
