/*
 * Adapts an RxJava stream to MvvmNetworkObserver. Every error type is turned into a
 * ResponseThrowable, so callers only ever handle that one type.
 */
package cn.com.elrotor.mobile.network.observerv2

import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.io.IOException

/**
 * 把 Observable 的结果交给 MvvmNetworkObserver：数据给 onSuccess（isFromCache 为 false），错误转成 ResponseThrowable 给 onFailure。
 * baseModel 为发起请求的 MvvmBaseModel 时，订阅交给它管理（可为空）。
 */
class BaseObserver<T>(private val baseModel: Any?, private val mvvmNetworkObserver: MvvmNetworkObserver<T>) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        (baseModel as? MvvmBaseModel<*, *>)?.addDisposable(d)
    }

    override fun onNext(t: T & Any) {
        // Always reports false for isFromCache.
        mvvmNetworkObserver.onSuccess(t, false)
    }

    override fun onError(e: Throwable) {
        // An existing ResponseThrowable passes through unchanged. An HttpException keeps its
        // status code, for example 404. An IOException gets NETWORK_ERROR, and anything else gets
        // UNKNOWN.
        val responseThrowable = when (e) {
            is ResponseThrowable -> e
            is HttpException -> ResponseThrowable(e.message(), e, e.code())
            is IOException -> ResponseThrowable("网络错误，请检查网络连接", e, ResponseThrowable.NETWORK_ERROR)
            else -> ResponseThrowable(e.message, e, ResponseThrowable.UNKNOWN)
        }
        mvvmNetworkObserver.onFailure(responseThrowable)
    }

    /**
     * Does nothing, because onNext and onError already report success and failure.
     */
    override fun onComplete() {
    }
}
