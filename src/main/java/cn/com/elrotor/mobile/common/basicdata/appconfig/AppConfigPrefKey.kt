package cn.com.elrotor.mobile.common.basicdata.appconfig

/** App 配置的缓存 key */
const val AppConfigPrefKey = "app_config_pref_key"
