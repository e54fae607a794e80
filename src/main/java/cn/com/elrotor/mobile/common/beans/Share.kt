/*
 * Holds the share text and image link read from the JSON keys share_description and share_img,
 * giving each key to Gson through SerializedName and to Moshi through Json. Both are nullable, so
 * either key may be absent.
 */
package cn.com.elrotor.mobile.common.beans

import androidx.compose.runtime.internal.StabilityInferred
import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * Expose only has an effect when Gson is configured to skip fields that lack it.
 */
@StabilityInferred(parameters = 1)
@NotProguard
data class Share(
        //变动字段使用 Expose SerializedName 对于Kotlin 和 Moshi 需要 Json
        @Expose
        @SerializedName("share_description")
        @Json(name = "share_description")
        val shareDescription: String?,
        @Expose
        @SerializedName("share_img")
        @Json(name = "share_img")
        val shareImg: String?,
)
