/*
 * Plain data for one recommended account: id, name, avatar and description.
 */
package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

/**
 * 推荐的一个号
 */
class XinHuNanHaoRecommendItemViewModel {
    var account_id: String? = null
    var account_name: String? = null
    var avatar: String? = null
    var describe: String? = null
}
