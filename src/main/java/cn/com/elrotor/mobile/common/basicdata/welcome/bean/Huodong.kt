package cn.com.elrotor.mobile.common.basicdata.welcome.bean

import cn.com.elrotor.mobile.common.customview.BaseRouter
import cn.com.elrotor.mobile.common.utils.NotProguard
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

/**
 * 活动推广图：full 为全屏活动图，big 为大图
 */
@NotProguard
data class Huodong(
        @Expose
        @SerializedName("full")
        @Json(name = "full")
        val full: HuodongBean? = null,
        @Expose
        @SerializedName("big")
        @Json(name = "big")
        val big: HuodongBean? = null,
) {
    /**
     * isAlert 为 "1" 时要求弹出
     */
    @NotProguard
    data class HuodongBean(
            @Expose
            @SerializedName("id")
            @Json(name = "id")
            val id: String? = null,
            @Expose
            @SerializedName("pic")
            @Json(name = "pic")
            val pic: String? = null,
            @Expose
            @SerializedName("url")
            @Json(name = "url")
            val url: String? = null,
            @Expose
            @SerializedName("isAlert")
            @Json(name = "isAlert")
            val isAlert: String? = null,
    ) {
        /** 点击活动图打开 url 页面 */
        val router: BaseRouter
            get() = BaseRouter().also { it.url = url }
    }
}
