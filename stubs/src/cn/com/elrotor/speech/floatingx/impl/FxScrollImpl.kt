/*
 * Stand-in for the app's vendored copy of FloatingX: touch callbacks of the floating view
 * (down when a finger touches it, up when it is lifted).
 */
package cn.com.elrotor.speech.floatingx.impl

open class FxScrollImpl {
    open fun down() {}

    open fun up() {}
}
