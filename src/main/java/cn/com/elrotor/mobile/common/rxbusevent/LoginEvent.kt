package cn.com.elrotor.mobile.common.rxbusevent

/** 登录状态变化：isLogin 为 true 是登录，false 是退出或登录失效 */
class LoginEvent(@JvmField val isLogin: Boolean)
