/*
 * Recommended-service response: the base fields plus a data list, mapped for both Gson and Moshi,
 * with null as the default.
 */
package cn.com.elrotor.mobile.xhnsearch.api.beans

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * 推荐服务列表
 */
class ServiceList : VocBaseResponse() {
    @SerializedName("data")
    @Json(name = "data")
    var data: List<ServiceData>? = null
}
