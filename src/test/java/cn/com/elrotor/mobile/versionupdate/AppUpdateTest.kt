/*
 * Exercises the app's update check from the settings page under Robolectric, against the local
 * test server that is started once for the class. Each test first sets the installed version code
 * through the shadow package manager. It then lets checkFromSettings reach the settings page from
 * the main screen and checks one of three outcomes: a prompt followed by a download and install, a
 * toast, or a forced exit. checkFromSettings stores the settings activity in page, which later
 * assertions read. leave destroys every controller in pages and then the driver's main screen.
 */
package cn.com.elrotor.mobile.versionupdate

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.loginutil.setting.NewSettingActivity
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Touching the lazy server starts it and sets app.api.host before any activity in the
            // class is built, so the app's requests go to it.
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val driver = NewsListDriver()
    /**
     * Controllers of the activities this class builds itself; the driver owns only its main
     * screen, so these are destroyed here in leave.
     */
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun leave() {
        // Settings pages are torn down before the main screen they were opened from.
        pages.forEach { it.pause().stop().destroy() }
        driver.leave()
    }

    /**
     * Opens 设置 from the 我的 tab and taps its version row (the update check) until [answered]; a tap while
     * the page's own silent check runs is ignored, as the code has it.
     */
    private fun checkFromSettings(answered: () -> Boolean) {
        val main = driver.startMain()
        assertTrue(ScreenDump.tap(main, "我的"))
        assertTrue(driver.until(main) { driver.texts(main).contains("设置") })
        // Emptying the queue of started activities makes the next read after the tap return the
        // settings page rather than something the main screen started earlier.
        shadowOf(app).clearNextStartedActivities()
        assertTrue(ScreenDump.tap(main, "设置"))
        // Idling runs the click's handler, so its startActivity is recorded before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records started activities: the recorded intent is built into a real
        // activity here and kept in pages for teardown.
        val page = Robolectric.buildActivity(NewSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        // Waits until the version row shows 当前版本 V1.0.0, so the page has loaded before any tap.
        assertTrue(driver.until(page) { driver.texts(page).any { it.startsWith("当前版本 V1.0.0") } })
        // On each poll the block taps the version row and then yields false through && false, so
        // until keeps tapping until answered() holds; a tap ignored during the silent check is
        // simply followed by another one.
        assertTrue(driver.until(page) { answered() || ScreenDump.tap(page, driver.texts(page).first { it.startsWith("当前版本 V") }) && false })
        this.page = page
    }

    /**
     * Set only at the end of checkFromSettings; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var page: NewSettingActivity

    /**
     * Reads the text of a view in the dialog's own layout by id, as a String for equality checks.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aNewerVersionOnTheServerIsPromptedAndDownloadedWithProgress() {
        // The check counts as answered as soon as the latest dialog is showing.
        checkFromSettings { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog()
        // The title carries the version 1.1.0 that the server reports as its newest.
        assertEquals("${ComposeBaseApplication.appName}客户端1.1.0功能特性", prompt.text(R.id.tv_feature))
        assertTrue(prompt.text(R.id.tv_des).trim().startsWith("1. 问政投诉可以在地图上选择位置"))
        assertEquals(listOf("立即升级", "以后再说"), listOf(prompt.text(R.id.call_dialog_ok_tv), prompt.text(R.id.call_dialog_cancel_tv)))
        // the check stored the new version (the badge's source)
        assertEquals("1.1.0", app.getSharedPreferences(SharedPreferencesTools.UPDATE_PREFS_NAME, 0).getString(SharedPreferencesTools.NEW_VERSION_KEY, ""))

        // on mobile data (Robolectric's network) the download is confirmed first
        prompt.findViewById<android.view.View>(R.id.call_dialog_ok).performClick()
        // The confirmation is a plain AlertDialog, and its positive button starts the download.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(confirm.isShowing)
        // Emptied so that the poll below sees only the installer intent that the finished download
        // starts.
        shadowOf(app).clearNextStartedActivities()
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        var install: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so also keeps it in
        // install when the wait ends.
        assertTrue(driver.until(page) { shadowOf(app).nextStartedActivity?.also { install = it } != null })
        // the whole apk is handed to the installer, and the progress dialog, run to its end, is gone
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // 256 * 1024 bytes is the size of the apk the server sends; an equal file length means the
        // whole file was written.
        assertEquals(256 * 1024L, File(install!!.data!!.path!!).length())
        // A progress of 100 together with a dialog that is no longer showing means the download
        // ran to its end and was dismissed.
        assertEquals(100, progress.progress)
        assertTrue(!progress.isShowing)
    }

    @Test
    fun theCurrentVersionShowsNoPrompt() {
        // the installed app is the server's newest version
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 2
        // Here the answer is the toast, and no dialog must ever have been shown.
        checkFromSettings { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aVersionBelowTheServersMinimumMustUpdateAndLeavingThePromptExitsTheApp() {
        // the installed app is older than the minimum version of the server's app config
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 0
        checkFromSettings { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog()
        // With a forced update, the cancel button reads 退出应用 instead of 以后再说.
        assertEquals("退出应用", prompt.text(R.id.call_dialog_cancel_tv))
        prompt.findViewById<android.view.View>(R.id.call_dialog_cancel).performClick()
        assertTrue(page.isFinishing)
        // ShadowProcess records the kill instead of ending the test JVM, so it can be asserted.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }
}
