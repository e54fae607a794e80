/*
 * Reports the current network type and Wi-Fi name that go with a push token upload. getWifiName
 * first asks getNetworkInfo, so a name is read only while the active network is Wi-Fi.
 */
package cn.com.elrotor.mobile.wxhn.push.api

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import cn.com.elrotor.composebase.ComposeBaseApplication

/** 上报推送 token 时附带的网络信息 */
object NetworkUtil {

    /** 当前连接的 Wi-Fi 名称，未连接 Wi-Fi 时为空 */
    @JvmStatic
    fun getWifiName(): String {
        if (getNetworkInfo() != "WIFI") return ""
        val wifi = ComposeBaseApplication.appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // Surrounding quotes are stripped from the SSID. A missing WifiManager or connection info
        // gives an empty string.
        return wifi?.connectionInfo?.ssid?.trim('"')?.takeIf { it != WifiManager.UNKNOWN_SSID.trim('<', '>') } ?: ""
    }

    /** 当前网络类型：WIFI、MOBILE、ETHERNET，无网络时为 NONE */
    @JvmStatic
    fun getNetworkInfo(): String {
        val cm = ComposeBaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities for it, the result is NONE.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "NONE"
        // Wi-Fi is tested first, so a network that has both Wi-Fi and cellular transports reports
        // WIFI.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }
}
