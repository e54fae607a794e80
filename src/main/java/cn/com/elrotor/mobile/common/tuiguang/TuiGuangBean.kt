/*
 * Holds the reply to a promotion-code lookup: a state code, a message and a Data block with the
 * promotion details.
 */
package cn.com.elrotor.mobile.common.tuiguang

import cn.com.elrotor.mobile.common.utils.NotProguard

/**
 * 推广码查询的接口返回：推广人、是否已被推广、推广网页，jumpNow 为 1 时直接打开网页
 */
@NotProguard
class TuiGuangBean(
    var statecode: Int = 0,
    var message: String? = null,
    var data: Data = Data(),
) {
    /**
     * Every field has a default, so a missing field still reads as an empty value rather than
     * null.
     */
    @NotProguard
    class Data(
        var userName: String = "",
        var isHasPromoted: Boolean = false,
        var url: String = "",
        var jumpNow: Int = 0,
    )
}
