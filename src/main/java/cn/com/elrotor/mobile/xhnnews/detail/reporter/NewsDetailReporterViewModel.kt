/*
 * Wraps a parsed reporter bean as a list item and copies the news id into the newsId property
 * inherited from BaseViewModel.
 */
package cn.com.elrotor.mobile.xhnnews.detail.reporter

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.xhnnews.detail.bean.NewsDetailReporterBean

/**
 * 记者信息卡片
 */
class NewsDetailReporterViewModel(val reporter: NewsDetailReporterBean, newsId: String) : BaseViewModel() {
    init {
        this.newsId = newsId
    }
}
