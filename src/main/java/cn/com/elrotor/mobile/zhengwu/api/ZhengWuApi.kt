/*
 * Runs the inquiry-type and complaint-list requests by subscribing the caller's observer to the
 * Retrofit Observable. Results and failures therefore arrive through that observer's callbacks
 * rather than as a return value.
 */
package cn.com.elrotor.mobile.zhengwu.api

import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.ComplaintListPackage
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.WenZhengTypePackage

/**
 * 问政接口的调用
 */
object ZhengWuApi {

    fun getWenZhengTypes(appId: String, observer: BaseObserver<WenZhengTypePackage>) {
        ApixhncloudApi.getService(ZhengWuApiInterface::class.java).getWenZhengTypes(appId).subscribe(observer)
    }

    fun getComplaintList(params: Map<String, String>, observer: BaseObserver<ComplaintListPackage>) {
        ApixhncloudApi.getService(ZhengWuApiInterface::class.java).getComplaintList(params).subscribe(observer)
    }
}
