/*
 * Wraps the cloud news API for the detail screen. Each request adds its own keys to the common
 * parameter map, runs the Retrofit call on the IO scheduler and delivers the result on the main
 * thread through a BaseObserver that wraps the caller's MvvmNetworkObserver. The rest of the class
 * parses JSON strings carried inside a loaded News_detail (ad banner, editor picks, related news,
 * photo galleries) into view models. Moshi handles the typed lists and Gson handles the loosely
 * typed related-news array. Instances hold no state of their own.
 */
package cn.com.elrotor.mobile.xhnnews.detail

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.tables.News_detail
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.composebase.moshi.MoshiUtils
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtNewsItem
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.xhnnews.detail.bean.Tuji
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsListConverterUtil
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil
import com.evnedor.wxhn.newslist.home.views.banner.BannerViewModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.squareup.moshi.Types
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 新闻详情（云端接口）：文章、点赞、相关新闻
 */
class NewsDetailModel {

    /**
     * Response envelope for news/getContent. data stays null when the server reports a failure,
     * and getNewsDetail turns that into an error.
     */
    class NewsDetailResponse : VocBaseResponse() {
        var data: News_detail? = null
    }

    private interface Service {
        @GET("news/getContent")
        fun getNewsDetail(@QueryMap params: Map<String, String>): Observable<NewsDetailResponse>

        @POST("news/like")
        @FormUrlEncoded
        fun like(@Field("appid") appId: String, @Field("id") id: String): Observable<VocBaseResponse>
    }

    /**
     * A getter, so ApixhncloudApi.getService is called on every use rather than once per instance.
     */
    private val service get() = ApixhncloudApi.getService(Service::class.java)

    /**
     * 读取文章：成功时把 News_detail 交给 observer；服务端失败（如新闻不存在，error_id 404）转成 ResponseThrowable
     */
    fun getNewsDetail(newsId: String?, classId: String?, zt: String, page: Int, observer: MvvmNetworkObserver<Any>, from: String?) {
        // The common map is written into directly. A null id becomes an empty string and a null
        // from becomes "0", so every key is always sent.
        val params = ApixhncloudApi.getCommonParams()
        params["id"] = newsId ?: ""
        params["classid"] = classId ?: ""
        params["zt"] = zt
        params["from"] = from ?: "0"
        // A missing data field becomes an error. Its code is errorID when non-zero, otherwise
        // stateCode: errorID 404 gives 404, while errorID 0 with stateCode 0 gives 0. Because it
        // is thrown inside map, it reaches the observer's failure path.
        service.getNewsDetail(params).map { response ->
            response.data ?: throw ResponseThrowable(response.message, null, if (response.errorID != 0) response.errorID else response.stateCode)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<Any>(null, observer))
    }

    /** 点赞：服务端记下后，本机记住已点赞（同一条新闻只能点赞一次） */
    fun like(id: String, observer: MvvmNetworkObserver<VocBaseResponse>) {
        // The appid comes from the common parameters and falls back to an empty string if that key
        // is absent.
        service.like(ApixhncloudApi.getCommonParams()["appid"] ?: "", id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<VocBaseResponse>() {
                override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                    // Only a stateCode of 1 records the like locally. The caller's observer is
                    // notified in every success case, after the flag is saved.
                    if (t.stateCode == 1) SharedPreferencesTools.setNewsFlag(id)
                    observer.onSuccess(t, isFromCache)
                }

                // Failures pass through unchanged and leave the local like flag untouched.
                override fun onFailure(e: ResponseThrowable) {
                    observer.onFailure(e)
                }
            }))
    }

    /** 听新闻的内容：新闻的详情（标题、正文地址、图片） */
    fun getTtsInfo(id: String, observer: MvvmNetworkObserver<VocBaseResponse>) {
        // Only id is added to the common parameters. The raw response is delivered as is, null
        // data included, without the null-data check that getNewsDetail applies.
        val params = ApixhncloudApi.getCommonParams()
        params["id"] = id
        service.getNewsDetail(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver<VocBaseResponse>(null, observer))
    }

    /** 正文下的广告（adimg 为广告的 JSON 数组，与轮播图的项相同），没有时为 null */
    fun getAdBanner(adimg: String?): BannerViewModel? =
        XhnRmtNewsListConverterUtil.createBannerModel(newsItems(adimg), "", "null", null, null) as BannerViewModel?

    /** 编辑推荐（pushlist 为新闻的 JSON 数组），没有时为 null */
    fun getEditors(pushlist: String?): EditorViewModel? {
        // A null list and an empty list both give null, so no editor block is built for an empty
        // array.
        val list = newsItems(pushlist)
        return if (list.isNullOrEmpty()) null else XhnRmtNewsModuleListConverterUtil.createEditorModel(list)
    }

    /**
     * Null or empty input returns null without parsing. Moshi can also yield null for a literal
     * JSON null, and malformed JSON makes fromJson throw.
     */
    private fun newsItems(json: String?): List<XhnRmtNewsItem>? {
        if (json.isNullOrEmpty()) return null
        val type = Types.newParameterizedType(List::class.java, XhnRmtNewsItem::class.java)
        return MoshiUtils.moshi.adapter<List<XhnRmtNewsItem>>(type).fromJson(json)
    }

    /**
     * 相关新闻（JSON 数组）转成列表项
     */
    fun getRelatedNews(related: String?): List<NewsNormalViewModel>? {
        // The Gson accessors throw on a non-array root or a non-object element, so the input must
        // be an array of objects.
        if (related.isNullOrEmpty()) return null
        return JsonParser.parseString(related).asJsonArray.map { it.asJsonObject }.map { json ->
            // 值为 null 的字段按没有处理
            val item = JsonObject().apply { json.entrySet().filter { !it.value.isJsonNull }.forEach { add(it.key, it.value) } }
            // Null fields were dropped above, so get returns null for them and asString is never
            // called on a JsonNull, which Gson rejects. Keys use the server spelling (ID, ClassID,
            // Url, PublishTime), and a missing PublishTime becomes 0. The router repeats id,
            // class, title, Url and the pic value so the item opens as a normal news page.
            NewsNormalViewModel().apply {
                title = item.get("title")?.asString
                summary = item.get("pic")?.asString
                newsId = item.get("ID")?.asString
                classId = item.get("ClassID")?.asString
                PublishTime = item.get("PublishTime")?.asLong ?: 0
                router.newsType = NewsType.NORMAL_NEWS
                router.newsId = newsId
                router.classId = classId
                router.title = title
                router.url = item.get("Url")?.asString
                router.pic = summary
            }
        }
    }

    /** 图集（tuji 为 JSON 数组，每项有 ImageUrl、Content） */
    fun parseTujiList(tuji: String?): List<Tuji> {
        // Null input, empty input and a literal JSON null all give an empty list, so callers never
        // receive null.
        if (tuji.isNullOrEmpty()) return emptyList()
        val type = Types.newParameterizedType(List::class.java, Tuji::class.java)
        return MoshiUtils.moshi.adapter<List<Tuji>>(type).fromJson(tuji) ?: emptyList()
    }

    /** 宿主应用中的图集，字段与 parseTujiList 相同 */
    fun parseHostTujiList(tuji: String?): List<Tuji> = parseTujiList(tuji)
}
