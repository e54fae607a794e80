/*
 * Draws one row's slice of a vertical timeline on a Canvas that fills the row height. First it
 * draws a centre line whose ends depend on the node type, then a node centred in the row. FIRST
 * starts the line at mid-height and LAST ends it there, so the slices of adjacent rows join into
 * one continuous line.
 */
package cn.com.elrotor.composebase.utils.timeline

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import kotlin.math.max
import kotlin.math.min

/**
 * 时间轴：每一行左侧的一节竖线和节点
 */
object TimelineView {

    /** 节点在时间轴中的位置：首项只向下连线，末项只向上连线；SPACER 只有竖线，BLANK 空白 */
    enum class NodeType { FIRST, MIDDLE, LAST, SPACER, BLANK }

    /** 节点样式：实心圆点外加一圈半透明的边 */
    enum class CircleType { CENTER_SOLID_BORDER_ALPHA }

    /**
     * 一节时间轴，占满行高，宽度由 modifier 决定
     * @param nodeRadius 节点半径（像素），不超过宽度的一半
     * @param lineWidthRatio 竖线宽度占宽度的比例
     * @param square 方形节点
     */
    @Composable
    fun TimelineNode(
        color: Color,
        type: NodeType,
        nodeRadius: Float,
        lineWidthRatio: Float,
        modifier: Modifier,
        circleType: CircleType,
        square: Boolean,
    ) {
        Canvas(modifier = modifier.fillMaxHeight()) {
            if (type == NodeType.BLANK) return@Canvas
            val x = size.width / 2
            val y = size.height / 2
            // The stroke is width times ratio, but at least 1px. For example, width 40 with ratio
            // 0.01 gives 1 instead of 0.4.
            val stroke = max(1f, size.width * lineWidthRatio)
            val top = if (type == NodeType.FIRST) y else 0f
            val bottom = if (type == NodeType.LAST) y else size.height
            drawLine(color, Offset(x, top), Offset(x, bottom), stroke)
            if (type == NodeType.SPACER) return@Canvas
            // The radius is capped at half the width, so the node never spills past the canvas
            // sides.
            val radius = min(nodeRadius, size.width / 2)
            // 半透明的边，中间实心
            val solid = if (circleType == CircleType.CENTER_SOLID_BORDER_ALPHA) radius / 2 else radius
            if (square) {
                drawRect(color.copy(alpha = color.alpha * 0.3f), Offset(x - radius, y - radius), Size(radius * 2, radius * 2))
                drawRect(color.copy(alpha = 1f), Offset(x - solid, y - solid), Size(solid * 2, solid * 2))
            } else {
                drawCircle(color.copy(alpha = color.alpha * 0.3f), radius, Offset(x, y))
                drawCircle(color.copy(alpha = 1f), solid, Offset(x, y))
            }
        }
    }
}
