package cn.com.elrotor.mobile.common.services.loginutil

/** 登录服务 */
interface ILoginService
