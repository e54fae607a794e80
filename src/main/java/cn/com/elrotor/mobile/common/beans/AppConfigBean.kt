package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * App 配置接口的返回。云端版本用 Gson 解析，融媒体版本用 Moshi 解析，缓存用 Moshi 读取
 */
@NotProguard
data class AppConfigBean(
        @Expose
        @SerializedName("data")
        @Json(name = "data")
        val data: AppConfigData? = null,
)
