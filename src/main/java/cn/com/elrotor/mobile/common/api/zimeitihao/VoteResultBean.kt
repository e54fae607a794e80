/*
 * Moshi maps the response's data key onto a Vote, which stays null when the key is absent,
 * alongside the fields inherited from VocBaseResponse.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import com.squareup.moshi.Json

/**
 * 提交投票的结果：data 为投票后的投票（各选项的票数）
 */
class VoteResultBean : VocBaseResponse() {

    @Json(name = "data")
    var data: Vote? = null
}
