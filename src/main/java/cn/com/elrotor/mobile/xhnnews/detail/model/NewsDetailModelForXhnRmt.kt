/*
 * Adapts NewsDetailModel.getNewsDetail to the IBaseModelListener contract. load issues one request
 * with fixed values and reports either a one-element list or a VocBaseResponse carrying the error
 * code and message. The companion exposes related-news parsing so callers need not hold a
 * NewsDetailModel.
 */
package cn.com.elrotor.mobile.xhnnews.detail.model

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.tables.News_detail
import cn.com.elrotor.mobile.xhnnews.detail.NewsDetailModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel

/**
 * 中心接口版本与媒体号新闻的详情：读取后交给 listener（onLoadFinish 的数据为只有一条的列表）
 */
class NewsDetailModelForXhnRmt(
    private val listener: IBaseModelListener<List<News_detail>>,
    private val newsId: String?,
    private val classId: String?,
) {
    fun load() {
        // zt and from are fixed at "0" and page at 0 for this path.
        NewsDetailModel().getNewsDetail(newsId, classId, "0", 0, object : MvvmNetworkObserver<Any>() {
            override fun onSuccess(t: Any, isFromCache: Boolean) {
                // The cast holds because getNewsDetail only emits the non-null data of a
                // NewsDetailResponse.
                listener.onLoadFinish(null, listOf(t as News_detail))
            }

            override fun onFailure(e: ResponseThrowable) {
                // The ResponseThrowable code, either errorID or stateCode, becomes errorID here,
                // for example 404 for a missing article.
                listener.onLoadFail(null, VocBaseResponse().apply {
                    errorID = e.code
                    message = e.message
                })
            }
        }, "0")
    }

    companion object {
        @JvmStatic
        fun parseRelatedNews(related: String?): List<NewsNormalViewModel>? = NewsDetailModel().getRelatedNews(related)
    }
}
