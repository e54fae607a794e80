/*
 * Finishes the splash activity when run, unless it is already finishing or destroyed.
 */
package cn.com.elrotor.mobile.wxhn.splash.utils

import android.app.Activity
import java.lang.ref.WeakReference

/** 超时后关闭开屏页（已关闭的不再处理） */
class FinishRunable(activity: Activity) : Runnable {
    /**
     * A weak reference lets the activity be collected if this runnable outlives it.
     */
    private val activityRef = WeakReference(activity)

    override fun run() {
        val activity = activityRef.get() ?: return
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }
}
