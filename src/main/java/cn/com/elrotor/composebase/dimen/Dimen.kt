/*
 * Converts design units to screen-relative sizes by splitting the screen's current width in dp
 * into 320 units. Every helper reads the display metrics afresh, so results follow rotation.
 */
package cn.com.elrotor.composebase.dimen

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * 按屏幕比例换算尺寸：视觉稿宽 320 等分（与 base.compose 的 x/sp 相同），1 个单位是屏宽的 1/320。
 */
private const val DESIGN_WIDTH = 320f

private val displayMetrics get() = ComposeBaseApplication.appContext.resources.displayMetrics

val density: Float get() = displayMetrics.density

/**
 * With widthPixels 1080 and density 3 the width is 360dp, so one unit is 1.125dp and 16.dimenDp
 * gives 18dp. In landscape widthPixels is the long side, so units grow.
 */
private val unitDp: Float get() = displayMetrics.widthPixels / density / DESIGN_WIDTH

/**
 * Adds 0.5 before truncating in order to round: 10dp at density 2.75 gives 27.5 plus 0.5, which
 * becomes 28px.
 */
fun dp2px(dp: Int): Int = (dp * density + 0.5f).toInt()

val Int.dimenDp: Dp get() = (this * unitDp).dp

fun dimenDp(value: Int): Dp = value.dimenDp

val Int.dimenSp: TextUnit get() = (this * unitDp).sp

fun dimenSp(value: Int): TextUnit = value.dimenSp

/** 标准字号档位，与 FontSizeUtil.fontSizeLevel 同单位 */
fun baseFontSize(): Float = 1f

/** 随字号档位缩放的字号：每高于标准档位（baseFontSize）一档加 1 个单位 */
fun dimenSp(value: Int, fontLevel: Int): TextUnit = (value + fontLevel - baseFontSize().toInt()).dimenSp

/** 横屏时的屏幕宽、高（像素，宽为长边） */
fun landscapeWidth(): Int = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)

/**
 * The short side of the screen, whatever the current orientation.
 */
val landscapeHeight: Int get() = minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)

/** 竖屏时的屏幕宽、高（像素，宽为短边） */
fun portraitWidth(): Int = minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)

val portraitHeight: Int get() = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
