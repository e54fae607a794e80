/*
 * Single entry point for analytics events. onEvent sends each event both to Matomo and to the
 * action upload, and the other helpers call it.
 */
package cn.com.elrotor.mobile.wxhn.statistical

import android.util.Pair

/**
 * 埋点入口：事件同时交给 Matomo 统计和行为上报。
 */
class Monitor private constructor() {

    fun onEvent(key: String, params: Map<String, String>?) {
        MatomoTracker.trackEvent(key, params)
        // The params are copied into a new LinkedHashMap before they are queued, so later changes
        // by the caller do not reach the queued action.
        MonitorActionUtil.addAction(key, params?.let { LinkedHashMap(it) })
    }

    /** 进入（选中）一个栏目 */
    fun onChannelSelected(classId: String) {
        onEvent("channel_selected", mapOf("class_id" to classId))
    }

    fun trackEvent(key: String, params: Map<String, String>?) {
        onEvent(key, params)
    }

    /** 只记次数的事件 */
    fun countEvent(key: String) {
        onEvent(key, null)
    }

    /** 页面访问 */
    fun onPageView(key: String) {
        // Page views go only to Matomo, not to the action upload.
        MatomoTracker.trackEvent(key, null)
    }

    companion object {
        private val instance = Monitor()

        @JvmStatic
        fun getInstance(): Monitor = instance

        @JvmStatic
        fun buildParams(vararg pairs: Pair<String, *>): Map<String, String> =
            LinkedHashMap<String, String>().apply { pairs.forEach { put(it.first, it.second.toString()) } }
    }
}
