/*
 * Sends complaint submissions to a remote API and reports the outcome through a callback supplied
 * by the caller. Each method creates a BenShiPinApiInterface client from ApixhncloudApi, turns its
 * arguments into request bodies or passes a map through, and subscribes with a NetworkObserver
 * built on this model. onNext goes to onSuccess, onError goes to onFailure, and onComplete goes to
 * onFinish. The class holds no fields of its own, so the methods can be called in any order.
 */
package com.example.benshipin.netModel

import android.annotation.SuppressLint
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.base.util.GsonUtils
import cn.com.elrotor.mobile.network.beans.BaseBean
import cn.com.elrotor.mobile.network.observer.NetworkObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import com.example.benshipin.api.BenShiPinApiInterface
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Suppresses the Android lint check that flags ignored call results, since nothing returned by the
 * subscribe calls below is kept.
 */
@SuppressLint("CheckResult")
class BenComplaintModel: BaseModel() {
    /**
     * Posts a complaint as ten multipart text parts, with images_info serialized to JSON by
     * GsonUtils, so a list holding one map becomes a one-element JSON array string.
     */
    fun addComplaint(
        appid: String,
        active_id: String,
        title: String,
        thumb: String,
        class_id: String,
        describe: String,
        type: String,
        video_info: HashMap<String,String> ,
        images_info: ArrayList<HashMap<String,String>>,
        location: String,
        callbackInterface: BaseCallbackInterface<BaseBean>
    ){
        val api = ApixhncloudApi.create(BenShiPinApiInterface::class.java)
        // Parts are passed by position, so their order must match the parameters of
        // BenShiPinApiInterface.addComplaint. Each string is sent with the multipart/form-data
        // media type, and the tenth part is always the fixed string "1".
        api.addComplaint(
            appid.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            active_id.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            title.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            thumb.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            class_id.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            describe.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            type.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            GsonUtils.toJson(images_info).toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            location.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            "1".toRequestBody("multipart/form-data".toMediaTypeOrNull()))
            .subscribe(object :
            NetworkObserver<BaseBean>(this){
            // The failure goes to the callback as a new BaseBean built from the error, not as the
            // error object itself.
            override fun onError(error: BaseBean) {
                callbackInterface.onFailure(BaseBean(error))
            }
            override fun onComplete() {
                callbackInterface.onFinish()
            }
            override fun onNext(value: BaseBean) {
                callbackInterface.onSuccess(value);
            }
        })

    }
    /**
     * Builds the same ten parts as addComplaint, except that the eighth part is video_info
     * serialized to JSON, so one map becomes a JSON object string rather than an array.
     */
    fun addComplaintVideo(
        appid: String,
        active_id: String,
        title: String,
        thumb: String,
        class_id: String,
        describe: String,
        type: String,
        video_info: HashMap<String,String> ,
        location: String,
        callbackInterface: BaseCallbackInterface<BaseBean>
    ){
        val api = ApixhncloudApi.create(BenShiPinApiInterface::class.java)
        api.addComplaintVideo(
            appid.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            active_id.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            title.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            thumb.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            class_id.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            describe.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            type.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            GsonUtils.toJson(video_info).toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            location.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
            "1".toRequestBody("multipart/form-data".toMediaTypeOrNull()))
            .subscribe(object : NetworkObserver<BaseBean>(this){
                override fun onError(error: BaseBean) {
                    callbackInterface.onFailure(BaseBean(error))
                }
                override fun onComplete() {
                    callbackInterface.onFinish()
                }
                override fun onNext(value: BaseBean) {
                    callbackInterface.onSuccess(value);
                }
            })

    }

    /**
     * Passes the map to submitBen as it is, with no conversion here, so its keys and value types
     * must already be what the endpoint expects.
     */
    fun submitBen(
        map: Map<String,Any>,
        callbackInterface: BaseCallbackInterface<BaseBean>
    ){
        val api =ApixhncloudApi.create(BenShiPinApiInterface::class.java);
        api.submitBen(map).subscribe(object :NetworkObserver<BaseBean>(this){
            override fun onError(error: BaseBean) {
                callbackInterface.onFailure(BaseBean(error))
            }
            override fun onComplete() {
                callbackInterface.onFinish()
            }
            override fun onNext(value: BaseBean) {
                callbackInterface.onSuccess(value);
            }
        })
    }
}
