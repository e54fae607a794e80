/*
 * Requests detail data for one item by id and passes the result to the caller's observer, wrapped
 * in a BaseObserver. Each request goes through the ZhengWuApiInterface service from ApixhncloudApi
 * and adds the application's common request parameters.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.model

import android.annotation.SuppressLint
import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.zhengwu.api.WZDetailBean
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApiInterface

/*
 * 文政详情
 */
@SuppressLint("CheckResult")
@StabilityInferred(parameters = 1)
public class WenZhengDetailModel {

    /**
     * Delivers the response as a plain VocBaseResponse; loadWZDetail below delivers a typed
     * WZDetailBean.
     */
    fun loadWenZhengDetail(
        id: String,
        callbackInterface: MvvmNetworkObserver<VocBaseResponse>
    ) {
        // An empty id sends no request, and the callback is never called, so the caller gets no
        // success and no failure.
        if (!TextUtils.isEmpty(id)) {
            // instance!! throws if ComposeBaseApplication has not been set up when this is called.
            ApixhncloudApi.getService(ZhengWuApiInterface::class.java)
                .getWenZhengDetail(
                    id, ComposeBaseApplication.instance!!.getRequestParam()
                )
                .subscribe(BaseObserver(null, callbackInterface))
        }
    }

    /**
     * Same guard and request path as loadWenZhengDetail, but calls getWZDetail.
     */
    fun loadWZDetail(
        id: String,
        callbackInterface: MvvmNetworkObserver<WZDetailBean>
    ) {
        if (!TextUtils.isEmpty(id)) {
            ApixhncloudApi.getService(ZhengWuApiInterface::class.java)
                .getWZDetail(id,
                    ComposeBaseApplication.instance!!.getRequestParam())
                .subscribe(BaseObserver(null, callbackInterface))
        }
    }
}
