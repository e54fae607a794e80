/*
 * Moshi reads the words into data, which stays null when the key is missing.
 */
package cn.com.elrotor.mobile.common.basicdata.hotsearch

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import com.squareup.moshi.Json

/**
 * 热门搜索词列表
 */
class HotSearchListBean : VocBaseResponse() {
    @Json(name = "data")
    var data: List<String>? = null
}
