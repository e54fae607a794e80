/*
 * Holds the app-info response. With no @Json names, the JSON keys are the property names
 * themselves, such as isPoints and pointsUrl.
 */
package cn.com.elrotor.mobile.common.basicdata.appinfo

/**
 * 用户增长接口返回的 App 信息：积分开关、积分地址、隐私政策版本、新闻弹窗和抽奖弹窗
 */
class AppInfoBean {
    var data: DataBean? = null

    /**
     * The flags default to 0, so a missing flag leaves its feature off.
     */
    class DataBean {
        // 1 为开启积分
        var isPoints: Int = 0
        // 1 为开启推广大使
        var isPromote: Int = 0
        var pointsUrl: String? = ""
        var privacyPolicyVersion: Int = 0
        var newsPopInfo: NewsPopInfo? = null
        var lotteryPopInfo: LotteryPopInfo? = null
    }

    /**
     * 新闻弹窗
     */
    class NewsPopInfo {
        var id: String? = null
        var title: String? = null
        var pic: String? = null
        var url: String? = null
    }
}
