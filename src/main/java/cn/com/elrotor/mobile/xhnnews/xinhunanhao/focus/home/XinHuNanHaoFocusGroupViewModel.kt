/*
 * Holds the account list of one group on the focus home page, and load replaces that observable
 * list with the group's accounts from the server, sending the login token when there is one.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.home

import androidx.compose.runtime.mutableStateListOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.api.zimeitihao.XinHuNanHaoRecommendItem
import cn.com.elrotor.mobile.common.api.zimeitihao.ZimeitiHaoInterfaceInstance

/**
 * 新湖南号首页的一组：组名与组中的号（带当前用户是否已关注）
 */
class XinHuNanHaoFocusGroupViewModel(val groupId: String, val groupName: String) {

    val accounts = mutableStateListOf<XinHuNanHaoRecommendItem>()

    suspend fun load() {
        // An empty token becomes null, so a logged-out user sends no token.
        val token = ComposeBaseApplication.instance?.getOauthToken()?.ifEmpty { null }
        val response = ZimeitiHaoInterfaceInstance.create2().getAccountList(token, groupId)
        // On a failed response or a stateCode other than 1, the current list is left unchanged.
        if (response is NetworkResponse.Success && response.body.stateCode == 1) {
            accounts.clear()
            accounts.addAll(response.body.data.orEmpty())
        }
    }
}
