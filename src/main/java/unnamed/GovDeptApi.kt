/*
 * Declares the Retrofit endpoints for government department categories and for the department
 * list. Each request is built from ApixhncloudApi's common parameters, and its result goes to the
 * caller's BaseObserver.
 */
package unnamed

import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptListPackage
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptTypePackage
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 政务部门接口：部门分类、某一分类下的部门
 */
object GovDeptApi {

    /**
     * Both endpoints take all their arguments as query parameters from a single map.
     */
    interface GovDeptApiInterface {
        @GET("gov/getDeptTypes")
        fun getDeptTypes(@QueryMap map: Map<String, String>): Observable<DeptTypePackage>

        @GET("gov/getDeptList")
        fun getDeptList(@QueryMap map: Map<String, String>): Observable<DeptListPackage>
    }

    fun getDeptTypes(observer: BaseObserver<DeptTypePackage>) {
        ApixhncloudApi.getService(GovDeptApiInterface::class.java)
            .getDeptTypes(ApixhncloudApi.getCommonParams())
            .subscribe(observer)
    }

    /** typeId 分类下的部门，或 govIds（逗号分隔）中的部门 */
    fun getDeptList(typeId: String?, govIds: String?, observer: BaseObserver<DeptListPackage>) {
        // The optional filters are added to the common parameter map only when non-null. With both
        // null, the request carries only the common parameters.
        ApixhncloudApi.getService(GovDeptApiInterface::class.java)
            .getDeptList(ApixhncloudApi.getCommonParams().apply {
                typeId?.let { put("type_id", it) }
                govIds?.let { put("gov_ids", it) }
            })
            .subscribe(observer)
    }
}
