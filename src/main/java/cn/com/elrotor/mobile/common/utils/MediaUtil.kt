package cn.com.elrotor.mobile.common.utils

/**
 * 新湖南号（媒体号）内容的判断
 */
object MediaUtil {
    /** 云端新闻的 id 为数字，媒体号内容的 id 不是 */
    @JvmStatic
    fun isMediaNews(newsId: String): Boolean = newsId.isNotEmpty() && !newsId.all { it.isDigit() }
}
