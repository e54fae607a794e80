/*
 * Sends Matomo analytics for screen views and events. getTracker lazily builds one cached Tracker
 * once the app config supplies a positive orgId; until then every track call returns without
 * sending. Each report starts from buildTrackHelper, which attaches user, device/version and
 * carrier/network visit variables. trackEvent then orders the custom fields with
 * buildTrackingParams and numbers them from 1, while trackScreen sends only channel and screen.
 */
package cn.com.elrotor.mobile.wxhn.statistical

import android.os.Build
import android.text.TextUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.wxhn.push.PushDeviceTokenUtil
import java.util.LinkedHashMap
import java.util.Locale
import org.matomo.sdk.Matomo
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder
import org.matomo.sdk.extra.TrackHelper

object MatomoTracker {
    const val logTag = "MatomoTracker"
    /**
     * Set once on the first successful build; stays null while orgId is missing or not positive,
     * so later calls retry the build.
     */
    private var tracker: Tracker? = null
    const val channel = "android"

    fun buildTrackHelper(): TrackHelper {
        val helper = TrackHelper.track()
        val uid = if (SharedPreferencesTools.isLoggedIn()) {
            SharedPreferencesTools.getUserInfoValue("uid")
        } else {
            ""
        }
        helper.visitVariables(1, "Userid", uid)
        helper.visitVariables(2, "Platform|App version", "${getDeviceName()}|${Tools.getVersionName()}")
        helper.visitVariables(3, "carrier|access", "${PushDeviceTokenUtil.operatorName}|${PushDeviceTokenUtil.networkInfo}")
        return helper
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the brand: manufacturer "Google", model "Google Pixel" gives "Google
        // Pixel", while manufacturer "samsung", model "SM-G9" gives "Samsung SM-G9".
        return if (model.lowercase(Locale.getDefault()).contains(manufacturer.lowercase(Locale.getDefault()))) {
            capitalize(model)
        } else {
            "${capitalize(manufacturer)} $model"
        }
    }

    /**
     * Uppercases only the first character and leaves the rest as is; null or empty input gives an
     * empty string.
     */
    fun capitalize(str: String?): String {
        if (str == null || str.isEmpty()) {
            return ""
        }
        val first = str[0]
        return if (Character.isUpperCase(first)) {
            str
        } else {
            "${Character.toUpperCase(first)}${str.substring(1)}"
        }
    }

    fun getTracker(): Tracker? {
        if (null == tracker) {
            val orgId = AppConfigInstance.appConfigData?.orgId
            if (orgId != null && orgId > 0) {
                val builder = TrackerBuilder.createDefault("https://analytics.example/matomo.php", orgId)
                // Both !! here require the application to be set; otherwise they throw, which
                // trackEvent's catch absorbs.
                builder.setApplicationBaseUrl("https://${ComposeBaseApplication.application!!.resources.getString(R.string.application_name)}")
                tracker = builder.build(Matomo.getInstance(ComposeBaseApplication.application!!)).setUserId(Tools.getDeviceId())
            }
        }
        return tracker
    }


    /**
     * With news, param {news_id=9, channel_id=c, x=1} and screenKey "s" give channel_id=c,
     * screen=s, class_id="", news_id=9, x=1. Without news, {x=1, class_id=k} gives class_id=k,
     * screen=s, x=1: predefined keys come first, but in param's own iteration order rather than
     * the array's order, and an existing "screen" key is overwritten in place.
     */
    fun buildTrackingParams(screenKey: String, param: Map<String, String>): List<Pair<String, String>> {
        val ordered = arrayOf(
            "channel_id",
            "screen",
            "class_id",
            "news_id",
        )
        val orderedSet = ordered.toSet()

        return if (param.containsKey("news_id")) {
            // 新闻: 保持预定义顺序, screen 为传入的 screenKey, 其余字段取自 param
            val result = ArrayList<Pair<String, String>>()
            ordered.forEachIndexed { index, key ->
                val value = if (key == "screen") screenKey else param[key] ?: ""
                result.add(key to value)
            }
            param.filterKeys { it !in orderedSet }.forEach { (k, v) ->
                result.add(k to v)
            }
            result
        } else {
            // 非新闻: 加入 screen 字段, 预定义字段排在其他字段之前
            val merged = LinkedHashMap(param)
            merged["screen"] = screenKey
            val (inOrder, rest) = merged.entries.partition { it.key in orderedSet }
            inOrder.map { it.key to it.value } + rest.map { it.key to it.value }
        }
    }

    /**
     * @param screenKey 界面唯一标识，必传
     * @param param 其他埋点参数，可选
     */
    fun trackEvent(screenKey: String, param: Map<String, String>?) {
        try {
            val tracker = getTracker() ?: return
            if (param.isNullOrEmpty()) {
                // 单独上报页面访问事件
                trackScreen(tracker, screenKey)
                return
            }

            // 把 screenKey 作为 screen 字段放进参数列表,
            // 新闻数据按预定义顺序排列, 其他数据预定义字段在前
            val builder = buildTrackHelper().screen(screenKey)
            val orderedList = buildTrackingParams(screenKey, param)

            // Slots follow list position, so a skipped empty key or value leaves a gap. For
            // example, with news_id present but class_id absent, slot 3 is unused and news_id
            // stays in slot 4.
            orderedList.forEachIndexed { index, (key, value) ->
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.variable(index + 1, key, value)
                }
            }
            builder.with(tracker)
        } catch (e: Exception) {
            Logcat.D("tracker onEvent fail")
        }
    }

    /**
     * 页面访问埋点
     */
    fun trackScreen(tracker: Tracker, screenKey: String) {
        // Uses fixed custom-variable slots 1 and 2, with the channel always the constant
        // "android".
        val builder = buildTrackHelper().screen(screenKey)
        builder.variable(1, "channel_id", channel)
        builder.variable(2, "screen", screenKey)
        builder.with(tracker)
    }
}
