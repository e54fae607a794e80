/*
 * Runs the promotion-code lookup and turns its reply into onSuccess or onFailure, each followed by
 * onFinish. The code is added to TuiGuangApi's common parameters before the request is sent.
 */
package cn.com.elrotor.mobile.common.tuiguang

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.network.xhn.TuiGuangApi
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 推广码数据：结果在主线程回调，statecode 不为 1 或请求出错时回调 onFailure
 */
class TuiGuangModel : BaseModel() {

    fun getTuiGuangData(code: String, callback: BaseCallbackInterface<TuiGuangBean>) {
        val params = TuiGuangApi.getParam()
        // Written last, so it replaces any code entry already in the common parameters.
        params["code"] = code
        TuiGuangApi.getService(TuiGuangApiInterface::class.java)
            .getTuiGuangData("v2", params)
            .subscribe(object : Observer<TuiGuangBean> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onNext(bean: TuiGuangBean) {
                    if (bean.statecode == 1) {
                        callback.onSuccess(bean)
                    } else {
                        // A reply with any other statecode goes to onFailure as it is, so the
                        // caller can still read its message.
                        callback.onFailure(bean)
                    }
                    callback.onFinish()
                }

                override fun onError(e: Throwable) {
                    // An error yields a fresh bean whose only content is the throwable's message;
                    // its data keeps the defaults.
                    callback.onFailure(TuiGuangBean(message = e.message))
                    callback.onFinish()
                }

                override fun onComplete() {
                }
            })
    }
}
