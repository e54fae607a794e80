/*
 * View side of an MVP page, told when loading has finished.
 */
package cn.com.elrotor.mobile.base.presenter

/**
 * MVP 页面的视图：Presenter 加载结束后收起加载提示
 */
interface BaseViewInterface {
    fun hideLoading()
}
