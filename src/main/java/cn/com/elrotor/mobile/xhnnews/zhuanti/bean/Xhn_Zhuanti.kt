/*
 * Topic response body: the base response fields plus the topic object, which Moshi reads from the
 * "data" key.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.bean

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.tables.Zhuanti
import com.squareup.moshi.Json

/**
 * 专题接口的返回
 */
class Xhn_Zhuanti : VocBaseResponse() {
    @Json(name = "data")
    var zhuanti: Zhuanti? = null
}
