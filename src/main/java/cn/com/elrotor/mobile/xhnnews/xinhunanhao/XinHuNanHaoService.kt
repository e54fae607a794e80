/*
 * Implements the account service. Opening pages starts activities from the application context.
 * focus calls the follow API and turns every response kind into a VocBaseResponse. A successful
 * follow or unfollow is broadcast as XinHuNanHaoFocusChangeEvent so other screens can update.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao

import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.api.zimeitihao.ZimeitiHaoInterfaceInstance
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.event.XinHuNanHaoFocusChangeEvent
import com.google.auto.service.AutoService

/**
 * 新湖南号服务实现，通过 AutoService 注册
 */
@AutoService(IXinHuNanHaoService::class)
class XinHuNanHaoService : IXinHuNanHaoService {

    /** 号的主页（XinHuNanHaoPersonalActivity 中的 XinHuNanHaoPersonalFragment） */
    override fun openAccountPage(id: String, name: String, avatar: String) {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added
        // below.
        val context = ComposeBaseApplication.appContext
        context.startActivity(
            Intent(context, XinHuNanHaoPersonalActivity::class.java)
                .putExtra("accountId", id).putExtra("accountName", name).putExtra("avatar", avatar)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** 号的作品主页即号的主页，头像由主页数据给出 */
    override fun openMediaHome(id: String, name: String, type: String) {
        openAccountPage(id, name, "")
    }

    /** 新湖南号首页：号的分组 */
    override fun openXinHuNanHaoHome() {
        val context = ComposeBaseApplication.appContext
        // The activity is named by a class string, so it is resolved at run time.
        context.startActivity(
            Intent().setClassName(context, "cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.home.XinHuNanHaoFocusHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** 成功后通知关注页等刷新（XinHuNanHaoFocusChangeEvent） */
    override suspend fun focus(accountId: String, type: Int): VocBaseResponse {
        // Without a login the token is empty, and the request is still sent.
        val token = ComposeBaseApplication.instance?.getOauthToken() ?: ""
        // Errors become responses with only a message set, so callers can read message in every
        // case: for example, an ApiError with code 500 gives the server-error text containing 500.
        return when (val response = ZimeitiHaoInterfaceInstance.create2().focus(token, accountId, type)) {
            is NetworkResponse.Success -> response.body.also {
                // type 1 is reported as followed and any other type as unfollowed; a state code
                // other than 1 posts nothing.
                if (it.stateCode == 1) RxBus.getDefault().post(XinHuNanHaoFocusChangeEvent(accountId, type == 1))
            }
            is NetworkResponse.ApiError -> VocBaseResponse().apply { message = "服务器错误（${response.code}）" }
            is NetworkResponse.NetworkError -> VocBaseResponse().apply { message = "网络不给力，请稍后重试" }
            is NetworkResponse.UnknownError -> VocBaseResponse().apply { message = response.error?.message }
        }
    }
}
