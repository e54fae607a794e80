package cn.com.elrotor.mobile.versionupdate

/**
 * 服务端返回的最新版本信息
 */
class UpdateInfo(
    val versionName: String = "",
    val versionCode: String = "0",
    val apkUrl: String = "",
    val updateLog: String = "",
    val apkSize: Long = 0,
    val md5: String = ""
)
