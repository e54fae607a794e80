package cn.com.elrotor.mobile.common.router.xhnmedia

/** 视听页切换到第 index 个页面 */
class JumpToMediaTabIndexEvent(val index: Int)
