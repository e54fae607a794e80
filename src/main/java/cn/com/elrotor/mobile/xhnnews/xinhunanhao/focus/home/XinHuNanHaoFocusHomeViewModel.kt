/*
 * Loads the account groups and wraps each one in a XinHuNanHaoFocusGroupViewModel that loads its
 * own accounts. tipsState drives the loading, error and empty views, and initialPage picks the
 * page to open on. The work runs on viewModelScope, so it is cancelled when the view model is
 * cleared.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.home

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.common.api.zimeitihao.ZimeitiHaoInterfaceInstance
import kotlinx.coroutines.launch

/**
 * 新湖南号首页：号的分组（dataList，每组一页），initialPage 为 firstGroupId 所在的页（没有时第一页）；创建即加载
 */
class XinHuNanHaoFocusHomeViewModel(private val firstGroupId: String, val secondGroupId: String) : ViewModel() {

    val tipsState = mutableStateOf(TipsState.LOADING)
    val dataList = mutableStateListOf<XinHuNanHaoFocusGroupViewModel>()
    var initialPage = 0
        private set

    init {
        // Loading starts on creation, with tipsState already set to LOADING.
        refresh()
    }

    fun refresh() {
        tipsState.value = TipsState.LOADING
        viewModelScope.launch {
            when (val response = ZimeitiHaoInterfaceInstance.create2().getGroupList()) {
                is NetworkResponse.Success -> {
                    val groups = response.body.data.orEmpty()
                    // indexOfFirst gives -1 when no group matches, and coerceAtLeast turns that
                    // into page 0. For example, groups a, b, c with firstGroupId b give page 1.
                    initialPage = groups.indexOfFirst { it.groupId == firstGroupId }.coerceAtLeast(0)
                    dataList.clear()
                    groups.forEach { dataList.add(XinHuNanHaoFocusGroupViewModel(it.groupId ?: "", it.groupName ?: "")) }
                    // ERROR takes priority over EMPTY, so a stateCode other than 1 shows ERROR
                    // whatever the number of groups.
                    tipsState.value = if (response.body.stateCode != 1) TipsState.ERROR else if (groups.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
                }
                else -> tipsState.value = TipsState.ERROR
            }
        }
    }
}
