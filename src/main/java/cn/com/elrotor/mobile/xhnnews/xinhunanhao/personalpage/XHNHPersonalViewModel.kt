/*
 * Loads an account's home page once, when the view model is created, and reports the outcome to
 * the listener instead of holding state. It calls onLoadFinish with the data when stateCode is 1
 * and onLoadFail with a message otherwise. The model argument is always null.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.personalpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.mobile.common.api.zimeitihao.XinHuNanHaoPersonalPageData
import cn.com.elrotor.mobile.common.api.zimeitihao.ZimeitiHaoInterfaceInstance
import kotlinx.coroutines.launch

/**
 * 新湖南号主页的数据：创建时请求号的主页（已登录时带 oauth_token，得到关注状态），结果交给 listener
 */
class XHNHPersonalViewModel(
    private val accountId: String,
    private val listener: IBaseModelListener<XinHuNanHaoPersonalPageData>
) : ViewModel() {

    init {
        // The coroutine runs on viewModelScope, so if the view model is cleared first the request
        // is cancelled and the listener is not called.
        viewModelScope.launch {
            // An empty token becomes null, so a logged-out user gets the page without a follow
            // state.
            val token = ComposeBaseApplication.instance?.getOauthToken()?.ifEmpty { null }
            when (val response = ZimeitiHaoInterfaceInstance.create2().getPersonalPage(accountId, token)) {
                is NetworkResponse.Success ->
                    if (response.body.stateCode == 1) listener.onLoadFinish(null, response.body.data)
                    else listener.onLoadFail(null, response.body)
                is NetworkResponse.ApiError -> listener.onLoadFail(null, VocBaseResponse().apply { message = "服务器错误（${response.code}）" })
                is NetworkResponse.NetworkError -> listener.onLoadFail(null, VocBaseResponse().apply { message = "网络不给力，请稍后重试" })
                is NetworkResponse.UnknownError -> listener.onLoadFail(null, VocBaseResponse().apply { message = response.error?.message })
            }
        }
    }
}
