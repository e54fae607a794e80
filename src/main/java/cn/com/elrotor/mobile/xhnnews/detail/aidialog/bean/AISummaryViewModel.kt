/*
 * Plain holder for one parsed AI summary stream message, made of two nullable strings.
 */
package cn.com.elrotor.mobile.xhnnews.detail.aidialog.bean

/**
 * AI 摘要流中的一条消息：answer 为这一段摘要，note 为说明
 */
class AISummaryViewModel {
    var answer: String? = null
    var note: String? = null
}
