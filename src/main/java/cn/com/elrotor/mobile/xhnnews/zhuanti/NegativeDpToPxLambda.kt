package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Maps any Int to minus 40dp in pixels; at density 2.0 this yields -80, whatever the argument.
 */
class NegativeDpToPxLambda(private val density: Density) : (Int) -> Int {
    fun negativeDpToPx(topBarPlaceholderHeightPx: Int): Int {
        // Always minus 40dp in pixels; the given height is not used
        return -with(density) { 40.dp.roundToPx() }
    }

    override fun invoke(p1: Int): Int {
        return negativeDpToPx(p1)
    }
}
