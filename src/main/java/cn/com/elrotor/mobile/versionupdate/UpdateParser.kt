/*
 * Parses the whole stream as one JSON object and copies its data object into an UpdateInfo.
 */
package cn.com.elrotor.mobile.versionupdate

import org.json.JSONObject
import java.io.InputStream

/**
 * 解析检查更新接口返回的 json（data 中为最新版本），没有版本信息时返回空的 UpdateInfo（版本号 0）
 */
object UpdateParser {
    @JvmStatic
    fun parse(stream: InputStream): UpdateInfo {
        val data = JSONObject(stream.bufferedReader().use { it.readText() }).optJSONObject("data") ?: return UpdateInfo()
        // Missing keys fall back to the opt defaults: empty strings, 0 for apkSize and "0" for
        // versionCode.
        return UpdateInfo(
            data.optString("versionName"),
            data.optString("versionCode", "0"),
            data.optString("apkUrl"),
            data.optString("updateLog"),
            data.optLong("apkSize"),
            data.optString("md5")
        )
    }
}
