/*
 * Forwards automatic analytics events to Monitor and builds parameter maps without null values.
 */
package cn.com.elrotor.mobile.wxhn.statistical

import android.util.Pair
import cn.com.elrotor.mobile.common.services.umeng.IUmengAutoService
import com.google.auto.service.AutoService

/**
 * 自动埋点服务：事件交给埋点入口 Monitor；参数中没有值的项不上报
 */
@AutoService(IUmengAutoService::class)
class UmengAutoServiceImplementation : IUmengAutoService {
    override fun onEvent(key: String, params: Map<String, String>?) {
        Monitor.getInstance().onEvent(key, params)
    }

    /**
     * The pairs ("a","1") and ("b",null) give {a=1}. Insertion order is kept, and a repeated key
     * keeps its last value.
     */
    override fun createParams(vararg pairs: Pair<String, String?>): Map<String, String> =
        LinkedHashMap<String, String>().apply { pairs.forEach { pair -> pair.second?.let { put(pair.first, it) } } }
}
