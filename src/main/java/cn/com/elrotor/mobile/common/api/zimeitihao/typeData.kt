/*
 * Holds a nullable type and name pair, a Module, that Moshi maps from JSON.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class typeData(
    @Json(name = "type") val type: String?,
    @Json(name = "name") val name: String?
) : Module()
