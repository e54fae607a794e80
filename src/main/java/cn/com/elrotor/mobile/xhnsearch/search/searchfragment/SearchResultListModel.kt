/*
 * Loads one page of search results for a keyword and result type and hands the converted news
 * items, or an error text, to the base list model. keyword and titleOnly are read when each
 * request is built.
 */
package cn.com.elrotor.mobile.xhnsearch.search.searchfragment

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnsearch.api.XhnRmtSearchApiInterface
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil

/**
 * 一个结果页的搜索结果：按关键词、结果页序号（type）和标题/全文按页请求，转成新闻列表项
 */
class SearchResultListModel(private val type: Int) : BaseNewsListViewModel(null) {

    var keyword = ""

    /** true 只搜标题，false 搜全文 */
    var titleOnly = true

    override val listTitle: String
        get() = keyword

    override suspend fun load(page: Int) {
        // Example: type 2, title-only, page 1 sends type "2", search_type "title" and page "1".
        val map = hashMapOf(
            "appid" to (ComposeBaseApplication.instance?.getAppId() ?: ""),
            "keyword" to keyword,
            "type" to type.toString(),
            "search_type" to if (titleOnly) "title" else "all",
            "page" to page.toString()
        )
        // Each response kind becomes either a loaded page or a failure text; an API error with
        // code 500 reads 服务器错误（500）.
        when (val response = XhnRmtApi.getService(XhnRmtSearchApiInterface::class.java).search(map)) {
            is NetworkResponse.Success -> onPageResponse(page, response.body)
            is NetworkResponse.ApiError -> onPageFailed("服务器错误（${response.code}）")
            is NetworkResponse.NetworkError -> onPageFailed("网络不给力，请稍后重试")
            is NetworkResponse.UnknownError -> onPageFailed(response.error?.message)
        }
    }

    private fun onPageResponse(page: Int, body: XhnRmtPageNewsListBean) {
        // A stateCode other than 1 is a failure that carries the server's message.
        if (body.stateCode != 1) {
            onPageFailed(body.message)
            return
        }
        // More pages are expected only when data exists and reports hasMore true.
        onPageLoaded(page, XhnRmtNewsModuleListConverterUtil.convertModules(body, ""), body.data?.hasMore == true)
    }

    override fun onScrollIdle() {
    }
}
