/*
 * Runs the app once for a person to inspect rather than to assert anything. The single test
 * launches an activity, replays taps read from system properties, and then writes a screenshot and
 * a text dump under target/start. launch builds each activity, records it on stack with its intent
 * and sets top. follow keeps launching whatever the current activity started, and back returns to
 * the caller once the top activity finishes, handing it the result. idle advances the looper in
 * real time and lays out top, so it must run only after top is set.
 */
package cn.com.elrotor.mobile.wxhn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * "Start the program": launches the manifest's launcher activity (or -Dstart.activity=<class>) under
 * Robolectric, taps the texts given in -Dstart.taps (comma-separated, in order; an activity that a tap
 * or the launcher starts is followed; -Dstart.permissions=<permission,...> are granted first; -Dstart.extras=key=value,...
 * are put on the launching intent), writes target/start/screen.png and prints what is on screen.
 * Not part of the normal test run (surefire excludes it); run it with:  mvn -Pstart test
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    companion object {
        @JvmStatic
        @org.junit.BeforeClass
        fun server() {
            // Starting the server first points app.api.host at it before the app starts.
            TestServer.server
        }
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Robolectric's media player knows no media until told: every video "plays" for a minute
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // permissions the user allows when asked (-Dstart.permissions, comma-separated): Robolectric shows no prompt
        System.getProperty("start.permissions")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?.let { shadowOf(app).grantPermissions(*it.toTypedArray()) }
        // A missing or blank -Dstart.activity falls back to the component of the manifest's launch
        // intent.
        val name = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        val intent = Intent(app, Class.forName(name)).addCategory(Intent.CATEGORY_LAUNCHER)
        // -Dstart.extras=key=value,... (a home-screen shortcut's extras): numbers as Int, true/false as Boolean, 'quoted' as String
        System.getProperty("start.extras")?.split(',')?.filter { '=' in it }?.forEach { pair ->
            val (key, value) = pair.split('=', limit = 2).map { it.trim() }
            // Pairs without = were dropped above, and limit 2 keeps further = signs in the value.
            // A 'quoted' value is stored as a String without its quotes; otherwise the value
            // becomes an Int, then a strict true or false Boolean, then the raw String. For
            // example, id=5 gives Int 5, on=true gives a Boolean, and n='5' gives the String "5".
            if (value.startsWith("'")) intent.putExtra(key, value.trim('\''))
            else value.toIntOrNull()?.let { intent.putExtra(key, it) } ?: value.toBooleanStrictOrNull()?.let { intent.putExtra(key, it) } ?: intent.putExtra(key, value)
        }
        // The launcher may start another activity at once, such as a splash starting its main
        // screen, which follow then launches.
        var activity = follow(launch(intent))
        val out = StringBuilder("\n=== started ${app.javaClass.name} / $name ===\n")
        System.getProperty("start.taps")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { text ->
            // a dialog that shows is over the activity and takes the tap
            val tapped = dialog()?.let { ScreenDump.tap(it, text) } == true || ScreenDump.tap(activity, text)
            // A missing text is reported instead of failing, so the remaining taps still run.
            out.append(if (tapped) "tapped: $text\n" else "not on screen: $text\n")
            idle()
            // back runs before follow, so a finished activity is popped before any activities it
            // started are launched.
            activity = follow(back(activity))
        }
        out.append("on screen: ${activity.javaClass.name}\n")
        // Without the native runtime for this OS and CPU, no screenshot is drawn and the reason is
        // written instead.
        if (NativeGraphics.available()) {
            val png = ScreenDump.png(activity, File("target/start/screen.png"))
            out.append("screenshot: ${png.absolutePath}\n")
        } else out.append("screenshot: skipped (${NativeGraphics.why()})\n")
        ScreenDump.texts(activity).forEach { out.append("  ").append(it).append('\n') }
        dialog()?.let { d -> out.append("dialog:\n"); ScreenDump.texts(d).forEach { out.append("  ").append(it).append('\n') } }
        out.append("=== end ===\n")
        print(out)
        // The same report goes to stdout and to screen.txt.
        File("target/start/screen.txt").apply { parentFile.mkdirs() }.writeText(out.toString())
    }

    /** The dialog that shows last, if one shows. */
    private fun dialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** Two seconds of the app's time; answers from the server arrive meanwhile (real time). */
    private fun idle() = repeat(20) {
        // Twenty rounds of a 100 ms wall-clock sleep and 100 ms of looper time; the sleep lets
        // replies from the server's threads arrive.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // Lays out the activity that was launched or returned to last.
        ScreenDump.layout(top)
    }

    /**
     * Shared by launch, back and idle; null until the first launch.
     */
    private var top: Activity? = null

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        // The class is looked up by the name in the intent's component, hence the unchecked cast.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        top = activity
        // Pushed before idle, so anything the new activity finishes during that idle can be
        // matched against the top of the stack.
        stack += activity to intent
        idle()
        return activity
    }

    /** The activities launched, each with the intent that started it. */
    private val stack = mutableListOf<Pair<Activity, Intent>>()

    /** When the given activity has finished, its result goes back to the activity below it, which is on screen again. */
    private fun back(activity: Activity): Activity {
        // The activity is returned unchanged unless it has finished and is the top of the stack.
        if (!activity.isFinishing || stack.lastOrNull()?.first !== activity) return activity
        val (finished, started) = stack.removeAt(stack.lastIndex)
        // The nearest activity below that has not finished receives the result, so finished ones
        // such as a splash are passed over; if none is left, the finished activity is returned.
        val caller = stack.lastOrNull { !it.first.isFinishing }?.first ?: return activity
        // The caller receives the finished activity's starting intent, result code and result
        // intent; a failure here is dropped, and the caller still comes back on screen.
        runCatching { shadowOf(caller).receiveResult(started, shadowOf(finished).resultCode, shadowOf(finished).resultIntent) }
        top = caller
        idle()
        return caller
    }

    /** The activity the given one started last, launched in turn; else the given one. */
    private fun follow(activity: Activity): Activity {
        // Local to this function, it hides the top field; launch updates the field itself.
        var top = activity
        while (true) {
            // An intent without a component, such as an implicit one aimed at another app, ends
            // the chain.
            val next = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
                ?.takeIf { it.component != null } ?: return top
            // Activities are launched one after another until nothing is queued, and the last one
            // launched is returned.
            top = launch(next)
        }
    }
}

/** Robolectric's native graphics need librobolectric-nativeruntime for this OS and CPU. */
object NativeGraphics {
    /**
     * Recomputed on each access from the JVM's os.name and os.arch.
     */
    private val path: String get() {
        val os = System.getProperty("os.name").lowercase()
        // Maps the JVM's architecture names to the library's folder names, for example amd64 to
        // x86_64 and arm64 to aarch64; other names pass through unchanged.
        val arch = when (val a = System.getProperty("os.arch")) { "amd64", "x86_64" -> "x86_64"; "aarch64", "arm64" -> "aarch64"; else -> a }
        return when {
            os.contains("linux") -> "native/linux/$arch/librobolectric-nativeruntime.so"
            os.contains("mac") -> "native/mac/$arch/librobolectric-nativeruntime.dylib"
            else -> "native/windows/$arch/robolectric-nativeruntime.dll"
        }
    }
    /**
     * Looks the library up only as a class-path resource, without loading it.
     */
    fun available(): Boolean = NativeGraphics::class.java.classLoader.getResource(path) != null
    fun why(): String = "no $path in org.robolectric:nativeruntime-dist-compat on the class path"
}
