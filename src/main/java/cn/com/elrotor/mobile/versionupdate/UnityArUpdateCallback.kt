/*
 * Silent update callback for resources. e parses the update JSON, remembers its version and marks
 * an update only if that version is newer than the stored one. f runs with the downloaded file and
 * stores that version. e must run before f, because f writes the version that e saved.
 */
package cn.com.elrotor.mobile.versionupdate

import android.app.Activity
import cn.com.elrotor.composebase.ComposeBaseApplication
import com.vector.update_app.SilenceUpdateCallback
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import java.io.ByteArrayInputStream
import java.io.File

/**
 * VR 资源更新：资源版本比已下载的新时静默下载，下载完成后记下版本号
 */
class UnityArUpdateCallback(val activity: Activity?) : SilenceUpdateCallback() {

    /**
     * Shared between e and f. It stays "0" until e has parsed a response.
     */
    private var versionCode = "0"

    override fun e(json: String): UpdateAppBean {
        val info = UpdateParser.parse(ByteArrayInputStream(json.toByteArray()))
        versionCode = info.versionCode
        return UpdateAppBean().apply {
            // A version that is not numeric counts as 0. A server version of 5 against a stored 3
            // gives "Yes"; 3 against 3 gives "No".
            a = if ((info.versionCode.toIntOrNull() ?: 0) > preferences().getInt(VERSION_KEY, 0)) "Yes" else "No"
            b = info.versionName
            c = info.apkUrl
            d = info.updateLog
            f = info.apkSize.toString()
            h = info.md5
        }
    }

    override fun f(updateApp: UpdateAppBean, updateAppManager: UpdateAppManager, appFile: File) {
        // Stores 0 if the remembered version is not numeric.
        preferences().edit().putInt(VERSION_KEY, versionCode.toIntOrNull() ?: 0).apply()
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private fun preferences() = ComposeBaseApplication.appContext!!.getSharedPreferences("unity_ar", 0)

    companion object {
        private const val VERSION_KEY = "resource_version"
    }
}
