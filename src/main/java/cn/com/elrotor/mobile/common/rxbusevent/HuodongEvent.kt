package cn.com.elrotor.mobile.common.rxbusevent

/** App 配置里的活动数据已更新 */
class HuodongEvent
