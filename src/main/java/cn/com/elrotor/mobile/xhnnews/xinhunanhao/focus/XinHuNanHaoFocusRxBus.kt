/*
 * Holds the focus screen's RxBus handlers, each marked @Subscribe, and applies incoming events to
 * the shared focus model and the top-level loginState. The instance does nothing until the focus
 * composable registers it.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.composebase.newslist.basenewslist.events.receive.RemoveRecyclerviewItemEvent
import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.LoginEvent
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.event.XinHuNanHaoFocusChangeEvent

class XinHuNanHaoFocusRxBus(private val model: XinHuNanHaoFocusComposableModel?) {

    /**
     * 删除item
     */
    @Subscribe
    fun onRemoveRecyclerviewItem(event: RemoveRecyclerviewItemEvent) {
        // The removed item's view model goes straight to the model so the news list drops it.
        model!!.removeBaseViewModel(event.viewModel)
    }

    /**
     * 处理登录事件，更新vm
     */
    @Subscribe
    fun onLogin(event: LoginEvent) {
        // The flag is re-read from stored preferences rather than taken from the event.
        loginState.value = SharedPreferencesTools.isLoggedIn()
        // Login and logout both set LOADING before refreshing, so the tips view shows loading
        // while data is fetched for the new login state.
        if (event.isLogin) {
            model?.let {
                // 如果是登录操作，刷新数据
                it.tipsState.value = TipsState.LOADING
                it.refresh()
            }
        } else {
            model?.let {
                it.tipsState.value = TipsState.LOADING
                it.refresh()
            }
        }
    }

    //刷新事件
    @Subscribe
    fun onFocusChange(event: XinHuNanHaoFocusChangeEvent){
        // A change in followed accounts refreshes the model and leaves tipsState as it is.
        model?.let {
            it.refresh()
        }
    }
}
