/*
 * Draws one group's accounts as rows with a follow toggle. Entering composition starts the model's
 * load, and the rows redraw from its observable accounts list. A tap sends a logged-out user to
 * login. Otherwise it calls the focus service, and when stateCode is 1 it replaces that row's item
 * with a copy whose isFocus is flipped, which recomposes the row.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.home.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.home.XinHuNanHaoFocusGroupViewModel
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.selectfocus.XinHuNanHaoAccountRow
import kotlinx.coroutines.launch

/**
 * 新湖南号首页一组的号：头像、名称、简介、关注（未登录先去登录），点击打开号的主页
 */
@Composable
fun XinHuNanHaoFocusListComposable(model: XinHuNanHaoFocusGroupViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The effect is keyed on model, so load runs once per group model and runs again only when a
    // different model is passed.
    LaunchedEffect(model) { model.load() }
    LazyColumn(Modifier.fillMaxSize()) {
        // The index is kept so that a successful toggle can write the updated item back into the
        // same slot.
        itemsIndexed(model.accounts) { index, account ->
            val focused = account.isFocus == "1"
            XinHuNanHaoAccountRow(account) {
                VocText(
                    if (focused) "已关注" else "+ 关注",
                    Modifier
                        .background(if (focused) Color(0xFFEEEEEE) else Color(0xFFE8403A))
                        .clickable {
                            // Login is checked before every request, so a logged-out tap never
                            // reaches the focus service.
                            if (!SharedPreferencesTools.isLoggedIn()) {
                                SPIInstance.loginService.gotoLogin(context)
                            } else scope.launch {
                                // The action is 0 when the captured state is followed and 1
                                // otherwise.
                                val result = SPIInstance.xinHuNanHaoService.focus(account.accountId ?: "", if (focused) 0 else 1)
                                // isFocus is held as the string "1" for followed and "0"
                                // otherwise, and writing to the state list by index triggers the
                                // redraw.
                                if (result.stateCode == 1) model.accounts[index] = account.copy(isFocus = if (focused) "0" else "1")
                            }
                        }
                        .padding(horizontal = 12.dimenDp, vertical = 4.dimenDp),
                    color = if (focused) Color(0xFF92959A) else Color.White,
                    fontSize = 12.dimenSp
                )
            }
        }
    }
}
