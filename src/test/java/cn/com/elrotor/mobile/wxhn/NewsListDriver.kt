/*
 * Drives the app's main screen under Robolectric as a user would. startMain goes through the
 * splash and builds the main activity that the splash launches. until polls the main looper in
 * real time while answers from the server arrive, texts reads the screen's text through
 * ScreenDump, and scrollTo scrolls the news list through Compose semantics. The main screen's
 * controller is held in main from startMain until leave, so each test calls leave to destroy it.
 */
package cn.com.elrotor.mobile.wxhn

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Drives the main screen as a user does: start through the splash, wait, scroll the news list. Call [leave] after each test. */
class NewsListDriver {
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Null until startMain runs; leave uses safe calls, so it may be called without a start.
     */
    private var main: ActivityController<MainActivityV2>? = null

    /** Agrees to the privacy terms on the splash and opens the main screen it starts. */
    fun startMain(): MainActivityV2 {
        // Makes sure the server runs, and the app's host points at it, before the splash makes its
        // first request.
        TestServer.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // One second of looper time lets the splash show its privacy terms before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ScreenDump.tap(splash, "同意")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // no video auto-play: Robolectric's media player plays nothing
        SharedPreferencesTools.setAutoPlayStyle("2")
        // This first read discards one queued intent, so the second read gets the main screen's
        // intent.
        shadowOf(app).nextStartedActivity // the launch ad over the main screen, which closes at once on a first start
        main = Robolectric.buildActivity(MainActivityV2::class.java, shadowOf(app).nextStartedActivity).setup()
        return main!!.get()
    }

    /** Leaves the app as a user does, so the next test's start comes to the foreground again. */
    fun leave() {
        main?.pause()?.stop()?.destroy()
        // One more second of looper time lets the destroyed screen's posted work run out before
        // the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Runs the app until [done] holds (up to [seconds], long enough for a busy machine): answers from the server arrive in
     * real time, Compose lays out when drawn. `until(activity, 6) { false }` runs the app for a while.
     */
    fun until(activity: Activity, seconds: Int = 30, done: () -> Boolean): Boolean {
        // Each of the seconds * 10 rounds sleeps 100 ms of wall time for network answers and then
        // advances the looper by the same 100 ms; the default of 30 gives 300 rounds.
        repeat(seconds * 10) {
            if (done()) return true
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Compose lays out only when drawn, which does not happen here, so layout runs before
            // done is checked again.
            ScreenDump.layout(activity)
        }
        // A final check catches a condition that became true during the last round.
        return done()
    }

    /**
     * Strips the indent and the tag that ScreenDump puts before each line, so "  [compose] 设置
     * (clickable)" becomes "设置 (clickable)".
     */
    fun texts(activity: Activity) = ScreenDump.texts(activity).map { it.trim().substringAfter("] ") }

    /** Scrolls the first vertically scrollable list (the news list) to [index]. */
    fun scrollTo(activity: Activity, index: Int): Boolean {
        // Depth-first over the unmerged semantics tree: the first node that has a ScrollToIndex
        // action and a vertical scroll range is scrolled, and that action's Boolean result is
        // returned.
        fun find(node: SemanticsNode): Boolean {
            val action = node.config.getOrNull(SemanticsActions.ScrollToIndex)
            // Requiring a vertical range passes over horizontally scrolling lists that also offer
            // ScrollToIndex.
            if (action?.action != null && node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null) {
                return action.action!!.invoke(index)
            }
            return node.children.any { find(it) }
        }
        // Descends the view tree to each Compose root; a result of false means that no root held
        // such a list.
        fun walk(v: View): Boolean = when (v) {
            is RootForTest -> find(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).any { walk(v.getChildAt(it)) }
            else -> false
        }
        return walk(activity.window.decorView)
    }
}
