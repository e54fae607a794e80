/*
 * A mutable event that defaults to class id 0 with no scrolling.
 */
package cn.com.elrotor.mobile.common.rxbusevent

/** 订阅的频道变化了；isRefresh 为 true 时资讯页滚动到 classId 所在的频道 */
class DingyueChangeEvent {
    var classId = 0
    var isRefresh = false
}
