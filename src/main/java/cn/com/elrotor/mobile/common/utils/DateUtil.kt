/*
 * Turns timestamps into list labels, fixed-pattern text, countdowns and weekday names. Some
 * helpers take milliseconds and others take seconds, so check the unit in each comment before
 * calling. Every format call builds its own SimpleDateFormat, so no formatter is shared between
 * threads.
 */
package cn.com.elrotor.mobile.common.utils

import java.util.concurrent.TimeUnit

/** 日期工具 */
object DateUtil {
    /** 两个时间戳（毫秒）之间相隔的整天数 */
    @JvmStatic
    fun getDaysBetween(start: Long, end: Long): Long = TimeUnit.MILLISECONDS.toDays(end - start)

    /**
     * 列表中的发布时间：一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，今年内“MM-dd”，更早“yyyy-MM-dd”；
     * 时间戳为 0 时为空
     */
    @JvmStatic
    fun formatTime(timestamp: Long): String {
        if (timestamp <= 0) return ""
        // A future timestamp gives a negative diff and shows as 刚刚.
        val diff = System.currentTimeMillis() - timestamp
        return when {
            diff < TimeUnit.MINUTES.toMillis(1) -> "刚刚"
            // Minutes and hours are truncated: 150 seconds ago shows 2分钟前, and 90 minutes ago
            // shows 1小时前.
            diff < TimeUnit.HOURS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toMinutes(diff)}分钟前"
            diff < TimeUnit.DAYS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toHours(diff)}小时前"
            else -> {
                val now = java.util.Calendar.getInstance()
                val then = java.util.Calendar.getInstance().apply { timeInMillis = timestamp }
                // Compares calendar years, so anything older than a day but within this year drops
                // the year.
                val pattern = if (now.get(java.util.Calendar.YEAR) == then.get(java.util.Calendar.YEAR)) "MM-dd" else "yyyy-MM-dd"
                java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(java.util.Date(timestamp))
            }
        }
    }

    /**
     * 两个 yyyy-MM-dd 日期是否不是同一天
     */
    @JvmStatic
    fun isDifferentDay(date1: String?, date2: String?): Boolean = date1 != date2

    /** 毫秒时间戳按 pattern 显示，如“yyyy-MM-dd HH:mm” */
    @JvmStatic
    fun formatTime(timestamp: Long, pattern: String): String =
        if (timestamp <= 0) "" else java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(java.util.Date(timestamp))

    /** 秒级时间戳显示为“MM-dd HH:mm” */
    @JvmStatic
    fun formatTimestamp(timestamp: Long): String? =
        java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.getDefault()).format(java.util.Date(timestamp * 1000))

    /** 距某时刻（秒）的剩余时间：“N天N小时”，不足一天“N小时N分钟”，不足一小时“N分钟” */
    @JvmStatic
    fun formatCountdown(time: Long?): String {
        // A null time counts as 0 and a past time is clamped to 0, both showing 0分钟. Example:
        // 90061 seconds left is 1天1小时; minutes are dropped once there are days.
        val left = ((time ?: 0) - System.currentTimeMillis() / 1000).coerceAtLeast(0)
        val days = left / 86400
        val hours = left % 86400 / 3600
        val minutes = left % 3600 / 60
        return when {
            days > 0 -> "${days}天${hours}小时"
            hours > 0 -> "${hours}小时${minutes}分钟"
            else -> "${minutes}分钟"
        }
    }

    /** 毫秒时间戳是星期几：“星期一”…“星期日” */
    @JvmStatic
    fun getWeekToXingQi(timestamp: Long): String {
        // Calendar numbers Sunday as 1 through Saturday as 7, so day - 1 indexes 日 first.
        val day = java.util.Calendar.getInstance().apply { timeInMillis = timestamp }.get(java.util.Calendar.DAY_OF_WEEK)
        return "星期" + "日一二三四五六"[day - 1]
    }

    /** 当前时间戳（秒） */
    @JvmStatic
    fun getTimestamp(): String = (System.currentTimeMillis() / 1000).toString()
}
