package cn.com.elrotor.mobile.common.rxbusevent

/** 跳转到政务 Tab，没有政务 Tab 时（appid 47）打开投诉页 */
class JumpZhengWuEvent
