package cn.com.elrotor.mobile.common.services

/** 消息服务 */
interface IMessageService
