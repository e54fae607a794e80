/*
 * Starts the splash screen the way a tapped notification does and checks that the pushed news id
 * leads to exactly one NewsDetailActivity, which then shows the article the test server serves for
 * that id. The privacy flags are set first, so the agreement does not stop the start. Every
 * controller built is kept in opened; after each test they are torn down newest first, and the
 * looper is idled so the teardown work runs.
 */
package cn.com.elrotor.mobile.wxhn.push

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.NewsListDriver
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.wxhn.splash.SplashActivity
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailActivity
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
class PushMessageTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Controllers in build order; leave walks the list in reverse to destroy them.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @After
    fun leave() {
        // Takes each controller back through pause, stop and destroy.
        opened.reversed().forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun tappedPushOpensItsNewsOnce() {
        // Marks the agreement as accepted and skips the policy version check, so the splash goes
        // straight on to the pushed message.
        SharedPreferencesTools.putCommonBoolean("privacy_policy_pref_key_v2", true)
        SharedPreferencesTools.setSkipCheckPrivacyPolicyVersion(true)
        // the notification a user taps starts the launcher with the pushed message
        val push = Intent(app, SplashActivity::class.java)
            .putExtra("umeng_message", """{"body":{"title":"今日要闻","text":"经济"},"extra":{"newsid":"1001","classid":"1"}}""")
            .putExtra("umeng_message_title", "今日要闻")
        opened.add(Robolectric.buildActivity(SplashActivity::class.java, push).setup())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // generateSequence stops at the first null, which drains every queued start; the filter
        // then shows the detail page was started once and not twice.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val pages = started.filter { it.component?.className == NewsDetailActivity::class.java.name }
        assertEquals(1, pages.size)
        assertEquals("1001", pages[0].getStringExtra("newsID"))
        // The detail controller also goes into opened, so leave destroys it.
        val page = Robolectric.buildActivity(NewsDetailActivity::class.java, pages[0]).setup().also { opened.add(it) }.get()
        // the article the server serves for the pushed id
        assertTrue(NewsListDriver().until(page) { NewsListDriver().texts(page).any { it.contains("全省经济运行稳中向好") } })
    }
}
