/*
 * Checks a server for a newer build of the app, asks the user whether to upgrade, and drives the
 * download and install of the package. checkUpdate picks an endpoint from whether this is the main
 * app, a resource flag and the environment. It builds a parameter map and hands it to
 * UpdateAppManager with one of two callbacks. Both callbacks turn the server JSON into an
 * UpdateAppBean through buildUpdateBean, which also stores a newer version and posts a
 * NewVersionEvent. The prompting callback opens showUpdateDialog, whose buttons lead to
 * onUpdateClick or onExitClick, while the silent callback installs the fetched file directly.
 */
package cn.com.elrotor.mobile.versionupdate

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.mainpagefactory.DialogPopupTask
import cn.com.elrotor.mobile.base.widget.SafeDialogOper
import cn.com.elrotor.mobile.base.widget.VocTextView
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.NewVersionEvent
import cn.com.elrotor.mobile.common.services.UpdateAppService
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.network.environment.EnvironmentActivity

import com.google.auto.service.AutoService
import com.vector.update_app.SilenceUpdateCallback
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback
import com.vector.update_app.listener.ExceptionHandlerHelper
import com.vector.update_app.service.DownloadService
import com.vector.update_app.utils.AppUpdateUtils

import java.io.ByteArrayInputStream
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.Locale
import java.util.zip.CRC32

/**
 *  应用版本更新检查，升级提示对话框及安装包下载
 */
@AutoService(
    UpdateAppService::class
)
/**
 * One instance serves as both the startup popup task (getDialogPopupTask returns itself) and the
 * UpdateAppService registered through AutoService, so the checking flag and the dialog field are
 * shared by every entry point.
 */
class UpdateApp: DialogPopupTask(), UpdateAppService {

    companion object {
        /**
         * Sent as the "platform" parameter by both checkUpdate and checkUnityArUpdate.
         */
        const val PLATFORM = "android"
        const val URL_CLOUD: String = "https://cloud.newsportal.example/portal/download/checkupdate"
        const val URL_DEV_CLOUD: String = "https://dev-media.newsportal.example/portal/download/checkupdate"
        const val URL_MOBILE: String = "https://mobile.newsportal.example/portal/download/checkupdate"
        const val URL_DEV_MOBILE: String = "https://dev.newsportal.example/portal/download/checkupdate"
    }

    override fun getDialogPopupTask(): DialogPopupTask {
        return this
    }

    /**
     * Called from buildUpdateBean only when the server reports a higher version code. The version
     * is saved before the event is posted so that subscribers reading the stored version see the
     * new values.
     */
    fun saveUpdateInfo(updateInfo: UpdateInfo) {
        SharedPreferencesTools.saveNewVersion(ComposeBaseApplication.appContext, updateInfo.versionName, updateInfo.versionCode)
        RxBus.getDefault().post(NewVersionEvent())
    }

    /**
     * Set by the callbacks' d() and cleared by their c(); checkUpdate refuses to start while it is
     * true, so repeated calls cannot stack requests.
     */
    private var checking: Boolean = false

    /**
     *
     * @param activity       recommend use MainActivity
     * @param isMustUpdate： 是否是强制更新
     * @param isAutoUpdate： 是否使用自动更新 ，将版本信息存在本地，不提醒升级
     * @param isPromptDialog： 更新时是否有提示对话框
     * @param isToastNoUpdate： 不升级时是否有显示提示，建议在点击升级时才使用提示
     */
    override fun checkUpdate(
        activity: Activity,
        isMustUpdate: Boolean,
        isAutoUpdate: Boolean,
        isPromptDialog: Boolean,
        isToastNoUpdate: Boolean
    ) {
        // Returns without any toast or callback, so a manual check made during a running check
        // gives no feedback.
        if (checking) {
            return
        }
        try {
            val updateNetParams = HashMap<String, String>()
            val packageInfo =
                activity.packageManager.getPackageInfo(activity.packageName, 0)
            // Endpoint choice: the main app uses the mobile endpoints; otherwise isBenShiPin false
            // selects the cloud pair and true the mobile pair. For example, a non-main app with
            // isBenShiPin true in the formal environment keeps URL_MOBILE, and the same app
            // outside it switches to URL_DEV_MOBILE.
            var newApkUrl= URL_MOBILE
            if(ComposeBaseApplication.isMainApp){
                if(!EnvironmentActivity.isFormalEnvironment()){
                    newApkUrl= URL_DEV_MOBILE
                }
            }else{
                if (!activity.getResources().getBoolean(R.bool.isBenShiPin)) {
                    if(EnvironmentActivity.isFormalEnvironment()){
                        newApkUrl= URL_CLOUD
                    }else{
                        newApkUrl= URL_DEV_CLOUD
                    }
                } else {
                    if(!EnvironmentActivity.isFormalEnvironment()){
                        newApkUrl= URL_DEV_MOBILE
                    }
                }
            }
            updateNetParams["appid"] = ComposeBaseApplication.appContext!!.getString(R.string.appid)
            updateNetParams["platform"] = PLATFORM
            // With the test-update switch on, "0" is sent in place of the installed version code;
            // buildUpdateBean pairs this by treating every response as newer.
            updateNetParams["versionCode"] = if (EnvironmentActivity.isTestAppUpdateEnabled()) "0"
            else packageInfo.versionCode.toString()
            updateNetParams["osver"] = Build.VERSION.SDK_INT.toString()
            // Booleans go out as "true"/"false" strings, and the model name is lowercased with the
            // default locale.
            updateNetParams["is_big_screen"] = Tools.isBigScreen().toString()
            updateNetParams["device_model"] = Build.MODEL.lowercase(Locale.getDefault())
            updateNetParams["is64Bit"] = Process.is64Bit().toString()
            // 非 WiFi 时再读取一次联网类型，结果未使用
            if (networkType != 1) {
                networkType
            }

            // checkUnityArUpdate repeats this builder sequence with another address and callback;
            // a change to one usually needs the same change in the other.
            val builder = UpdateAppManager.Builder()
            builder.h = true
            builder.a = activity
            builder.b = UpdateAppHttpUtil()
            builder.c = newApkUrl
            ExceptionHandlerHelper.b { e -> e.printStackTrace() }
            builder.h = false
            builder.i = updateNetParams
            // isAutoUpdate selects the silent AutoUpdateCallback; isPromptDialog and
            // isToastNoUpdate only matter for XhnUpdateCallback.
            builder.a()
                .c(if (isAutoUpdate) AutoUpdateCallback(activity, isMustUpdate) else XhnUpdateCallback(activity, isMustUpdate, isPromptDialog, isToastNoUpdate))

        } catch (e: Exception) {
            // A failure here, such as the package not being found, is only printed; checking is
            // not touched because it is set only inside the callbacks.
            e.printStackTrace()
        }
    }

    /**
     * Kept across calls so showUpdateDialog can skip a second prompt while one is showing and
     * reuse the Dialog for the same owner activity; onUpdateClick and onExitClick close it.
     */
    var dialog: Dialog? =null
    /**
     * Prompting callback used when auto-update is off; it holds the activity so the dialog can be
     * attached to it after the response arrives.
     */
    private inner class XhnUpdateCallback(
        val mActivity: Activity,
        val isMustUpdate: Boolean,
        val isPromptDialog: Boolean,
        val isToastNoUpdate: Boolean
    ):
        UpdateCallback() {
        override fun d() {
            checking = true
        }

        override fun c() {
            checking = false
        }

        /**
         * 回调： 解析服务端的json，获取 UpdateAppBean 信息
         * @param json
         * @return
         */
        protected override fun e(json: String): UpdateAppBean {
            return buildUpdateBean(json, isMustUpdate)
        }

        /**
         * The error text reaches the user only when isToastNoUpdate is set; otherwise it is
         * dropped.
         */
        protected override fun b(error: String) {
            if (isToastNoUpdate) {
                Toast.makeText(ComposeBaseApplication.appContext, error, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * With isPromptDialog false nothing is shown and no download is started by this callback.
         */
        protected override fun a(updateApp: UpdateAppBean, updateAppManager: UpdateAppManager) {

            if (isPromptDialog) {
                showUpdateDialog(mActivity, updateApp, updateAppManager)
            }
        }
    }

    /**
     * Shows a horizontal progress dialog for one download; each download button creates a new
     * instance, so the dialog lives with that download.
     */
    private inner class XhnDownloadCallback(var activity: Activity) :
        DownloadService.DownloadCallback {
        private var progressDialog: ProgressDialog? = null
        override fun onStart() {
            showProgressDialog(activity)
        }

        override fun c(file: File): Boolean {
            // progressDialog is created in onStart, so this handler and the progress and error
            // handlers expect onStart to have run first.
            progressDialog!!.cancel()

            return true
        }

        override fun a(progress: Float, totalSize: Long) {
            // The value is scaled to the dialog's max of 100; for example, 0.456 becomes
            // round(45.6) = 46.
            progressDialog!!.setProgress(Math.round(progress * 100))
        }

        override fun onError(msg: String) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            progressDialog!!.cancel()
        }

        override fun d(total: Long) {
        }

        override fun b(file: File): Boolean {
            return false
        }

        /**
         * The dialog is created once per callback instance, reset to 0 on each start, and cannot
         * be closed by back or an outside touch. The "后台下载" button only dismisses the dialog;
         * nothing here stops the download.
         */
        private fun showProgressDialog(context: Context) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(context)
            }
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog?.setTitle("正在下载")
            progressDialog?.setMax(100)
            progressDialog?.setProgress(0)
            progressDialog?.setCancelable(false)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setButton(AlertDialog.BUTTON_POSITIVE, "后台下载") { dialog, which ->
                dismissDialog(dialog, which)
            }
            progressDialog?.let { SafeDialogOper.safeShowDialog(it) }
        }

        private fun dismissDialog(d: DialogInterface, which: Int) {
            SafeDialogOper.safeDismissDialog(d as Dialog)
        }
    }

    /**
     * Second check against a fixed JSON address; unlike checkUpdate it sends no versionCode,
     * ignores the checking flag and has no try/catch.
     */
    override fun checkUnityArUpdate(activity: Activity?) {
        val updateNetParams = HashMap<String, String>()
        updateNetParams["appid"] = ComposeBaseApplication.appContext!!.getString(R.string.appid)
        updateNetParams["platform"] = PLATFORM
        updateNetParams["osver"] = Build.VERSION.SDK_INT.toString()
        updateNetParams["is_big_screen"] = Tools.isBigScreen().toString()
        updateNetParams["device_model"] = Build.MODEL.lowercase(Locale.getDefault())
        updateNetParams["is64Bit"] = Process.is64Bit().toString()

        val builder = UpdateAppManager.Builder()
        builder.h = true
        builder.a = activity
        builder.b = UpdateAppHttpUtil()
        builder.c = "https://h5-cloud.newsportal.example/app/data/vr.json"
        ExceptionHandlerHelper.b { e -> e.printStackTrace() }
        builder.h = false
        builder.i = updateNetParams
        builder.a()
            .c(UnityArUpdateCallback(activity))
    }

    /**
     * 返回的状态
     * 1.-2 未联网
     * 2.其他返回值参考ConnectivityManager
     * TYPE_BLUETOOTH
     * TYPE_DUMMY
     * TYPE_ETHERNET
     * TYPE_MOBILE
     * TYPE_MOBILE_DUN
     * TYPE_MOBILE_HIPRI
     * TYPE_MOBILE_MMS
     * TYPE_MOBILE_SUPL
     * TYPE_VPN
     * TYPE_WIFI
     * TYPE_WIMAX
     *
     * @return 联网类型
     */
    val networkType: Int
        get() {
            // Yields the ConnectivityManager type of the active connected network, or -2 when none
            // is connected. onUpdateClick compares it with 0 (TYPE_MOBILE) and checkUpdate with 1
            // (TYPE_WIFI).
            val connectivityManager: ConnectivityManager? =
                ComposeBaseApplication.appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connectivityManager!!.getActiveNetworkInfo()
            return if (networkInfo != null && networkInfo!!.isConnected()) {
                networkInfo!!.getType()
            } else -2
        }

    /**
     * Silent path: no dialog, errors are ignored, and an installed-file hand-off happens in f()
     * once the package is available.
     */
    private inner class AutoUpdateCallback(
        val mActivity: Activity?,
        val isMustUpdate: Boolean
    ): SilenceUpdateCallback() {
        protected override fun d(): Unit {
            checking = true
        }

        protected override fun c(): Unit {
            checking = false
        }

        /**
         * 解析服务端的json，获取 UpdateAppBean 信息
         * @param json  服务端json
         * @return {@link UpdateAppBean}
         */
        protected override fun e(json: String): UpdateAppBean {
            return buildUpdateBean(json, isMustUpdate)
        }

        protected override fun f(updateApp: UpdateAppBean, updateAppManager: UpdateAppManager, appFile: File): Unit {
            // The install is skipped when there is no activity or it is finishing; the file is
            // left as it is.
            if (mActivity != null && !mActivity!!.isFinishing()) {
                AppUpdateUtils.p(mActivity, appFile)
            }
        }

        protected override fun b(error: String): Unit {

        }
    }

    /**
     * 解析服务器返回的json，更新客户端数据
     *
     * @param jsonString
     * @return 获取的升级信息
     */
    private fun buildUpdateBean(jsonString: String, isMustUpdate: Boolean): UpdateAppBean {
        // An empty response yields a bare UpdateAppBean with no fields set, and the same happens
        // if the package lookup fails, because every field is assigned after it.
        var update = ""
        val updateApp = UpdateAppBean()
        if (!TextUtils.isEmpty(jsonString)) {
            val stream = ByteArrayInputStream(
                jsonString.toByteArray(
                    StandardCharsets.UTF_8
                )
            )
            val updateInfo = UpdateParser.parse(stream)
            try {
                val pi = ComposeBaseApplication.appContext!!.packageManager
                    .getPackageInfo(ComposeBaseApplication.appContext!!.packageName, 0)
                var hasNewVersion = false
                // Worked case: a server versionCode of 105 against an installed 104 compares as 1
                // > 0, so update becomes "Yes" and the info is saved; 104 against 104 gives "No".
                hasNewVersion = if (!EnvironmentActivity.isTestAppUpdateEnabled()) {
                    updateInfo.versionCode.toInt()
                        .compareTo(pi.versionCode) > 0
                } else {
                    true
                }
                update = if (hasNewVersion) "Yes" else "No"
                updateApp.a = update
                updateApp.b = updateInfo.versionName
                updateApp.c = updateInfo.apkUrl
                updateApp.d = updateInfo.updateLog
                // Size is stored as text, and the must-update flag comes from the caller rather
                // than the server response.
                updateApp.f = updateInfo.apkSize.toString()
                updateApp.g = isMustUpdate
                updateApp.h = updateInfo.md5
                // When the test-update switch is on, every parsed response is saved and announced,
                // whatever its version.
                if (hasNewVersion) {
                    saveUpdateInfo(updateInfo)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return updateApp
    }

    /**
     * Hashes the string's bytes in the platform default charset. The unsigned 32-bit CRC is
     * narrowed to Int, so values above 2147483647 turn negative; 4294967295 becomes -1.
     */
    fun crc32(str: String): Int {
        val bytes = str.toByteArray()
        val crc32 = CRC32()
        crc32.update(bytes, 0, bytes.size)
        return crc32.value.toInt()
    }

    /**
     * 使用Dialog进行展示企业更新提示对话框
     *
     * @param updateApp
     * @param updateAppManager
     */
    private fun showUpdateDialog(
        activity: Activity?, updateApp: UpdateAppBean,
        updateAppManager: UpdateAppManager
    ) {
        // Three guards: a prompt already showing, a missing or finishing activity, and missing
        // arguments; any of them leaves the dialog as it is.
        if (dialog != null && dialog!!.isShowing()) {
            return
        }
        if (activity == null || activity!!.isFinishing()) {
            return
        }
        if ( updateApp === null|| updateAppManager === null) {
            return
        }
        updateAppManager.g()
        val screenWidth = ComposeBaseApplication.appContext!!.resources.displayMetrics.widthPixels
        val screenHeight = ComposeBaseApplication.appContext!!.resources.displayMetrics.heightPixels
        // A new Dialog is made when the activity changed, so the prompt is never attached to an
        // earlier activity's window.
        if (dialog == null || dialog!!.ownerActivity !== activity) {
            dialog = Dialog(activity, R.style.base_dialog)
            dialog!!.setOwnerActivity(activity)
        }
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_update, null)
        dialog!!.setContentView(view)
        // The window is sized from the screen; for example, a 1080x2400 display gives 864x1440.
        dialog!!.window!!.setLayout(
            screenWidth * 4 / 5,
            (screenHeight * 3 / 5.0).toInt()
        )
        // Not cancelable, so only the two buttons can close the prompt.
        dialog!!.setCancelable(false)
        val featureTv = view.findViewById<VocTextView>(R.id.tv_feature)
        featureTv.setText(ComposeBaseApplication.appName + "客户端" + updateApp.e() + "功能特性")
        val desTv = view.findViewById<VocTextView>(R.id.tv_des)
        // trimIndent drops the first and last blank lines, leaving the update log followed by two
        // line breaks as padding.
        desTv.setText(
            """
                ${updateApp.l()}
                
                
                """.trimIndent()
        )
        val okll = view.findViewById<LinearLayout>(R.id.call_dialog_ok)
        val cancelll = view.findViewById<LinearLayout>(R.id.call_dialog_cancel)
        val oktv = view.findViewById<VocTextView>(R.id.call_dialog_ok_tv)
        val cancletv = view.findViewById<VocTextView>(R.id.call_dialog_cancel_tv)
        // onUpdateClick branches on the same AppUpdateUtils.a test, so the button label and the
        // action taken stay matched.
        if (AppUpdateUtils.a(updateApp)) {
            oktv.setText("立即安装")
        } else {
            oktv.setText("立即升级")
        }
        // The label follows the global AppConfigInstance.updateRequired, not the isMustUpdate
        // passed to checkUpdate; onExitClick reads the same flag.
        if (AppConfigInstance.updateRequired) {
            cancletv.setText("退出应用")
        } else {
            cancletv.setText("以后再说")
        }
        okll.setOnClickListener { view ->
            onUpdateClick(updateApp,activity,updateAppManager,view)
        }
        cancelll.setOnClickListener { view ->
            onExitClick(activity,view)
        }
        dialog!!.show()
    }

    /**
     * The prompt is dismissed first, then the app either installs an existing file or downloads
     * one. Only a mobile-data connection (type 0) asks for confirmation; Wi-Fi, other types and
     * even -2 (offline) start the download directly.
     */
    fun onUpdateClick(
        updateApp: UpdateAppBean,
        activity: Activity?,
        updateAppManager: UpdateAppManager,
        view: View?
    ) {
        dialog?.let { SafeDialogOper.safeDismissDialog(it) }

        if (AppUpdateUtils.a(updateApp)) {
            AppUpdateUtils.p(activity, AppUpdateUtils.e(updateApp))
        } else {
            if (networkType==0/*ConnectivityManager.TYPE_MOBILE*/) {
                val builder = AlertDialog.Builder(activity)
                builder.setMessage("您目前没有在WIFI状态下，更新会消耗您的流量，是否更新？")
                    .setTitle("温馨提示")
                    .setPositiveButton("更新") { d, which ->
                        onPositiveClick(updateAppManager,activity,d,which)
                    }
                    .setNeutralButton("下次再说") { d, which ->
                        onNeutralClick(d,which)
                    }
                    .setNegativeButton("取消") { d, which ->
                        onNegativeClick(d,which)
                    }
                builder.setCancelable(false)
                builder.show()
            } else {
                updateAppManager.f(XhnDownloadCallback(activity!!))
            }
        }
    }

    /**
     * When an update is required, the activity is finished and the process killed, so the user
     * cannot go past the prompt; otherwise only the prompt closes.
     */
    fun onExitClick(activity: Activity?,v: View){
        if (AppConfigInstance.updateRequired && !activity!!.isFinishing) {
            activity.finish()
            Process.killProcess(Process.myPid())
        } else {
            dialog!!.dismiss()
        }
    }

    private fun onPositiveClick(
        updateAppManager: UpdateAppManager,
        activity: Activity?,
        d: DialogInterface,
        which: Int
    ) {
        // The download starts before the confirmation dialog is dismissed; the callback keeps its
        // own activity reference.
        updateAppManager.f(XhnDownloadCallback(activity!!))
        SafeDialogOper.safeDismissDialog(d as Dialog)
    }

    private fun onNeutralClick(d: DialogInterface, which: Int) {
        SafeDialogOper.safeDismissDialog(d as Dialog)
    }

    private fun onNegativeClick(d: DialogInterface, which: Int) {
        SafeDialogOper.safeDismissDialog(d as Dialog)
    }

    /**
     * Compose entry for the popup task. LaunchedEffect keyed on the activity runs the check once
     * per activity: must-update comes from the app config, auto-update from preferences, the
     * prompt is on and the no-update toast is off. The cast needs the composition to be hosted in
     * an Activity.
     */
    @Composable
    override fun DialogPopupTask(isForeground: State<Boolean?>) {
        val context = LocalContext.current as Activity
        LaunchedEffect(context) {
            checkUpdate(
                context,
                AppConfigInstance.updateRequired,
                SharedPreferencesTools.isAutoUpdate(),
                true,
                false
            )
        }
    }
}
