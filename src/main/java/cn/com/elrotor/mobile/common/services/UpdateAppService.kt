package cn.com.elrotor.mobile.common.services

/** 应用更新服务 */
interface UpdateAppService
