/*
 * Checks that an uncaught exception on a worker thread is stored under the common preference
 * "exception", with its message after the 异常信息： label and a stack trace section, using the crash
 * handler that the application installs when Robolectric creates it.
 */
package cn.com.elrotor.mobile.wxhn.application

import android.os.Environment
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashRecordTest {

    @Test
    fun aWorkerThreadCrashIsKeptWithItsStackTrace() {
        // The shadow environment reports external storage as mounted, so the crash is recorded
        // with storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // the app registered its crash handler at start; a worker thread dies
        val worker = Thread { throw IllegalStateException("worker broke") }
        worker.start()
        // join returns only after the thread has died, and the uncaught-exception handler runs on
        // that thread before it ends, so the preference is written before it is read.
        worker.join()
        val kept = SharedPreferencesTools.getCommonString("exception", "")
        assertTrue(kept.contains("异常信息：worker broke"))
        assertTrue(kept.contains("StackTrace"))
    }
}
