package cn.com.elrotor.mobile.common.services.loginutil

/**
 * 用户信息变化（如登录失效被清空）时发出
 */
class UpdateInfoEvent(val isUpdate: Boolean)
