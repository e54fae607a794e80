package cn.com.elrotor.mobile.common.services

/** 定位服务 */
interface ILocationService
