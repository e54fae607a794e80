/*
 * Implements ILocationService with the Baidu location SDK. startLocation replaces any previous
 * client with a new one that asks for GPS, address data and bd09ll coordinates. Each fix is saved
 * and then announced with LocaitonEvent.
 */
package cn.com.elrotor.mobile.baidumap

import android.app.Activity
import android.content.Intent
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.application.BaseApplication
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LocaitonEvent
import cn.com.elrotor.mobile.common.services.ILocationService
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.google.auto.service.AutoService

/**
 * 百度定位服务：定位当前城市（存入 SharedPreferencesTools 后发出 LocaitonEvent），打开地图选点页面
 */
@AutoService(ILocationService::class)
class BaiduLocationManager : ILocationService {

    companion object {
        /**
         * 地图控件创建前调用，确保地图 SDK 已初始化（BaiduMapApplicationInitHandler 只在同意隐私协议后初始化）
         */
        @JvmStatic
        fun init() {
            // Guarded, so a repeat call, or one after the application handler has already
            // initialized the SDK, does nothing.
            if (!SDKInitializer.isInitialized()) {
                SDKInitializer.initialize(BaseApplication.INSTANCE)
                // BD09LL matches the bd09ll coordinates that startLocation requests.
                SDKInitializer.setCoordType(CoordType.BD09LL)
            }
        }
    }

    private var locationClient: LocationClient? = null

    override fun startLocation(once: Boolean) {
        // The previous client is stopped before it is replaced, so at most one client held here is
        // delivering updates.
        locationClient?.stop()
        val client = LocationClient(BaseApplication.INSTANCE)
        locationClient = client
        client.locOption = LocationClientOption().apply {
            isOpenGps = true
            setCoorType("bd09ll")
            setIsNeedAddress(true)
            // A span of 0 asks for a single fix. A span of 1000 repeats every second until a later
            // startLocation stops this client.
            setScanSpan(if (once) 0 else 1000)
        }
        client.registerLocationListener(object : BDLocationListener {
            override fun onReceiveLocation(location: BDLocation?) {
                if (location == null) return
                // 测试定位（TestLocationActivity）打开时保留手动设置的城市
                if (!BaseApplication.isTestLocation) {
                    // Missing text fields are saved as empty strings.
                    SharedPreferencesTools.saveCurrentCity(location.country ?: "", location.latitude.toString(), location.longitude.toString(),
                            location.province ?: "", location.city ?: "", location.city ?: "", location.district ?: "",
                            location.addrStr ?: "", "", "", location.street ?: "", "", "")
                }
                // Still posted in test mode, so listeners refresh from the manually saved city.
                RxBus.getDefault().post(LocaitonEvent())
            }
        })
        client.start()
    }

    override fun openLocationPicker(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, BaiduLocationActivity::class.java), requestCode)
    }
}
