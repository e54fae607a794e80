/*
 * Paints a shadow behind the composable by drawing an invisible rectangle that carries a framework
 * shadow layer.
 */
package cn.com.elrotor.composebase.composables

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

/**
 * 内容下方的阴影：按偏移、模糊半径和外扩画一层阴影
 */
fun Modifier.customShadow(color: Color, offsetX: Dp, offsetY: Dp, blurRadius: Dp, spread: Dp): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            // The fill stays transparent, so only the shadow layer shows.
            this.color = android.graphics.Color.TRANSPARENT
            setShadowLayer(blurRadius.toPx(), offsetX.toPx(), offsetY.toPx(), color.toArgb())
        }
        val s = spread.toPx()
        // The rectangle grows by spread on every side; a spread of 4dp at density 2 adds 8px each
        // way.
        canvas.drawRect(-s, -s, size.width + s, size.height + s, paint)
    }
}
