/*
 * Loads a topic tag's news list page by page through an Rx observable. load requests the current
 * pageNumber, and BaseObserver calls back onSuccess or onFailure on this model. Both callbacks
 * report to the listener with paging info built from pageNumber. loadNextPage advances the page
 * and launches load again in the model's coroutine scope. The subclass at the end only turns an
 * isLeader flag into the from parameter, "1" or "0".
 */
package com.evnedor.wxhn.newslist.home.newslistwithbanner.models

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil
import io.reactivex.Observable
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 专题子栏目（标签）的新闻列表，按页加载，每页交给 listener
 */
open class LeaderRelatedNewsAndZhuantiTagNewsListModel(
    private val listener: IBaseModelListener<List<BaseViewModel>>,
    private val tagId: String,
    private val from: String
) : MvvmBaseModel<XhnRmtPageNewsListBean, List<BaseViewModel>>(isPaging = true, initPageNumber = 1) {

    /**
     * Private Retrofit interface, resolved against the base URL of the service XhnRmtApi provides.
     */
    private interface Service {
        @GET("topic/getList")
        fun getTagNewsList(
            @Query("appid") appId: String,
            @Query("classid") tagId: String,
            @Query("from") from: String,
            @Query("page") page: String
        ): Observable<XhnRmtPageNewsListBean>
    }

    override suspend fun load() {
        val appId = ComposeBaseApplication.instance?.getAppId() ?: ""
        // Results reach this model only through the observer's onSuccess and onFailure callbacks.
        XhnRmtApi.getService(Service::class.java)
            .getTagNewsList(appId, tagId, from, pageNumber.toString())
            .subscribe(BaseObserver(this, this))
    }

    /** 加载下一页 */
    fun loadNextPage() {
        // Pages start at 1, and a null pageNumber is treated as 1, so the next request asks for
        // page 2.
        pageNumber = (pageNumber ?: 1) + 1
        coroutineScope.launch { load() }
    }

    override fun onSuccess(t: XhnRmtPageNewsListBean, isFromCache: Boolean) {
        if (t.stateCode != 1) {
            // A stateCode other than 1 is routed through onFailure, so the listener sees a single
            // failure path.
            onFailure(ResponseThrowable(t.message, null, ResponseThrowable.UNKNOWN))
            return
        }
        val data = XhnRmtNewsModuleListConverterUtil.convertModules(t, tagId)
        val hasMore = t.data?.hasMore == true
        // PagingResult gets data.isEmpty(), pageNumber == 1 and hasMore, in that order.
        listener.onLoadFinish(this, data, PagingResult(data.isEmpty(), pageNumber == 1, hasMore))
    }

    override fun onFailure(e: ResponseThrowable) {
        // A failure reports an empty result with no next page, carrying the throwable's message.
        listener.onLoadFail(this, VocBaseResponse().apply { message = e.message }, PagingResult(true, pageNumber == 1, false))
    }
}

/** 融媒体版本的专题子栏目列表：与上面同一个接口 */
class LeaderRelatedNewsAndZhuantiTagNewsListModelForXhnRmt(
    listener: IBaseModelListener<List<BaseViewModel>>,
    tagId: String,
    isLeader: Boolean
) : LeaderRelatedNewsAndZhuantiTagNewsListModel(listener, tagId, if (isLeader) "1" else "0")
