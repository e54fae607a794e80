/*
 * Parses a push message JSON and opens either a news detail page or a link. It remembers the last
 * message that opened, so two handlers receiving the same message open it only once.
 */
package cn.com.elrotor.mobile.wxhn.push

import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import org.json.JSONObject

/**
 * 解析友盟推送消息（JSON：extra 中带新闻 newsid、classid，或 extra / body 中带跳转地址 url、scheme），
 * 打开推送的新闻详情或链接。
 */
object UMengMessageParserUtil {

    /** 已打开的消息：开屏的推送处理和进入首页的处理收到同一条消息时只打开一次 */
    private var openedMessage: String? = null

    /**
     * @return 是否成功跳转
     */
    @JvmStatic
    fun jump(message: String?, title: String?): Boolean {
        if (message.isNullOrEmpty()) return false
        // A repeat of the last opened message reports success without opening anything again.
        if (message == openedMessage) return true
        return try {
            val json = JSONObject(message)
            val extra = json.optJSONObject("extra")
            val body = json.optJSONObject("body")
            val newsId = extra?.optString("newsid").orEmpty()
            // Candidates are checked in the order extra.scheme, extra.url, body.url, and empty
            // strings are skipped. For example, extra {"url":"a"} with body {"url":"b"} gives "a".
            val url = listOfNotNull(extra?.optString("scheme"), extra?.optString("url"), body?.optString("url"))
                .firstOrNull { it.isNotEmpty() }
            Logcat.I("UMengMessageParserUtil", "title=$title newsid=$newsId url=$url")
            // A non-empty newsid always wins over any url.
            val opened = if (newsId.isNotEmpty()) {
                SPIInstance.newsService.startNewsDetailActivity(newsId, extra?.optString("classid"), title = title)
                true
            } else {
                url != null && SchemeUtil.openUrl(url)
            }
            // Only a successful open is remembered, so a failed message can be retried.
            if (opened) openedMessage = message
            opened
        } catch (e: Exception) {
            false
        }
    }
}
