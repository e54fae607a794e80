/*
 * Stateless singleton for the XhnRmt v5 endpoints used on the detail page: vote, collect,
 * uncollect, collect check, praise and reporter lookup. Each method fetches the Retrofit service,
 * adds the app id, plus the OAuth token for the collect calls, read fresh from the application,
 * and subscribes the caller's observer. The collect and praise calls wrap that observer in
 * BaseObserver, while the vote and reporter calls hand the raw Observer straight to the
 * Observable. No subscribeOn or observeOn is applied here.
 */
package cn.com.elrotor.mobile.xhnnews.detail.api

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.beans.XhnFavBaseBean
import cn.com.elrotor.mobile.common.api.zimeitihao.VoteResultBean
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import io.reactivex.Observable
import io.reactivex.Observer
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 新闻详情的网络操作：投票、收藏、取消收藏、点赞、记者信息
 */
object NewsDetailApi {

    private interface Service {
        @POST("/v5/vote/submit")
        @FormUrlEncoded
        fun submitVote(@Field("appid") appId: String, @Field("id") id: String, @Field("item_ids") itemIds: String): Observable<VoteResultBean>

        @POST("/v5/news/addCollect")
        @FormUrlEncoded
        fun addCollect(@Field("appid") appId: String, @Field("oauth_token") token: String, @Field("id") id: String?, @Field("url") url: String?, @Field("title") title: String?): Observable<VocBaseResponse>

        @POST("/v5/news/cancelCollect")
        @FormUrlEncoded
        fun cancelCollect(@Field("appid") appId: String, @Field("oauth_token") token: String, @Field("id") id: String?, @Field("url") url: String?, @Field("title") title: String?): Observable<VocBaseResponse>

        @POST("/v5/news/checkCollect")
        @FormUrlEncoded
        fun checkCollected(@Field("appid") appId: String, @Field("oauth_token") token: String, @Field("id") id: String?, @Field("url") url: String?, @Field("title") title: String?): Observable<XhnFavBaseBean>

        @POST("/v5/news/praise")
        @FormUrlEncoded
        fun praiseNews(@Field("appid") appId: String, @Field("id") id: String?, @Field("url") url: String?, @Field("title") title: String?): Observable<VocBaseResponse>

        @POST("/v5/reporter/getDetail")
        @FormUrlEncoded
        fun fetchReporterInfo(@Field("appid") appId: String, @Field("reporter_id") id: String?): Observable<VocBaseResponse>
    }

    private val service get() = XhnRmtApi.getService(Service::class.java)

    /**
     * Read on every access, as is token below. A missing application instance yields an empty
     * string instead of null.
     */
    private val appId get() = ComposeBaseApplication.instance?.getAppId() ?: ""

    private val token get() = ComposeBaseApplication.instance?.getOauthToken() ?: ""

    fun submitVote(id: String, itemIds: String, observer: Observer<VocBaseResponse>) {
        // Subscribed directly with the caller's Observer, so it receives raw onNext and onError
        // without BaseObserver handling.
        service.submitVote(appId, id, itemIds).subscribe(observer)
    }

    fun addCollect(id: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>) {
        // id, url and title may be null, and Retrofit leaves null @Field values out of the form
        // body.
        service.addCollect(appId, token, id, url, title).subscribe(BaseObserver(null, observer))
    }

    fun cancelCollect(id: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>) {
        service.cancelCollect(appId, token, id, url, title).subscribe(BaseObserver(null, observer))
    }

    /** 未登录时不查询（收藏状态保持未收藏） */
    fun checkCollected(id: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>) {
        // Returns before any request, so the observer gets no callback at all when the token is
        // empty.
        if (token.isEmpty()) return
        service.checkCollected(appId, token, id, url, title).subscribe(BaseObserver<VocBaseResponse>(null, observer))
    }

    fun praiseNews(id: String?, url: String?, title: String?, observer: MvvmNetworkObserver<VocBaseResponse>) {
        service.praiseNews(appId, id, url, title).subscribe(BaseObserver(null, observer))
    }

    fun fetchReporterInfo(id: String?, observer: Observer<VocBaseResponse>) {
        // Like submitVote, the caller's Observer is subscribed without a BaseObserver wrapper.
        service.fetchReporterInfo(appId, id).subscribe(observer)
    }
}
