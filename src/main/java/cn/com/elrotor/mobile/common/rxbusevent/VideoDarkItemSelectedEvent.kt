package cn.com.elrotor.mobile.common.rxbusevent

/** 视听页选中的页面是否为深色（视频页），isDark 为 true 时顶部用浅色文字 */
class VideoDarkItemSelectedEvent(val isDark: Boolean)
