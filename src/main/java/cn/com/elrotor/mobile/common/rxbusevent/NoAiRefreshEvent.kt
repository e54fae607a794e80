package cn.com.elrotor.mobile.common.rxbusevent

/** 再次点击资讯 Tab：资讯列表回到顶部并刷新 */
class NoAiRefreshEvent
