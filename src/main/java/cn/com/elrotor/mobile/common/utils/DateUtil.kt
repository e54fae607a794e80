package cn.com.elrotor.mobile.common.utils

import java.util.concurrent.TimeUnit

/** 日期工具 */
object DateUtil {
    /** 两个时间戳（毫秒）之间相隔的整天数 */
    @JvmStatic
    fun getDaysBetween(start: Long, end: Long): Long = TimeUnit.MILLISECONDS.toDays(end - start)
}
