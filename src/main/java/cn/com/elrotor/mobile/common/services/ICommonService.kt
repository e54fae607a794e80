package cn.com.elrotor.mobile.common.services

/** 公共服务 */
interface ICommonService
