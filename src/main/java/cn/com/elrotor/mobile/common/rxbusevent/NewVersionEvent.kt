package cn.com.elrotor.mobile.common.rxbusevent

/** 检查到新版本（版本信息已存入 SharedPreferencesTools） */
class NewVersionEvent
