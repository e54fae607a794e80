/*
 * The first page is requested from init, loadNextPage asks for page + 1, and refresh drops
 * in-flight requests before starting again at page 1. Each response is appended to comments and
 * copied into dataList. The status then becomes EMPTY, NO_MORE_DATA or SHOW_CONTENT; a null data
 * or a network error gives REFRESH_ERROR.
 */
package cn.com.elrotor.mobile.common.commonview.comment.list

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.mvvm.viewmodel.MvvmBaseViewModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 新闻的评论列表（分页）：bundle 的 id 为新闻 id。dataList 为已加载的全部评论行，每加载一页更新一次
 */
class CommentListViewModel(private val bundle: Bundle?) : MvvmBaseViewModel<BaseViewModel>() {

    class CommentItem {
        var id: String? = null
        var username: String? = null
        var content: String? = null
        var gif: String? = null
        /** 发表时间（秒） */
        var time: Long = 0
    }

    class CommentPage {
        var list: List<CommentItem>? = null
        var has_more = false
    }

    class CommentListResponse : VocBaseResponse() {
        var data: CommentPage? = null
    }

    /**
     * A Retrofit interface built through ApixhncloudApi.getService for the comment list endpoint.
     */
    private interface Service {
        @GET("comment/getList")
        fun getCommentList(@QueryMap params: Map<String, String>): Observable<CommentListResponse>
    }

    val viewStatusLiveData = MutableLiveData<ViewStatus>()

    /**
     * Accumulates every loaded row. dataList receives a copy, so later appends never change a list
     * that was already handed out.
     */
    private val comments = ArrayList<BaseViewModel>()
    /**
     * The last page that loaded successfully. It is 0 until the first response arrives, so an
     * early loadNextPage asks for page 1.
     */
    private var page = 0
    private var isReply = 1
    private val disposables = CompositeDisposable()

    init {
        refresh()
    }

    /** 新闻是否可以评论（1 为可以） */
    fun setIsReply(isReply: Int) {
        this.isReply = isReply
    }

    fun refresh() {
        // 进行中的加载（如下一页）作废，它的结果不会晚于刷新送达
        disposables.clear()
        load(1)
    }

    fun loadNextPage() {
        // The LOADING check stops repeated scroll triggers from requesting the same page twice.
        // After an error the status is REFRESH_ERROR, so the next call retries the page.
        if (viewStatusLiveData.value != ViewStatus.LOADING) {
            load(page + 1)
        }
    }

    private fun load(nextPage: Int) {
        viewStatusLiveData.value = ViewStatus.LOADING
        val params = ApixhncloudApi.getCommonParams()
        params["id"] = bundle?.getString("id") ?: ""
        params["page"] = nextPage.toString()
        disposables.add(ApixhncloudApi.getService(Service::class.java).getCommentList(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val data = response.data
                if (data == null) {
                    viewStatusLiveData.value = ViewStatus.REFRESH_ERROR
                    return@subscribe
                }
                // Rows are cleared only when page 1 arrives, not when the refresh starts, so old
                // rows stay visible while the refresh is loading.
                if (nextPage == 1) comments.clear()
                // page advances only on success. For example, if page 2 loaded and page 3 fails,
                // the next call asks for page 3 again.
                page = nextPage
                data.list?.forEach { comments.add(CommentViewModel(it)) }
                dataList.value = ArrayList(comments)
                viewStatusLiveData.value = when {
                    comments.isEmpty() -> ViewStatus.EMPTY
                    !data.has_more -> ViewStatus.NO_MORE_DATA
                    else -> ViewStatus.SHOW_CONTENT
                }
            }, { viewStatusLiveData.value = ViewStatus.REFRESH_ERROR }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
