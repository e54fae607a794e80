/*
 * Fetches one 本刻号's page as soon as it is constructed and fills dataList with one part of the
 * response, chosen by type. Type 0 gives the account info and any other value gives the works.
 * refresh repeats the same request.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.personal

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.mvvm.viewmodel.MvvmBaseViewModel
import com.example.benshipin.api.BenShiPinApi

/**
 * 本刻号主页的数据，创建时即加载：type 为 0 时 dataList 只有本刻号信息（BenKeRecItem），其它为它的作品
 */
class BenKePersonalViewModel(private val accountId: Int, private val type: Int) : MvvmBaseViewModel<BaseViewModel>() {

    init {
        refresh()
    }

    fun refresh() {
        // With type 0, listOfNotNull gives a list of at most one item, and it is empty when info
        // is null; a null works list becomes empty.
        BenShiPinApi.getAccountPage(accountId, { bean ->
            dataList.value = if (type == 0) listOfNotNull(bean.data.info) else bean.data.list.orEmpty()
        }, {
            // 失败时数据不变
        })
    }
}
