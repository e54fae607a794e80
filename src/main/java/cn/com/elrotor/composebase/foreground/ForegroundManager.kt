/*
 * Tracks whether the app is in the foreground by listening to activity lifecycle callbacks that
 * register installs. A resume marks the app resumed at once and cancels any pending check. A pause
 * instead schedules a check after DELAY_MS, so a switch between activities (one pauses, the next
 * resumes within 500 ms) never produces a background event. Only a change from not resumed to
 * resumed notifies listeners, and modal listeners get a turn first, resuming the chain through
 * callback. Activities whose class names match sNeedIgnoreActivities are skipped for pause and
 * resume.
 */
package cn.com.elrotor.composebase.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import cn.com.elrotor.mobile.base.noforceclose.cockroach.Cockroach
import cn.com.elrotor.composebase.splashactivity.BaseSplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object ForegroundManager : Application.ActivityLifecycleCallbacks {

    // 延时 500毫秒
    const val DELAY_MS = 500L

    const val TAG = "ForegroundManager"

    //需要忽略的页面
    lateinit var sNeedIgnoreActivities:ArrayList<String>

    //应用是否已经至foreground
    private var foreground    = false
    private var currentActivity:WeakReference<Activity>? =  null
    /** 是否有页面处于 resumed（前台），以 Flow 给 MvvmBaseModel 监听 */
    val resumed = MutableStateFlow(false)
    /**
     * Stays true from a non-ignored pause until the next non-ignored resume; the delayed check
     * reports background only if it is still true.
     */
    private var paused        = true
    /**
     * Replaced on each pause and removed on each resume, so at most one delayed check is queued.
     */
    private var pendingCheck: Runnable? = null

    /**
     * Gets one entry per created activity, and a destroy removes only one matching entry, so two
     * live instances of a class keep it listed until both are destroyed.
     */
    val activityClasses: ArrayList<Class<*>> = ArrayList()

    /** 跟随应用进程的协程 scope，供常驻的数据模型使用 */
    val coroutineScope: CoroutineScope = MainScope()

    /**
     * A Handler built without a Looper binds to the looper of the thread that first initializes
     * this object.
     */
    private val handler   = Handler()
    private val listeners = CopyOnWriteArrayList<ForegroundListener>()

    /**
     * Given to showModal; a modal listener at index i calls it with i to resume notification at i
     * + 1, for example callback(2) runs notifyListeners(3).
     */
    private val callback : (Int) -> Unit = { notifyListeners(it + 1) }  // keeps a static instance of the callback

    fun getCurrentActivityRef()=currentActivity

    fun setCurrentActivityRef(curRef:WeakReference<Activity>?){
        currentActivity  = curRef
    }

    // Registers the lifecycle callbacks and the activities to ignore
    fun register(application: Application,needIgnoreActivities: ArrayList<String>){
        application.registerActivityLifecycleCallbacks(this)
        sNeedIgnoreActivities = needIgnoreActivities
    }

    fun isNotResumed() = resumed.value == false

    fun isResumed() = resumed.value

    /**
     * When Cockroach.isSafeMode() returns true, the recorded activity classes are cleared and
     * false is reported whatever the tracked state.
     */
    fun isForeground(): Boolean {
        if (Cockroach.isSafeMode()){
            activityClasses.clear()
            return false
        }
        return foreground
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.javaClass.toString()
        activityClasses.add(activity.javaClass)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activity.javaClass.toString()
        activityClasses.remove(activity.javaClass)
        // foreground is cleared here only once no created activity remains.
        if (activityClasses.isEmpty()){
            foreground = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Ignore the ignored activities.
        if(sNeedIgnoreActivities.size > 0) {
            sNeedIgnoreActivities.forEach {ignoredActivity ->
                if(activity.javaClass.name.contains(ignoredActivity, true)) {
                    activity.javaClass.toString()

                    return
                }
            }
        }

        paused = true

        // if pending, remove callback
        pendingCheck?.let{ handler.removeCallbacks(it) }

        // check the foreground state after a delay
        val weakActivity = WeakReference(activity)
        // The weak reference keeps the queued runnable from holding the paused activity alive.
        pendingCheck = Runnable { checkForeground(weakActivity) }

        // post on handler
        handler.postDelayed(pendingCheck, DELAY_MS)
    }

    private fun checkForeground(activityWeakReference: WeakReference<Activity>) {
        if (resumed.value && paused) {
            resumed.value = false
            // True only if the paused activity is still reachable and not destroyed; a cleared
            // reference gives null, which is not equal to false, so foreground becomes false.
            foreground = activityWeakReference.get()?.isDestroyed == false
            listeners.forEach { it.onBackground() }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Ignore the ignored activities.
        if(sNeedIgnoreActivities.size > 0) {
            sNeedIgnoreActivities.forEach {ignoredActivity ->
                if(activity.javaClass.name.contains(ignoredActivity, true)) {
                    activity.javaClass.toString()
                    return
                }
            }
        }

        currentActivity= WeakReference(activity)
        paused = false

        // Captured before the update so a resume that follows another resume, with no background
        // event in between, sends no foreground event.
        val wasResumed = resumed.value

        resumed.value = true
        foreground = true

        pendingCheck?.let {handler.removeCallbacks(it)}

        if (wasResumed) {
            activity.javaClass
        }
        else {
            activity.javaClass
            notifyListeners(0)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        activity.javaClass.toString()
    }

    override fun onActivityStopped(activity: Activity) {
    }


    fun addListener(listener: ForegroundListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ForegroundListener) {
        listeners.remove(listener)
    }

    /**
     * Walks listeners from startIndex, and the first whose isModal returns true (a throw counts as
     * false) gets showModal and ends this pass. Only when no modal listener remains do all
     * listeners get onForeground. Example: [A, B modal, C] with notifyListeners(0) shows B's
     * modal. B then calls callback(1), which runs notifyListeners(2). C is not modal, so A, B and
     * C all get onForeground.
     */
    fun notifyListeners(startIndex: Int) {
        val size = listeners.size
        for (index in startIndex until size) {
            val listener = listeners[index]
            val isModal = try {
                listener.isModal()
            } catch (e: Throwable) {
                false
            }
            if (isModal) {
                listener.showModal(callback, index)
                return
            }
        }
        // no modal listener left -> notify all listeners.
        listeners.forEach {it.onForeground()}
    }


    fun finishTopActivity() {
            // Finishes the top activity and retries every 50 ms; stops once a BaseSplashActivity is
            // current or no live current activity remains.
            val activity = currentActivity?.get() ?: return
            if (activity !is BaseSplashActivity && !activity.isDestroyed){
                activity.finish()
                // keep finishing until the splash activity is on top
                Handler().postDelayed({
                    finishTopActivity()
                }, 50)
            }
    }

    /**
     * Returns null when no reference is set, the activity was collected, or it is destroyed.
     */
    fun getCurrentActivity(): Activity? {
        return if (currentActivity?.get() != null && !currentActivity?.get()!!.isDestroyed){
            currentActivity?.get()
        }else{
            null
        }
    }

}
