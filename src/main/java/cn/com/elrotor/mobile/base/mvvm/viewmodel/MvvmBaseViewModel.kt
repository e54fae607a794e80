/*
 * Holds a page's loaded list as LiveData, which MvvmActivity and MvvmFragment observe.
 */
package cn.com.elrotor.mobile.base.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 分页数据的 ViewModel：dataList 为已加载的全部数据，MvvmActivity 在它更新时调用 onNetworkResponded
 */
abstract class MvvmBaseViewModel<T> : ViewModel() {
    val dataList = MutableLiveData<List<T>>()
}
