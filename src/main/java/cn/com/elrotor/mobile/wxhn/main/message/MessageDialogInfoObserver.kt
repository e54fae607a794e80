/*
 * Passes the model every subscription so the model can dispose of it, which also stops the
 * callbacks. Each emitted result or error ends in exactly one onSuccess or onFailure followed by
 * onFinish.
 */
package cn.com.elrotor.mobile.wxhn.main.message

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface
import cn.com.elrotor.mobile.base.model.BaseModel
import cn.com.elrotor.mobile.wxhn.main.bean.MessageDialogInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 把消息弹窗接口的结果交给回调：statecode 为 1 时成功，否则和网络错误一样作为失败；订阅交给 model 管理
 */
class MessageDialogInfoObserver(
    private val callback: BaseCallbackInterface<MessageDialogInfo>,
    private val model: BaseModel,
) : Observer<MessageDialogInfo> {

    override fun onSubscribe(d: Disposable) {
        model.addDisposable(d)
    }

    override fun onNext(info: MessageDialogInfo) {
        // Any other statecode, including 0 when the field is absent, counts as failure.
        if (info.statecode == 1) {
            callback.onSuccess(info)
        } else {
            callback.onFailure(info)
        }
        callback.onFinish()
    }

    override fun onError(e: Throwable) {
        // The error is wrapped in a MessageDialogInfo so onFailure always receives the same type;
        // its message may be null.
        callback.onFailure(MessageDialogInfo(e.message))
        callback.onFinish()
    }

    /**
     * Left empty because onFinish is already called per item, so a stream that completes without
     * an item never reaches onFinish.
     */
    override fun onComplete() {
    }
}
