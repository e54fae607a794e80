/*
 * Shows every account as a follow list inside a ComposeView. onViewCreated starts load, which
 * fetches the accounts with no group id into the observable accounts list and moves tipsState
 * through loading, empty, success or error. fail stores the error text that TipsComposable shows.
 * Each row's button calls the focus service with action 1. XinHuNanHaoAccountRow is the shared row
 * layout, also used by the group list, with its trailing button passed in as a slot.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.selectfocus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.network.kotlincoroutine.networkresponse.NetworkResponse
import cn.com.elrotor.composebase.theme.ThemeSurface
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.composebase.tips.TipsState
import cn.com.elrotor.mobile.common.api.zimeitihao.XinHuNanHaoRecommendItem
import cn.com.elrotor.mobile.common.api.zimeitihao.ZimeitiHaoInterfaceInstance
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import kotlinx.coroutines.launch

/**
 * 选择关注：全部新湖南号，每个号可关注（关注成功后关注页刷新为号的作品）或打开主页
 */
class XinHuNanHaoSelectFocusFragment : Fragment() {

    /**
     * This is a snapshot state list, so clear and addAll in load recompose the LazyColumn.
     */
    private val accounts = mutableStateListOf<XinHuNanHaoRecommendItem>()
    private val tipsState = mutableStateOf(TipsState.LOADING)
    /**
     * Holds the error text for TipsComposable and is written only by fail.
     */
    private var message = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                ThemeSurface {
                    // onRetry reruns load, which first resets tipsState to LOADING.
                    TipsComposable(tipsState, message, onRetry = { load() }) {
                        LazyColumn(Modifier.fillMaxSize()) {
                            item {
                                // The header is the first lazy item, so it sits above the accounts
                                // and scrolls with them.
                                VocText("选择你感兴趣的新湖南号", Modifier.padding(13.dimenDp), color = Color(0xFF191F24), fontSize = 15.dimenSp)
                            }
                            items(accounts) { account -> AccountRow(account) }
                        }
                    }
                }
            }
        }

    @androidx.compose.runtime.Composable
    private fun AccountRow(account: XinHuNanHaoRecommendItem) {
        XinHuNanHaoAccountRow(account) {
            // The button always follows and never unfollows, and its label does not change after a
            // tap.
            VocText(
                "关注",
                Modifier
                    .background(Color(0xFFE8403A))
                    .clickable { focus(account) }
                    .padding(horizontal = 12.dimenDp, vertical = 4.dimenDp),
                color = Color.White,
                fontSize = 12.dimenSp
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // load uses viewLifecycleOwner, which exists only once the view has been created, so it is
        // started here and not in onCreate.
        load()
    }

    private fun load() {
        tipsState.value = TipsState.LOADING
        // The coroutine is tied to the view's lifecycle, so the request is cancelled when the view
        // is destroyed and starts again from onViewCreated when the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            // An empty token becomes null, so a logged-out request carries no token.
            val token = ComposeBaseApplication.instance?.getOauthToken()?.ifEmpty { null }
            // Passes null where the group page passes a group id.
            when (val response = ZimeitiHaoInterfaceInstance.create2().getAccountList(token, null)) {
                is NetworkResponse.Success -> if (response.body.stateCode == 1) {
                    accounts.clear()
                    accounts.addAll(response.body.data.orEmpty())
                    // A null data list counts as empty through orEmpty, which gives EMPTY instead
                    // of SUCCESS.
                    tipsState.value = if (accounts.isEmpty()) TipsState.EMPTY else TipsState.SUCCESS
                } else fail(response.body.message)
                is NetworkResponse.ApiError -> fail("服务器错误（${response.code}）")
                is NetworkResponse.NetworkError -> fail("网络不给力，请稍后重试")
                is NetworkResponse.UnknownError -> fail(response.error?.message)
            }
        }
    }

    /**
     * A null text becomes an empty message, and it is set before the state change.
     */
    private fun fail(text: String?) {
        message = text ?: ""
        tipsState.value = TipsState.ERROR
    }

    /** 关注成功后服务发出 XinHuNanHaoFocusChangeEvent，关注页随之刷新 */
    private fun focus(account: XinHuNanHaoRecommendItem) {
        // The coroutine uses the fragment's lifecycleScope and not the view's, so the request
        // keeps running until the fragment itself is destroyed. The returned result is not read
        // here.
        lifecycleScope.launch { SPIInstance.xinHuNanHaoService.focus(account.accountId ?: "", 1) }
    }
}

/** 一个号的行：头像、名称、简介，点击打开号的主页；[action] 在行尾 */
@androidx.compose.runtime.Composable
internal fun XinHuNanHaoAccountRow(account: XinHuNanHaoRecommendItem, action: @androidx.compose.runtime.Composable () -> Unit) {
    // The whole row opens the account page. A clickable inside the action slot handles its own
    // taps, so tapping the button does not also open the page.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { SPIInstance.xinHuNanHaoService.openAccountPage(account.accountId ?: "", account.accountName ?: "", account.avatar ?: "") }
            .padding(horizontal = 13.dimenDp, vertical = 9.dimenDp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        VocAsyncImage(
            model = account.avatar ?: "",
            modifier = Modifier.size(40.dimenDp).clip(CircleShape),
            contentScale = ContentScale.Crop,
            placeholderRes = R.mipmap.xhnh_head_placeholder,
            useLocalDefault = true
        )
        // weight(1f) gives the text column the space between the avatar and the action, which
        // pushes the action to the end of the row.
        Column(Modifier.weight(1f).padding(horizontal = 9.dimenDp)) {
            VocText(account.accountName ?: "", color = Color(0xFF191F24), fontSize = 14.dimenSp)
            // The description is cut to one line, while the name has no line limit.
            VocText(account.describe ?: "", color = Color(0xFF92959A), fontSize = 11.dimenSp, maxLines = 1)
        }
        action()
    }
}
