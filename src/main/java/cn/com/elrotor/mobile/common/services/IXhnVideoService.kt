package cn.com.elrotor.mobile.common.services

/** 视频服务 */
interface IXhnVideoService
