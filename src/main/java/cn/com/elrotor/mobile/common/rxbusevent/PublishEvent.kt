/*
 * An immutable event; success can be read only through isSuccess().
 */
package cn.com.elrotor.mobile.common.rxbusevent

/** 发表（评论）完成：success 为服务器是否已收下 */
class PublishEvent(private val success: Boolean) {
    fun isSuccess(): Boolean = success
}
