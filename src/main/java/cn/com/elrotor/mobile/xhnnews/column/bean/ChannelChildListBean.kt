/*
 * Moshi shape of a child-channel list reply: the base response plus the data array. Each child has
 * nullable id, type, url and icon, and a non-null name that defaults to an empty string.
 */
package cn.com.elrotor.mobile.xhnnews.column.bean

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import com.squareup.moshi.Json

/**
 * 栏目的子栏目列表
 */
class ChannelChildListBean : VocBaseResponse() {
    @Json(name = "data")
    @JvmField
    var data: List<Child>? = null

    class Child {
        @JvmField
        var id: String? = null

        @JvmField
        var type: String? = null

        @JvmField
        var name: String = ""

        @JvmField
        var url: String? = null

        @JvmField
        var icon: String? = null
    }
}
