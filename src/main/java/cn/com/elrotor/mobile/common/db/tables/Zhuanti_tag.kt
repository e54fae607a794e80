/*
 * A Moshi-mapped topic tag. news holds the raw module from JSON, while viewModelList is filled
 * later and is skipped by Moshi because it is transient.
 */
package cn.com.elrotor.mobile.common.db.tables

import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.squareup.moshi.Json

/**
 * 专题的子栏目：名称、id、新闻总数和已加载的新闻
 */
class Zhuanti_tag {
    @Json(name = "tag_id")
    var TagID: String = ""

    @Json(name = "tag_name")
    var TagName: String = ""

    @Json(name = "total")
    var total: Int = 0

    /** 服务端给出的前几条新闻（模块） */
    @Json(name = "news")
    var news: XhnRmtPageNewsListBean.Data? = null

    /** 新闻转成的列表项 */
    @Transient
    var viewModelList: MutableList<BaseViewModel> = ArrayList()

    /**
     * This returns the same list object, not a copy, so items added to viewModelList appear here
     * at once.
     */
    val newsList: List<BaseViewModel>
        get() = viewModelList
}
