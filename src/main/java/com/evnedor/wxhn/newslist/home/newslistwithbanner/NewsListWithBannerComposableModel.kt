/*
 * Base model for channel lists. load builds the query from the app id and the list params, then
 * calls the page-list API. The result goes either to onPageFailed with a message, or through the
 * module converter to onPageLoaded. Subclasses reuse this path and override onPageLoaded to change
 * how pages are merged.
 */
package com.evnedor.wxhn.newslist.home.newslistwithbanner

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.common.api.XhnRmtNewsListApiInterface
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil

/**
 * 频道新闻列表（可带轮播图等模块）：按页请求频道的模块，转成列表项
 */
open class NewsListWithBannerComposableModel(params: NewsListParams) : BaseNewsListViewModel(null) {

    init {
        // Set in init because the base constructor receives null; load and listTitle both read it.
        newsListParams = params
    }

    override val listTitle: String
        get() = newsListParams?.title ?: ""

    override suspend fun load(page: Int) {
        val params = newsListParams
        // columnId serves both as the class_id query value and as the class id passed to the
        // converter; missing values become empty strings.
        val classId = params?.columnId ?: ""
        val map = hashMapOf(
            "appid" to (ComposeBaseApplication.instance?.getAppId() ?: ""),
            "class_id" to classId,
            "list_id" to (params?.listId ?: ""),
            "page" to page.toString()
        )
        // Every response case ends in either onPageResponse or onPageFailed; an unknown error
        // passes the throwable's message, which may be null.
        when (val response = XhnRmtApi.getService(XhnRmtNewsListApiInterface::class.java).getPageNewsList(map)) {
            is NetworkResponse.Success -> onPageResponse(page, classId, response.body)
            is NetworkResponse.ApiError -> onPageFailed("服务器错误（${response.code}）")
            is NetworkResponse.NetworkError -> onPageFailed("网络不给力，请稍后重试")
            is NetworkResponse.UnknownError -> onPageFailed(response.error?.message)
        }
    }

    private fun onPageResponse(page: Int, classId: String, body: XhnRmtPageNewsListBean) {
        // Any stateCode other than 1 counts as a failure, even when the HTTP call succeeded.
        if (body.stateCode != 1) {
            onPageFailed(body.message)
            return
        }
        val items: List<BaseComposableModel> = XhnRmtNewsModuleListConverterUtil.convertModules(body, classId, true)
        // Only an explicit hasMore of true allows another page; null data ends paging.
        onPageLoaded(page, items, body.data?.hasMore == true)
    }

    /** 列表停下时没有额外的工作：列表项状态已在滚动回调中更新 */
    override fun onScrollIdle() {
    }
}
