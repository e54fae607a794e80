/*
 * Reports analytics events; createParams builds the parameter map from key-value pairs.
 */
package cn.com.elrotor.mobile.common.services.umeng

import android.util.Pair

/** 友盟自动埋点服务 */
interface IUmengAutoService {
    fun onEvent(key: String, params: Map<String, String>?)

    fun createParams(vararg pairs: Pair<String, String?>): Map<String, String>
}
