/*
 * Fetches a topic from topic/index through Retrofit and RxJava. Before passing it on, it turns
 * each sub-column's raw news into list-item view models, using the news-module converter keyed by
 * the tag id. A stateCode other than 1 or a missing topic is reported to the observer as a failure
 * carrying the server message.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.model

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.api.zimeitihao.XhnRmtPageNewsListBean
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import cn.com.elrotor.mobile.xhnnews.zhuanti.bean.Xhn_Zhuanti
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 专题数据：头部信息、轮播图和各子栏目，子栏目的新闻转成列表项
 */
class ZhuantiModel {

    /**
     * A private Retrofit interface, built through XhnRmtApi.getService at each call.
     */
    private interface Service {
        @GET("topic/index")
        fun getZhuanti(@Query("appid") appId: String, @Query("id") id: String, @Query("from") from: String?): Observable<Xhn_Zhuanti>
    }

    fun getZhuantiData(id: String, observer: MvvmNetworkObserver<Xhn_Zhuanti>, from: String?) {
        // A missing application instance gives an empty appid instead of stopping the request.
        val appId = ComposeBaseApplication.instance?.getAppId() ?: ""
        XhnRmtApi.getService(Service::class.java).getZhuanti(appId, id, from)
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<Xhn_Zhuanti>() {
                override fun onSuccess(value: Xhn_Zhuanti, isFromCache: Boolean) {
                    val zhuanti = value.zhuanti
                    // Both checks run before any conversion, so the observer only ever receives a
                    // topic that is present.
                    if (value.stateCode != 1 || zhuanti == null) {
                        observer.onFailure(ResponseThrowable(value.message, null, ResponseThrowable.UNKNOWN))
                        return
                    }
                    for (tag in zhuanti.tagList) {
                        // The tag's news is wrapped in a page bean because that is the shape the
                        // converter takes.
                        val bean = XhnRmtPageNewsListBean().apply { data = tag.news }
                        // The converted list replaces any earlier viewModelList on the tag.
                        tag.viewModelList = XhnRmtNewsModuleListConverterUtil.convertModules(bean, tag.TagID).toMutableList()
                    }
                    // This runs only after every tag has been converted, so consumers see ready
                    // viewModelList values.
                    observer.onSuccess(value, isFromCache)
                }

                override fun onFailure(e: ResponseThrowable) {
                    observer.onFailure(e)
                }
            }))
    }
}
