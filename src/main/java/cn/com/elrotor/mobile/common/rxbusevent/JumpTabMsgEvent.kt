package cn.com.elrotor.mobile.common.rxbusevent

/** 回到首页并切换到 id 为 tabId 的 Tab（App 配置下发的 Tab id），tabId 不大于 0 时只回到首页 */
class JumpTabMsgEvent(val tabId: Int)
