package cn.com.elrotor.mobile.common.services

/** 新湖南号服务 */
interface IXinHuNanHaoService
