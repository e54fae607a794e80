/*
 * Holds the list of ads waiting to be shown.
 */
package com.evnedor.wxhn.newslist.newslistfragment.views.ad

import cn.com.elrotor.mobile.common.db.tables.Welcome_ad

/**
 * 开屏广告的数据：待展示的广告列表
 */
class AdBannerViewModel {
    /**
     * The setter is private, so the list changes only through setAdList.
     */
    var adList: List<Welcome_ad> = emptyList()
        private set

    fun setAdList(list: List<Welcome_ad>) {
        adList = list
    }
}
