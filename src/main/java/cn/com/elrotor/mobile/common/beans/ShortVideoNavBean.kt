/*
 * Holds one short-video navigation entry, with its type, title and url read from the same-named
 * JSON keys by Gson and Moshi alike. Tab keeps a list of these under short_video, and every field
 * may be null.
 */
package cn.com.elrotor.mobile.common.beans

import androidx.compose.runtime.internal.StabilityInferred
import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

@StabilityInferred(parameters = 1)
@NotProguard
data class ShortVideoNavBean(
        @Expose
        @SerializedName("type")
        @Json(name = "type")
        val type: String?,
        @Expose
        @SerializedName("title")
        @Json(name = "title")
        val title: String?,
        @Expose
        @SerializedName("url")
        @Json(name = "url")
        val url: String?,

)
