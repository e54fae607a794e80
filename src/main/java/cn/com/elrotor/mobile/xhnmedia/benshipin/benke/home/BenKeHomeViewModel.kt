/*
 * Loads the short-video feed for the 本客 home page in pages through BenShiPinApi and publishes the
 * accumulated list in dataList. refresh restarts from page 1 and replaces the list. loadNextPage
 * appends the next page. The page counter advances only when a request succeeds, so a failed or
 * empty next page is asked for again on the following call.
 */
package cn.com.elrotor.mobile.xhnmedia.benshipin.benke.home

import cn.com.elrotor.mobile.base.customview.BaseViewModel
import cn.com.elrotor.mobile.base.mvvm.viewmodel.MvvmBaseViewModel
import com.example.benshipin.api.BenShiPinApi

/**
 * 本客首页的短视频：refresh 取第一页，loadNextPage 接着取下一页（每页 10 条）；dataList 为已加载的全部
 */
class BenKeHomeViewModel : MvvmBaseViewModel<BaseViewModel>() {

    private var page = 1

    fun refresh() {
        load(1)
    }

    fun loadNextPage() {
        load(page + 1)
    }

    private fun load(next: Int) {
        BenShiPinApi.getVideoList(next, null, { bean ->
            val list = bean.data.list.orEmpty()
            // An empty later page leaves page unchanged. For example, at page 3 an empty answer
            // for page 4 keeps page at 3, so the next loadNextPage asks for 4 again, while page 1
            // is always accepted.
            if (next == 1 || list.isNotEmpty()) page = next
            // Page 1 replaces the list and later pages are appended to what is already loaded.
            dataList.value = if (next == 1) list else dataList.value.orEmpty() + list
        }, {
            // 失败时数据不变，页面停止加载
            dataList.value = dataList.value.orEmpty()
        })
    }
}
