package cn.com.elrotor.mobile.common.rxbusevent

/** 定位完成：当前城市和经纬度已存入 SharedPreferencesTools */
class LocaitonEvent
