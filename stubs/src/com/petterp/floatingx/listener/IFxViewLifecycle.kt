/*
 * Stand-in for FloatingX (io.github.petterpx:floatingx, not served by any Maven registry): the
 * floating view's lifecycle callbacks, under the shrunk names the app overrides:
 * a(visibility) the window's visibility, b() after attaching to an activity, c(view) once the view
 * is created, d() before detaching, e() after detaching, f() when the floating view is uninstalled.
 */
package com.petterp.floatingx.listener

import android.view.View

interface IFxViewLifecycle {
    fun a(visibility: Int) {}

    fun b() {}

    fun c(view: View) {}

    fun d() {}

    fun e() {}

    fun f() {}
}
