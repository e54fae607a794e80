package cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign

/**
 * 今日签到状态更新后发出
 */
class TodaySignUpdateEvent
