/*
 * Holds the tab text colour strings for the normal and selected states, read from the JSON keys
 * normal and selected by both Gson and Moshi. Both are nullable, so either key may be missing.
 */
package cn.com.elrotor.mobile.common.beans

import androidx.compose.runtime.internal.StabilityInferred
import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

@StabilityInferred(parameters = 1)
@NotProguard
data class TabTextColor(
        //变动字段使用 Expose SerializedName 对于Kotlin 和 Moshi 需要 Json
        @Expose
        @SerializedName("normal")
        @Json(name = "normal")
        val normal: String?,
        @Expose
        @SerializedName("selected")
        @Json(name = "selected")
        val selected: String?
)
