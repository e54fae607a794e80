/*
 * Loads today's news for the listening page one batch at a time. loadData sends the current page
 * through the Service interface on the io scheduler and delivers the result on the main thread.
 * page is the only state carried between calls: a good response advances it, and after the last
 * batch it goes back to 1.
 */
package cn.com.elrotor.mobile.wxhn.speech.audio

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.wxhn.speech.audio.bean.TodayNews
import cn.com.elrotor.mobile.xhnmedia.audio.AudioContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 听今日新闻：每次加载下一批（换一换），到最后一批后从头再来
 */
class AudioPresenter(private val view: AudioContract.View) : AudioContract.Presenter {

    private interface Service {
        @GET("audio/todayNews")
        fun getTodayNews(@QueryMap params: Map<String, String>): Observable<TodayNewsResponse>
    }

    class TodayNewsList(val list: List<TodayNews>?, val page: Int, val has_more: Boolean)

    class TodayNewsResponse : VocBaseResponse() {
        var data: TodayNewsList? = null
    }

    /** 下一次加载的批次，从 1 开始 */
    private var page = 1

    private var request: Disposable? = null

    override fun loadData() {
        view.showLoading()
        val params = ApixhncloudApi.getCommonParams()
        params["page"] = page.toString()
        // Disposing the earlier request stops a late response from changing page or the list after
        // a newer load has started.
        request?.dispose()
        request = ApixhncloudApi.getService(Service::class.java).getTodayNews(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view.hideLoading()
                val data = response.data
                // A failed state or an empty list shows an error and leaves page unchanged, so the
                // next load asks for the same batch.
                if (response.stateCode != 1 || data?.list.isNullOrEmpty()) {
                    view.showError2(response.message ?: "暂无新闻")
                } else {
                    // If page 3 returns has_more true, the next load asks for page 4; if it
                    // returns false, the next load asks for page 1 again.
                    page = if (data!!.has_more) data.page + 1 else 1
                    view.showNewsList(data.list!!)
                }
            }, {
                view.hideLoading()
                view.showError2("加载失败，请稍后重试")
            })
    }
}
