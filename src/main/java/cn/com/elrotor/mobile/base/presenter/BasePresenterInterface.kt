package cn.com.elrotor.mobile.base.presenter

/**
 * MVP 页面的 Presenter，V 为它更新的视图
 */
interface BasePresenterInterface<V : BaseViewInterface>
