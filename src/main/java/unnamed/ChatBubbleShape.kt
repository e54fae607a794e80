/*
 * Builds a speech-bubble outline: a rounded rectangle with a small triangle centred beneath it
 * pointing down. Sizes are held in Dp and converted to pixels with the given density on every
 * createOutline call, so the shape scales to each screen. The result is one generic path covering
 * both pieces.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import cn.com.elrotor.composebase.dimen.dimenDp

/**
 * 聊天气泡框
 */

class ChatBubbleShape(private val cornerRadius: Dp = dimenDp(13), private val tipSize: Dp = dimenDp(6)) :
        Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The local pixel values shadow the Dp constructor properties, so the code below works
        // only in pixels.
        val cornerRadius = with(density) { cornerRadius.toPx() }
        val tipSize = with(density) { tipSize.toPx() }
        // The rounded body stops tipSize above the bottom, leaving a strip of that height for the
        // triangle.
        val p = Path().apply {
            // 主弹框
            addRoundRect(
                RoundRect(
                    Rect(
                        0f,
                        0f,
                        size.width,
                        size.height - tipSize
                    ),
                    cornerRadius,
                    cornerRadius
                )
            )
            // 尖角
            val topTabWidth = 2 * tipSize
            // The tip's base is twice tipSize wide and centred horizontally. For example, width
            // 100 and tipSize 6 give x from 44 to 56, with y from height minus 6 down to height.
            val tipRect = Rect(
                (size.width - topTabWidth) / 2,
                size.height - tipSize,
                (size.width + topTabWidth) / 2,
                size.height
            )
            // The path traces from top-left down to the bottom centre and back to top-right, then
            // closes, forming a triangle that joins the body's bottom edge.
            moveTo(tipRect.topLeft.x, tipRect.topLeft.y)
            lineTo(tipRect.bottomCenter.x, tipRect.bottomCenter.y)
            lineTo(tipRect.topRight.x, tipRect.topRight.y)
            close()
        }
        return Outline.Generic(p)
    }
}
