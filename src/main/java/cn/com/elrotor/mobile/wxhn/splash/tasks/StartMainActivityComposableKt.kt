/*
 * Decides where the app goes when the splash task chain ends, reading the launching Intent to tell
 * a shortcut, a scheme link, a push message and a plain launch apart. A single LaunchedEffect
 * first ends the SplashViewModel chain. It may then start MainActivityV2, and then routes by
 * source, finishing the splash Activity in some branches and leaving it open in others. Last, it
 * may post a background ad and always schedules a FinishRunable on the decor view after 10
 * seconds.
 */
@file:JvmName("StartMainActivityComposableKt")

package cn.com.elrotor.mobile.wxhn.splash.tasks

import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.mobile.base.foreground.ForegroundManager
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import cn.com.elrotor.mobile.wxhn.MainActivityV2
import cn.com.elrotor.mobile.wxhn.ad.BackgroundAdInstance
import cn.com.elrotor.mobile.wxhn.push.UMengMessageParserUtil
import cn.com.elrotor.mobile.wxhn.splash.utils.FinishRunable

@Composable
internal fun StartMainActivitySection(viewModel: SplashViewModel) {
    // The composition must be hosted by an Activity, since the cast fails for any other Context,
    // and the Activity's intent, window and finish are all used below.
    val entry = LocalContext.current as Activity
    // Navigation runs once, when the section is first composed; a recomposition repeats none of it.
    LaunchedEffect(Unit) {
        viewModel.finishSplashResponsibilityChain()
        val launchIntent = entry.intent
        val isBackground = ForegroundManager.getInstance().isBackground
        Logcat.D("---------------isBackground:$isBackground---------------")
        Logcat.I(
            "StartMainActivityComposable",
            "SplashActivity startMainActivity entry.isBackground::$isBackground"
        )
        // A URI with a scheme marks a link, a umeng_message extra marks a push, and an index extra
        // marks a shortcut; a null intent or null extras gives false.
        val isFromScheme = launchIntent?.data?.scheme != null
        val isFromPush = launchIntent?.extras?.containsKey("umeng_message") ?: false
        var isFromShortCut = launchIntent?.extras?.containsKey("index") ?: false
        // 是否已启动MainActivity
        var isMainActivityStarted = false
        Logcat.I("StartMainActivityComposable",
            "SplashActivity startMainActivity. isFromPush=" + isFromPush +
                    "   isFromScheme=" + isFromScheme +
                    "    isFromShortCut=" + isFromShortCut
        )
        Logcat.I("StartMainActivityComposable", "SplashActivity startMainActivity. isBackground=" + isBackground)
        Logcat.I("StartMainActivityComposable", "SplashActivity startMainActivity. ForegroundManager.getInstance().isLastExistFromHome()=" + ForegroundManager.getInstance().isLastExistFromHome())

        // MainActivityV2 starts for a shortcut, or when the app was in the background and its last
        // exit was not from home; e.g. isBackground=true with isLastExistFromHome()=false starts
        // it even for a scheme or push launch.
        if (isFromShortCut || (isBackground && !ForegroundManager.getInstance().isLastExistFromHome())) {
            val intent = Intent(entry, MainActivityV2::class.java)
            intent.putExtra("isFromScheme", isFromScheme)
            intent.putExtra("isFromPush", isFromPush)
            if (isFromShortCut) {
                // The shortcut's index is passed on as -1 when absent, and index 4 also sets the
                // tousu flag.
                intent.putExtra("index", launchIntent.getIntExtra("index", -1))
                if (launchIntent?.getIntExtra("index", -1) == 4) {
                    intent.putExtra("tousu", true)
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            entry.startActivity(intent)
            Logcat.I(
                "StartMainActivityComposable",
                "SplashActivity startMainActivity. startMainActivity"
            )
            isMainActivityStarted = true
        }
        // A shortcut launched while in the background leaves the splash open until the delayed
        // FinishRunable posted at the end; otherwise it finishes now.
        if (isFromShortCut) {
            if (isBackground) {

            } else {
                entry.finish()
            }
        } else {
            if (isFromScheme) {
                SchemeUtil.openScheme(entry, launchIntent?.data)
                entry.finish()
            } else if (isFromPush) {
                Logcat.I("StartMainActivityComposable", "SplashActivity startMainActivity. push entry.")
                val text = launchIntent?.extras?.getString("umeng_message")
                var title: String? = null
                if (launchIntent?.extras != null && launchIntent?.extras!!.containsKey("umeng_message_title")) {
                    title = launchIntent?.extras!!.getString("umeng_message_title")
                }
                Logcat.I("StartMainActivityComposable", "title=" + title + "   message=" + text)
                val jumpRet = UMengMessageParserUtil.jump(text, title)
                if (!jumpRet) {
                    entry.finish()
                    Logcat.I("StartMainActivityComposable", "UMengMessageParserUtil.jump failed. finish splashActivity.")
                } else {
                    Logcat.I("StartMainActivityComposable", "UMengMessageParserUtil.jump successfully. wait to finish.")
                }
            } else {
                // A plain launch finishes the splash only if MainActivityV2 was not started above;
                // otherwise the splash is left to the delayed FinishRunable.
                if (!isMainActivityStarted) {
                    Logcat.I("StartMainActivityComposable", "isMainActivityStarted is not active. Finish splashactivity.")
                    entry.finish()
                }
            }
        }
        // The background condition matches the MainActivityV2 start; the ad is posted through a
        // Handler on the current thread's Looper, so it runs after this effect's navigation calls
        // return.
        if (isBackground && !ForegroundManager.getInstance().isLastExistFromHome()) {
            Handler().post {
                showBackgroundAd()
            }
        }

        // 10秒超时后finish开屏页
        entry.window
            .decorView
            .postDelayed(FinishRunable(entry), 10_000)
    }
}

private fun showBackgroundAd() {
    BackgroundAdInstance.getInstance().show()
}
