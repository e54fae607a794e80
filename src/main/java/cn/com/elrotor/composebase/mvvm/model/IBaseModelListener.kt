/*
 * Callback pair through which a data model reports either its data or an error response, with
 * optional paging results.
 */
package cn.com.elrotor.composebase.mvvm.model

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 数据 model 加载结果的回调
 */
interface IBaseModelListener<T> {
    fun onLoadFinish(model: MvvmBaseModel<*, *>?, data: T?, vararg pageResult: PagingResult)

    fun onLoadFail(model: MvvmBaseModel<*, *>?, errorBean: VocBaseResponse?, vararg pageResult: PagingResult)
}
