package cn.com.elrotor.composebase.composables.vocbottomsheet

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.luminance

/** 浅色配色：背景色较亮（状态栏图标随之用深色） */
fun ColorScheme.isLight(): Boolean = background.luminance() > 0.5f
