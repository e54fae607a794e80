package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.activityview

/**
 * 从结果行跳到“活动”结果页
 */
class JumpToActivityEvent
