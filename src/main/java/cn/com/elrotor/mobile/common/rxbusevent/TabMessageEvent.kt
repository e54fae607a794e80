package cn.com.elrotor.mobile.common.rxbusevent

/** 服务 Tab 的角标消息有更新 */
class TabMessageEvent
