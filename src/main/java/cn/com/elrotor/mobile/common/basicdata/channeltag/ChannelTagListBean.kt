/*
 * Maps the channel-tag response. Each Datum pairs one channel id with the sub-channels that belong
 * to it, and both fields default to non-null values when a key is absent.
 */
package cn.com.elrotor.mobile.common.basicdata.channeltag

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import com.squareup.moshi.Json

/**
 * 各频道的二级频道：data 中每项为一个频道（classid）和它的二级频道
 */
class ChannelTagListBean : VocBaseResponse() {

    @Json(name = "data")
    var data: List<Datum>? = null

    class Datum {
        @Json(name = "classid")
        var classid: String = ""

        /**
         * Named _class because class is a Kotlin keyword; the JSON key stays "class".
         */
        @Json(name = "class")
        var _class: List<Clas> = emptyList()
    }

    /** 一个二级频道 */
    class Clas {
        @Json(name = "title")
        var title: String = ""

        @Json(name = "source_type")
        var sourceType: String? = null

        @Json(name = "keyword")
        var keyword: String? = null

        @Json(name = "column_id")
        var columnId: String? = null

        @Json(name = "share_url")
        var shareUrl: String? = null
    }
}
