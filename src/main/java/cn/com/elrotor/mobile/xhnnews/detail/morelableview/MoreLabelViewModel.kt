package cn.com.elrotor.mobile.xhnnews.detail.morelableview

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.News_detail

/**
 * 相关新闻下的“查看更多”：打开新闻所在的频道
 */
class MoreLabelViewModel(val newsDetail: News_detail?) : BaseViewModel()
