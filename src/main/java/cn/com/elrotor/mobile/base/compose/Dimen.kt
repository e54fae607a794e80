/*
 * Converts design-draft pixel values into dp or sp for this screen by multiplying by the screen's
 * per-part width or height, then rounding to dp with getPx2dp. The screen size is read only once,
 * on first use of this file, so BaseApplication.INSTANCE must already be set by then.
 */
package cn.com.elrotor.mobile.base.compose

import android.content.Context
import android.graphics.Rect
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import cn.com.elrotor.mobile.base.application.BaseApplication

/**
 * 根据屏幕比例换算宽度、字体
 */

private val pxWidth = getPhysicalScreenRectPx(BaseApplication.INSTANCE!!)!!.width()
/**
 * These sizes come from displayMetrics at first access and are never refreshed, so a later
 * rotation does not change them.
 */
private val pxHeight = getPhysicalScreenRectPx(BaseApplication.INSTANCE!!)!!.height()
//屏宽按320等分、屏高按480等分后每份的像素
private val oneOf320PxWidth = pxWidth.toFloat()/320

private val oneOf480PxHeight = pxHeight.toFloat()/480

@Composable
fun sp(
    /** 视觉稿上的宽度px值 */
    px: Int
): TextUnit {
    // Example: a 1080 px wide screen gives 3.375 px per part, so sp(100) truncates 337.5 to 337
    // px, rounds that to 112 dp at density 3, and converts it to sp.
    return with(LocalDensity.current) { (pxWidth.toFloat()/320 * px).toInt().getPx2dp().dp.toSp() }
}

@Composable
fun x(
    /** 视觉稿上的宽度px值 */
    px: Int
) = (oneOf320PxWidth * px).toInt().getPx2dp().dp

@Composable
fun y(
    /** 视觉稿上的高度px值 */
    px: Int
) = (oneOf480PxHeight * px).toInt().getPx2dp().dp

/** 屏幕的像素尺寸 */
fun getPhysicalScreenRectPx(context: Context): Rect? =
    context.resources.displayMetrics.let { Rect(0, 0, it.widthPixels, it.heightPixels) }

/** px 换算成 dp（四舍五入） */
fun Int.getPx2dp(): Int = (this / BaseApplication.INSTANCE!!.resources.displayMetrics.density + 0.5f).toInt()
