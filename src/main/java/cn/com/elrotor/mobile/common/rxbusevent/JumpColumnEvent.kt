/*
 * A mutable event whose columnId stays 0 unless the sender sets it.
 */
package cn.com.elrotor.mobile.common.rxbusevent

/** 资讯页跳转到指定栏目 */
class JumpColumnEvent {
    var columnId = 0
}
