/*
 * Shows the focus tab as a Compose screen that picks one of three views: a login prompt, an
 * embedded fragment for choosing accounts to follow, or the followed news list. The choice rests
 * on the shared loginState flag and on a view model kept in the hosting activity's store. That
 * model is fetched under the key "xinhunan_hao", so every composition in the same activity reuses
 * one instance along with its list, tips state and message. While the composable stays in the
 * composition, an XinHuNanHaoFocusRxBus wrapping the model is registered on the default RxBus. Its
 * login, removal and focus-change handlers change the flag or refresh the model, and this screen
 * then recomposes.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocAndroidView
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListComposable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.interoperability.FragmentView
import cn.com.elrotor.composebase.theme.ThemeSurface
import cn.com.elrotor.composebase.tips.TipsComposable
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.selectfocus.XinHuNanHaoSelectFocusFragment

/**
 *  描述: 关注页面
 */
val loginState: MutableState<Boolean> = mutableStateOf(SharedPreferencesTools.isLoggedIn())

@Composable
fun XinHuNanHaoFocusComposable() {
    // The cast throws unless the composable is hosted directly by an Activity, and the second cast
    // needs an AppCompatActivity.
    val activity = LocalContext.current as Activity
    // 获取viewModelStoreOwner
    val viewModelStoreOwner = LocalContext.current as AppCompatActivity

    // The factory runs only the first time this key is asked for in the activity's store. Later
    // recompositions get the stored model back, so list and tips state survive them.
    val model: XinHuNanHaoFocusComposableModel? = ViewModelProvider(
        viewModelStoreOwner,
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored, so the factory always builds a
                // XinHuNanHaoFocusComposableModel, passing null as its argument.
                return XinHuNanHaoFocusComposableModel(null) as T
            }
        }
    ).get("xinhunan_hao", XinHuNanHaoFocusComposableModel::class.java)

    ThemeSurface {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            //先判断是否开启非强制登录
            if (ComposeBaseApplication.enableNonForceLogin) {
                // loginState is Compose state, so a write from the RxBus login handler recomposes
                // this branch without any other call.
                if (loginState.value) {
                    // The model's tipsState and tipsMessage drive TipsComposable, and retry reuses
                    // the same refresh the RxBus handlers call.
                    TipsComposable(
                        tipsState = model!!.tipsState,
                        onRetry = {
                            model!!.refresh()
                        },//点击重试
                        message = model!!.tipsMessage,
                        content = {
                            if (model!!.list.size > 0) {
                                //判断首个model是否为空，空为未选择
                                if ((model!!.list[0] as XinHuNanHaoFocusViewModel).mains.isEmpty()) {
                                    // A first item with no mains means nothing is followed yet, so
                                    // the selection fragment replaces an empty feed.
                                    SelectFocusListComposable()
                                }
                                else{
                                    // The list gets a zero top offset, and its visibility is a
                                    // derived state that always yields ON_RESUMED.
                                    NewsListComposable(
                                        0.dp,
                                        viewModel = model!!,
                                        null,
                                        isVisible = derivedStateOf { ComposableStatus.ON_RESUMED }
                                    ) { content -> content(this) }
                                }
                            } else {
                                // An empty list, for example before the first load returns, also
                                // falls back to the selection fragment.
                                SelectFocusListComposable()
                            }
                        })
                } else {
                    // Without a login only the prompt is drawn. The model and the bus subscriber
                    // below are still set up, so a later LoginEvent can refresh it.
                    FocusNoLoginComposable()
                }
            }
            else {
                if (loginState.value) {
                    TipsComposable(
                        tipsState = model!!.tipsState,
                        onRetry = {
                            model!!.refresh()
                        },//点击重试
                        message = model!!.tipsMessage,
                        content = {
                            if (model.list.isNotEmpty()) {
                                //判断首个model是否为空，空为未选择
                                if ((model!!.list[0] as XinHuNanHaoFocusViewModel).mains.isEmpty()) {
                                    SelectFocusListComposable()
                                }
                                else{
                                    NewsListComposable(
                                        0.dp,
                                        viewModel = model!!,
                                        null,
                                        isVisible = derivedStateOf { ComposableStatus.ON_RESUMED }
                                    ) { content -> content(this) }
                                }
                            } else {
                                SelectFocusListComposable()
                            }
                        })
                }else{
                    FocusNoLoginComposable()
                }
            }
        }
    }
    // rxBusObject is rebuilt on every recomposition, but the effect captures only the instance
    // from its first run. onDispose unregisters that same captured instance, and registration is
    // redone only when the lifecycle owner changes.
    val lifecycleOwner = LocalLifecycleOwner.current
    val rxBusObject = XinHuNanHaoFocusRxBus(model)
    DisposableEffect(lifecycleOwner) {
        //注册RxBus
        RxBus.getDefault().register(rxBusObject)
        onDispose {
            //取消注册RxBus
            RxBus.getDefault().unregister(rxBusObject)
        }
    }
}

//未登录状态
@Composable
fun FocusNoLoginComposable() {
    // The context is captured here because the click handler below is not composable and cannot
    // read LocalContext itself.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(top = 60.dimenDp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.mipmap.tips_no_login_xhnh),
            contentDescription = null,
            modifier = Modifier
                .width(210.dimenDp)
                .height(210.dimenDp)
        )
        // The radius of 15 is half the 30 height, which gives the 90-wide button fully rounded
        // ends.
        Box(
            modifier = Modifier
                .width(90.dimenDp)
                .height(30.dimenDp)
                .border(border = BorderStroke(1.dp, Color(0xFFFFC9C9)), RoundedCornerShape(15.dimenDp))
                .clickable {
                    // The login service receives the composable's context to start the login flow.
                    SPIInstance.loginService.gotoLogin(context)
                }, contentAlignment = Alignment.Center
        ) {
            VocText(
                text = "立即登录",
                color = Color(0xFFFE6363),
                fontSize = 13.dimenSp
            )
        }
    }
}

/**
 * 选择关注列表
 * 通过AndroidView加载fragment
 */
@Composable
fun SelectFocusListComposable() {
    // Wrapping the selection fragment in a FragmentView lets the view-based picker appear inside
    // this Compose tree, filling the area on white.
    VocAndroidView(
        factory = { ctx ->
            FragmentView(ctx, fragment = XinHuNanHaoSelectFocusFragment())
        },
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(color = Color.White)
    )
}
