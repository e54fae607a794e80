package cn.com.elrotor.mobile.common.router.loginutil

/** 页面内的返回按钮：宿主 Activity 收到后关闭 */
class BackEvent
