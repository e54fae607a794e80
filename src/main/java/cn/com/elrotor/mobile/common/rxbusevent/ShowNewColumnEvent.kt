package cn.com.elrotor.mobile.common.rxbusevent

/** 频道同步后有新出现的频道，首页显示订阅提示 */
class ShowNewColumnEvent
