/*
 * Checks the three ways out of the first screen. Agreeing stores the privacy flag, reports the
 * push token and starts the launch ad and the main screen. A flag already stored skips the
 * agreement. Disagreeing finishes the splash without starting anything. start builds the splash
 * and runs one simulated second of looper time. nextStartedActivity pops starts oldest first, so
 * WelcomeActivity is expected before MainActivityV2.
 */
package cn.com.elrotor.mobile.wxhn.splash

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.MainActivityV2
import cn.com.elrotor.mobile.wxhn.ScreenDump
import cn.com.elrotor.mobile.wxhn.TestServer
import cn.com.elrotor.mobile.wxhn.ad.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            TestServer.server
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun start(): SplashActivity {
        // setup takes the splash through create, start and resume before the looper is idled.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity
    }

    @Test
    fun firstStartShowsAgreementAndAgreeGoesToMainScreen() {
        val splash = start()
        assertTrue(ScreenDump.texts(splash).any { it.contains("同意") })
        // Nothing is started while the agreement is still up.
        assertNull(shadowOf(app).nextStartedActivity)

        assertTrue(ScreenDump.tap(splash, "同意"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Agreeing sets both the stored flag and the in-memory flag in ComposeBaseApplication.
        assertTrue(SharedPreferencesTools.getCommonBoolean("privacy_policy_pref_key_v2", false))
        assertTrue(ComposeBaseApplication.isPrivacyAgreed)
        // agreeing reports the push token (call type 1), encrypted, to the server
        assertEquals("1", TestServer.awaitReports("/api/v4/push/token")!!.last().get("call_type").asString)
        // the main screen opens with the launch ad over it
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(MainActivityV2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the splash stays under the main screen until its 10 s time-out
        assertFalse(splash.isFinishing)
        // The earlier idles covered only two simulated seconds; ten more pass the splash's
        // time-out, so the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterStartSkipsAgreement() {
        // Storing the flag before the build is what turns this into a later start.
        SharedPreferencesTools.putCommonBoolean("privacy_policy_pref_key_v2", true)
        val splash = start()
        // The disagree button belongs to the agreement, so its absence shows the agreement was
        // skipped.
        assertFalse(ScreenDump.texts(splash).any { it.contains("我不同意") })
        // the main screen opens with the launch ad over it
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(MainActivityV2::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // the splash stays under the main screen until its 10 s time-out
        assertFalse(splash.isFinishing)
        // As on a first start, the splash finishes only after the simulated clock passes its
        // time-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeClosesWithoutMainScreen() {
        val splash = start()
        // tap returns false if the button is missing, which fails the test here.
        assertTrue(ScreenDump.tap(splash, "我不同意"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        // After a refusal nothing is started and the flag stays false.
        assertFalse(SharedPreferencesTools.getCommonBoolean("privacy_policy_pref_key_v2", false))
    }
}
