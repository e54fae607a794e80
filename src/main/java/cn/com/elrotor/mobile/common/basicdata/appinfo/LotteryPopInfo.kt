/*
 * popContent, popCount and popUrl default to empty strings when their keys are absent.
 */
package cn.com.elrotor.mobile.common.basicdata.appinfo

/**
 * 抽奖弹窗信息：popContent 以 "-" 分成两段，中间显示 popCount
 */
class LotteryPopInfo {
    var popPic: String? = null
    var popContent: String = ""
    var popCount: String = ""
    var popUrl: String = ""
}
