package cn.com.elrotor.mobile.common.services

/** 本地频道服务 */
interface ILocalService
