/*
 * Both fields stay null unless the parsed JSON carries those keys.
 */
package cn.com.elrotor.mobile.common.rxbusevent

/** 网页滑块验证的结果（由 Gson 从网页回传的 JSON 解析） */
class VerifyEvent {
    var verifyResult: String? = null
    var verifyExtra: String? = null
}
