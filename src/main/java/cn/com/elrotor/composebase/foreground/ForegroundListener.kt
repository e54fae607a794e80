/*
 * Callback contract for foreground changes. By default a listener is not ignored and not modal,
 * and showModal hands its index straight back to the callback.
 */
package cn.com.elrotor.composebase.foreground

/** Told by [ForegroundManager] when the app comes to the foreground or goes to the background. */
interface ForegroundListener {
    fun onForeground()

    fun onBackground()

    fun isIgnored(): Boolean = false

    /** A modal listener is shown alone; it calls back with its index when it is done. */
    fun isModal(): Boolean = false

    fun showModal(callback: (Int) -> Unit, index: Int) {
        callback(index)
    }
}
