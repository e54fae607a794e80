/*
 * Fixed ARGB colors that the dark and light palettes are built from.
 */
package cn.com.elrotor.mobile.base.compose.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
