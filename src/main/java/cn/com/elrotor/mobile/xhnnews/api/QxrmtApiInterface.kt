package cn.com.elrotor.mobile.xhnnews.api

import cn.com.elrotor.mobile.xhnnews.column.subcolumn.SubColumnPackage
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 云端资讯接口（RxJava）
 */
interface QxrmtApiInterface {

    /**
     * 获取栏目的子栏目（公共参数加 classid）
     */
    @GET("news/getSubColumnList")
    fun getSubColumnList(@QueryMap params: Map<String, String>): Observable<SubColumnPackage>
}
