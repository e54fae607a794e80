package cn.com.elrotor.mobile.xhnnews.api.xhnrmt

import cn.com.elrotor.mobile.xhnnews.column.bean.ChannelChildListBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 融媒体（RMT）资讯接口（RxJava）
 */
interface XhnRmtApiInterface {

    /**
     * 获取栏目的子栏目
     */
    @GET("v5/news/getChannelChildList")
    fun getChannelChildList(@Query("appid") appId: String?, @Query("parent_id") parentId: String?): Observable<ChannelChildListBean>
}
