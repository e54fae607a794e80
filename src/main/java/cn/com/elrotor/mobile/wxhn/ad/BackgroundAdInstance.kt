/*
 * Opens WelcomeActivity without animation on top of the current screen through one shared
 * instance.
 */
package cn.com.elrotor.mobile.wxhn.ad

import android.app.Activity
import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.base.foreground.ForegroundManager

/**
 * 从后台回到前台（或冷启动进入首页）时展示的开屏广告：在当前页面之上打开 [WelcomeActivity]。
 */
class BackgroundAdInstance private constructor() {

    fun show() {
        // Prefers the activity currently in the foreground and falls back to the application
        // context when there is none.
        val context = ForegroundManager.getInstance().currentActivity ?: ComposeBaseApplication.appContext
        val intent = Intent(context, WelcomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (context !is Activity) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    companion object {
        private val instance = BackgroundAdInstance()

        @JvmStatic
        fun getInstance(): BackgroundAdInstance = instance
    }
}
