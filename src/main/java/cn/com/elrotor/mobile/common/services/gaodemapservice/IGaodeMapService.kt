package cn.com.elrotor.mobile.common.services.gaodemapservice

/** 高德地图服务 */
interface IGaodeMapService
