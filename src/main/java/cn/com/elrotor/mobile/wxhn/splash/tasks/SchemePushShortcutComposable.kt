/*
 * Splash task that passes the launching activity's intent to the scheme, push and shortcut
 * handler, reports app start to the Umeng push agent, then advances to the next splash task.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.mobile.wxhn.splash.utils.SchemeAndPushAndShortCutHandler
import com.umeng.message.PushAgent

@Composable
fun SchemePushShortcutComposable(viewModel: SplashViewModel) {
    val context = LocalContext.current
    // The composition context must be an Activity, or this cast throws ClassCastException.
    val activity = LocalContext.current as Activity
    val intent = activity.intent
    SchemeAndPushAndShortCutHandler.handleIntent(context, intent, viewModel)
    PushAgent.getInstance(ComposeBaseApplication.application).onAppStart()
    viewModel.NextTask()
}
