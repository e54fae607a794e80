/*
 * Keeps the latest hot search words in a shared list. loadHotSearchList refreshes the list on the
 * main thread and announces each replacement with HotSearchListUpdateEvent.
 */
package cn.com.elrotor.mobile.common.basicdata.hotsearch

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.api.XhnRmtNewsListApiInterface
import cn.com.elrotor.mobile.network.xhn.XhnRmtApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 热门搜索词：从服务器加载，加载完成后发送 HotSearchListUpdateEvent
 */
object HotSearchInstance {

    /** 热门搜索词，服务器的顺序 */
    val hotSearchList = ArrayList<String>()

    private val coroutineScope = MainScope()

    fun loadHotSearchList() {
        coroutineScope.launch {
            val response = XhnRmtApi.getService(XhnRmtNewsListApiInterface::class.java)
                .getHotSearchList(ComposeBaseApplication.instance?.getAppId() ?: "")
            // 失败时保留上次的热门搜索
            if (response is NetworkResponse.Success && response.body.stateCode == 1) {
                // Clear, refill and post run without suspending, so on the main thread no reader
                // sees a half-filled list and two overlapping loads cannot interleave.
                hotSearchList.clear()
                hotSearchList.addAll(response.body.data ?: emptyList())
                RxBus.getDefault().post(HotSearchListUpdateEvent())
            }
        }
    }
}
