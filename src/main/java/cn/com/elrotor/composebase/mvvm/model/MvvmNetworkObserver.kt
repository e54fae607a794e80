/*
 * Result callback contract that MvvmBaseModel builds on, telling cached data apart from network
 * data.
 */
package cn.com.elrotor.composebase.mvvm.model

/**
 * 网络请求结果的回调：成功时 onSuccess（isFromCache 表示数据是否来自缓存），失败时 onFailure
 */
abstract class MvvmNetworkObserver<T> {

    abstract fun onSuccess(t: T, isFromCache: Boolean)

    abstract fun onFailure(e: ResponseThrowable)
}
