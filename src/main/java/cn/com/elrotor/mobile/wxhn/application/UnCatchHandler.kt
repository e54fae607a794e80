/*
 * Records uncaught crashes as text in shared preferences and reports the saved text the next time
 * the app comes to the foreground. register makes this object the default handler for uncaught
 * exceptions in every thread and also a foreground listener. uncaughtException builds a report
 * holding device details, app version details and the stack trace, and appends it under the
 * "exception" key. onForeground sends the saved text through the optional report service and then
 * resets the key to empty. That preference key is the only state shared between the crash path and
 * the reporting path.
 */
package cn.com.elrotor.mobile.wxhn.application

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.text.format.DateFormat
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.foreground.ForegroundListener
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.network.interceptor.IApiErrorReportService
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

/**
 * 未捕捉的异常捕捉类
 */
object UnCatchHandler : Thread.UncaughtExceptionHandler, ForegroundListener {
    /**
     * Loaded once, when the object is first used; when it is null, onForeground does nothing and
     * any saved crash text stays in preferences.
     */
    val errorReportService: IApiErrorReportService? =
        VocServiceLoader.load(IApiErrorReportService::class.java) //可能为空

    val shouldRefreshOnForeground: Boolean
        get() = false

    // 上报本地缓存的异常信息
    override fun onForeground() {
        // Runs on each return to the foreground; the stored text is cleared once it has been
        // handed to the report service.
        errorReportService?.let {
            val exception = SharedPreferencesTools.getCommonString("exception", "")
            // TextUtils.isEmpty is true for both null and "", so nothing is sent when no crash has
            // been saved since the last reset.
            if (!TextUtils.isEmpty(exception)) {
                it.report("http://wwww.exception.com", null, null, exception)
                SharedPreferencesTools.putCommonString("exception", "")
            }
        }
    }

    override fun onBackground() {

    }

    /**
     * 注册崩溃捕捉监听
     * @param context
     */
    fun register(context: Context) {
        //注册
        Thread.setDefaultUncaughtExceptionHandler(this)
        ForegroundManager.addListener(this);
    }

    /**
     * 本地缓存异常堆栈信息
     * @param ex
     * @throws PackageManager.NameNotFoundException
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun saveExceptionToFile(ex: Throwable) {
        // When external storage is not mounted, the crash is not recorded at all.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            return
        }
        val pm = ComposeBaseApplication.instance!!.packageManager
        // getPackageInfo can throw NameNotFoundException; uncaughtException catches it as an
        // Exception.
        val pi = pm.getPackageInfo(ComposeBaseApplication.instance!!.packageName, PackageManager.GET_ACTIVITIES)
        val versionName = pi.versionName
        val versionCode = pi.versionCode
        val sdkVersion = Build.VERSION.SDK_INT
        val release = Build.VERSION.RELEASE
        val model = Build.MODEL
        val brand = Build.MANUFACTURER
        val sdcard = Environment.getExternalStorageDirectory().absolutePath
        val time = DateFormat.format("yyyy-MM-dd HH:mm:ss", Date()) as String
        val fw = File(sdcard, "exception")
        fw.mkdirs()
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        // Prints the full stack trace, including causes, into the StringWriter so that it can be
        // stored as one string.
        ex.printStackTrace(pw)
        val cause = sw.toString()
        val message = ex.message

        // trimIndent removes the shared leading indentation, so each field starts at the beginning
        // of its own line.
        val sb = """
             Mobile型号：$model
             MobileName：$brand
             SDK版本：$sdkVersion
             版本名称：$versionName
             版本号：$versionCode
             异常信息：$message
             StackTrace$cause
             """.trimIndent()
        val currentExceptionMessage = SharedPreferencesTools.getCommonString("exception", "")
        // Appends after a newline, so several crashes before the next foreground event build up in
        // one string: "" then crash A gives "\nA", and a later crash B gives "\nA\nB".
        SharedPreferencesTools.putCommonString("exception", "$currentExceptionMessage\n$sb")
    }

    /**
     * 捕捉系统crash
     * @param t
     * @param e
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        // Any Exception thrown while recording is printed and swallowed, so the handler itself
        // never throws.
        try {
            saveExceptionToFile(e)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }
}
