package cn.com.elrotor.mobile.common.services

/** 小程序服务 */
interface IUnimpService
