package cn.com.elrotor.mobile.xhnnews.detail.webview

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.News_detail

/**
 * 新闻详情的正文：网页（newsDetail 的 Url）
 */
class NewsDetailWebViewModel(val newsDetail: News_detail?) : BaseViewModel()
