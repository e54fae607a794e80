/*
 * Fetches upload settings from QiNiuVideoApi for four cases (Ben video, Ben image with a file
 * extension, PL, and S3) and relays each result to the caller's BaseCallbackInterface. Each method
 * builds an anonymous NetworkObserver bound to this model and maps its callbacks the same way. A
 * failure BaseBean is wrapped into the matching package type before onFailure, success data is
 * passed on unchanged and followed by onFinish, and onComplete also reports onFinish. The caller
 * thus receives a typed package on error as well as on success.
 */
package cn.com.elrotor.mobile.qiniu.api

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.network.beans.BaseBean
import cn.com.elrotor.mobile.network.observer.NetworkObserver
import cn.com.elrotor.mobile.qiniu.bean.BenUploadConfigPackage
import cn.com.elrotor.mobile.qiniu.bean.PLUploadConfigPackage
import cn.com.elrotor.mobile.qiniu.bean.S3UploadConfigPackage
import unnamed.QiNiuVideoApi

class QiNiuModel : BaseModel() {

    /**
     * Requests the Ben upload settings for the given active_id; the caller gets the
     * BenUploadConfigPackage or a wrapped error.
     */
    fun getBenUploadConfig(active_id: String, callbackInterface: BaseCallbackInterface<BenUploadConfigPackage>) {
        QiNiuVideoApi.getBenUploadConfig(active_id, object : NetworkObserver<BenUploadConfigPackage>(this) {
            override fun onFailure(error: BaseBean) {
                // Wraps the error bean so the callback's single type parameter also covers
                // failures.
                val bucp = BenUploadConfigPackage(error)
                callbackInterface.onFailure(bucp)
            }

            override fun onComplete() {
                callbackInterface.onFinish()
            }

            override fun onSuccess(data: BenUploadConfigPackage) {
                // onFinish is sent here directly after the data, not only from onComplete.
                callbackInterface.onSuccess(data)
                callbackInterface.onFinish()
            }
        })
    }
    /**
     * Same flow as getBenUploadConfig, but the request also carries the image file extension.
     */
    fun getBenImageUploadConfig(active_id: String,extension:String, callbackInterface: BaseCallbackInterface<BenUploadConfigPackage>) {
        QiNiuVideoApi.getBenImageUploadConfig(active_id,extension, object : NetworkObserver<BenUploadConfigPackage>(this) {
            override fun onFailure(error: BaseBean) {
                val bucp = BenUploadConfigPackage(error)
                callbackInterface.onFailure(bucp)
            }

            override fun onComplete() {
                callbackInterface.onFinish()
            }

            override fun onSuccess(data: BenUploadConfigPackage) {
                callbackInterface.onSuccess(data)
                callbackInterface.onFinish()
            }
        })
    }
    /**
     * Requests the PL upload settings, which take no arguments; failures are wrapped into
     * PLUploadConfigPackage.
     */
    fun getUploadConfig(callbackInterface: BaseCallbackInterface<PLUploadConfigPackage>) {
        QiNiuVideoApi.getUploadConfig(object : NetworkObserver<PLUploadConfigPackage>(this) {
            override fun onFailure(error: BaseBean) {
                val plucp = PLUploadConfigPackage(error)
                callbackInterface.onFailure(plucp)
            }

            override fun onComplete() {
                callbackInterface.onFinish()
            }

            override fun onSuccess(data: PLUploadConfigPackage) {
                callbackInterface.onSuccess(data)
                callbackInterface.onFinish()
            }
        })
    }

    /**
     * Requests the S3 upload settings, with failures wrapped into S3UploadConfigPackage so
     * onFailure keeps its type.
     */
    fun getS3Config(callbackInterface: BaseCallbackInterface<S3UploadConfigPackage>) {
        QiNiuVideoApi.getS3Config(object : NetworkObserver<S3UploadConfigPackage>(this) {
            override fun onFailure(error: BaseBean) {
                val s3ucp = S3UploadConfigPackage(error)
                callbackInterface.onFailure(s3ucp)
            }

            override fun onComplete() {
                callbackInterface.onFinish()
            }

            override fun onSuccess(data: S3UploadConfigPackage) {
                callbackInterface.onSuccess(data)
                callbackInterface.onFinish()
            }
        })
    }
}
