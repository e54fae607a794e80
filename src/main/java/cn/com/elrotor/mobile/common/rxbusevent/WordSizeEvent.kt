package cn.com.elrotor.mobile.common.rxbusevent

/** 正文字号改变 */
class WordSizeEvent
