/*
 * Loads the follow page as pages of list items. The first page starts with a header item holding
 * the followed accounts, followed by their news; later pages add only news. With no followed
 * accounts, the first page ends after the header with no further pages. Loading starts on creation
 * only for a logged-in user.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import androidx.lifecycle.SavedStateHandle
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.mobile.common.api.zimeitihao.ZimeitiHaoInterfaceInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import com.evnedor.wxhn.newslist.home.utils.XhnRmtNewsModuleListConverterUtil

/**
 * 关注页的列表：第一项为关注的号（XinHuNanHaoFocusViewModel，没有关注的号时 mains 为空，页面改为选择关注），
 * 其后为这些号的作品，按页加载；已登录时创建即加载
 */
class XinHuNanHaoFocusComposableModel(savedStateHandle: SavedStateHandle?) : BaseNewsListViewModel(savedStateHandle) {

    init {
        if (SharedPreferencesTools.isLoggedIn()) refresh()
    }

    override suspend fun load(page: Int) {
        val token = ComposeBaseApplication.instance?.getOauthToken() ?: ""
        val api = ZimeitiHaoInterfaceInstance.create2()
        val items = arrayListOf<BaseComposableModel>()
        // Pages 0 and 1 both count as the first page, so both fetch the follow list.
        if (page <= 1) {
            // Only stateCode 1 continues; any failure ends the whole page load through
            // onPageFailed, so no news is requested.
            val focus = when (val response = api.getFocusList(token)) {
                is NetworkResponse.Success -> response.body.takeIf { it.stateCode == 1 } ?: return onPageFailed(response.body.message)
                is NetworkResponse.ApiError -> return onPageFailed("服务器错误（${response.code}）")
                is NetworkResponse.NetworkError -> return onPageFailed("网络不给力，请稍后重试")
                is NetworkResponse.UnknownError -> return onPageFailed(response.error?.message)
            }
            items.add(XinHuNanHaoFocusViewModel().apply { mains = focus.data.orEmpty() })
            // Stops before fetching news and reports page 1 with hasMore false.
            if (focus.data.isNullOrEmpty()) return onPageLoaded(1, items, false)
        }
        when (val response = api.getFocusNewsList(token, page)) {
            is NetworkResponse.Success ->
                if (response.body.stateCode == 1) {
                    items.addAll(XhnRmtNewsModuleListConverterUtil.convertModules(response.body, ""))
                    // hasMore is true only when the body says so; null data counts as the last
                    // page.
                    onPageLoaded(page, items, response.body.data?.hasMore == true)
                } else onPageFailed(response.body.message)
            is NetworkResponse.ApiError -> onPageFailed("服务器错误（${response.code}）")
            is NetworkResponse.NetworkError -> onPageFailed("网络不给力，请稍后重试")
            is NetworkResponse.UnknownError -> onPageFailed(response.error?.message)
        }
    }

    override fun onScrollIdle() {
    }
}
