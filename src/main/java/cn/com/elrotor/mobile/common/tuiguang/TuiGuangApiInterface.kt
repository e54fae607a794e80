/*
 * Retrofit definition of the promotion-code lookup request.
 */
package cn.com.elrotor.mobile.common.tuiguang

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The version fills the path segment and every map entry becomes a query parameter; TuiGuangModel
 * passes v2.
 */
interface TuiGuangApiInterface {
    /**
     * 按推广码查询推广信息，参数为 code 与公共参数 appid
     */
    @GET("usergrow/api/{version}/promotion/code")
    fun getTuiGuangData(@Path("version") version: String, @QueryMap params: Map<String, String>): Observable<TuiGuangBean>
}
