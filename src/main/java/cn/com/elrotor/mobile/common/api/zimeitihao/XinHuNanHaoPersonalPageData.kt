/*
 * Response models for an account's home page and related calls. The page data is wrapped by
 * XinHuNanHaoPersonalPageBean, while the focus check and the account lists use their own envelopes
 * over VocBaseResponse. Every value is nullable, so any missing key becomes null.
 */
package cn.com.elrotor.mobile.common.api.zimeitihao

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import com.squareup.moshi.Json

/**
 * 新湖南号主页的数据：头图、头像、名称、作品数、粉丝数、标签、简介、作品分类（typeList）、分享，
 * focusState 为 "1" 时当前用户已关注
 */
class XinHuNanHaoPersonalPageData {
    @Json(name = "account_id")
    var accountId: String? = null

    @Json(name = "background_url")
    var backgroundUrl: String? = null

    @Json(name = "focus_state")
    var focusState: String? = null

    @Json(name = "nickname")
    var nickname: String? = null

    @Json(name = "avatar_url")
    var avatarUrl: String? = null

    /**
     * Counts arrive as strings, so any arithmetic needs parsing first.
     */
    @Json(name = "works_count")
    var worksCount: String? = null

    @Json(name = "fans_count")
    var fansCount: String? = null

    @Json(name = "label")
    var label: String? = null

    @Json(name = "description")
    var description: String? = null

    @Json(name = "type_list")
    var typeList: List<typeData>? = null

    @Json(name = "share_title")
    var shareTitle: String? = null

    @Json(name = "share_url")
    var shareUrl: String? = null
}

/** 新湖南号主页接口的返回 */
class XinHuNanHaoPersonalPageBean : VocBaseResponse() {
    @Json(name = "data")
    var data: XinHuNanHaoPersonalPageData? = null
}

/** 是否关注了号的返回：data.status 为 1 时已关注 */
class XinHuNanHaoFocusStatusBean : VocBaseResponse() {
    @Json(name = "data")
    var data: Data? = null

    /**
     * status is an Int here, unlike focus_state on the page, which is a String.
     */
    class Data {
        @Json(name = "status")
        var status: Int? = null
    }
}

/** 号的列表（关注的号、分组中的号、推荐的号；分组列表只有 group_id、group_name） */
class XinHuNanHaoAccountListBean : VocBaseResponse() {
    /**
     * XinHuNanHaoRecommendItem is reused for every kind of list, so fields that a given list does
     * not send stay null.
     */
    @Json(name = "data")
    var data: List<XinHuNanHaoRecommendItem>? = null
}
