/*
 * One page of channel modules. Moshi maps snake_case keys such as has_more onto the nested Data.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import com.squareup.moshi.Json

/**
 * 频道页的模块列表（分页）：data.modules 为本页的模块，has_more 表示还有下一页
 */
class XhnRmtPageNewsListBean : VocBaseResponse() {

    @Json(name = "data")
    var data: Data? = null

    class Data {
        @Json(name = "modules")
        var modules: List<Module>? = null

        @Json(name = "page")
        var page: Int? = null

        /**
         * Nullable, so a missing flag can be told apart from false.
         */
        @Json(name = "has_more")
        var hasMore: Boolean? = null
    }
}
