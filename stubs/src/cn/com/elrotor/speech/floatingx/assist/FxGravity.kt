/*
 * Stand-in for the app's vendored copy of FloatingX (cn.com.elrotor.speech.floatingx, not in the
 * repository; the library is not served): where the floating view sits.
 */
package cn.com.elrotor.speech.floatingx.assist

import android.view.Gravity

enum class FxGravity(val value: Int) {
    LEFT_OR_TOP(Gravity.START or Gravity.TOP),
    LEFT_OR_BOTTOM(Gravity.START or Gravity.BOTTOM),
    RIGHT_OR_BOTTOM(Gravity.END or Gravity.BOTTOM)
}
