package cn.com.elrotor.mobile.common.rxbusevent

/** 首页底部 Tab 已重新构建 */
class BottomBarChangeEvent
