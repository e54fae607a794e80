package cn.com.elrotor.mobile.wxhn.push

import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import org.json.JSONObject

/**
 * 解析友盟推送消息（JSON：body / extra 中带跳转地址 url 或 scheme），并打开对应页面。
 */
object UMengMessageParserUtil {

    /**
     * @return 是否成功跳转
     */
    @JvmStatic
    fun jump(message: String?, title: String?): Boolean {
        if (message.isNullOrEmpty()) return false
        return try {
            val json = JSONObject(message)
            val extra = json.optJSONObject("extra")
            val body = json.optJSONObject("body")
            val url = listOfNotNull(extra?.optString("scheme"), extra?.optString("url"), body?.optString("url"))
                .firstOrNull { it.isNotEmpty() }
            Logcat.I("UMengMessageParserUtil", "title=$title url=$url")
            url != null && SchemeUtil.openUrl(url)
        } catch (e: Exception) {
            false
        }
    }
}
