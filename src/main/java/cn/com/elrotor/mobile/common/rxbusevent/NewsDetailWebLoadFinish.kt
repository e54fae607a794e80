package cn.com.elrotor.mobile.common.rxbusevent

/** 新闻详情的正文网页加载完成 */
class NewsDetailWebLoadFinish
