/*
 * Providing null for LocalRippleConfiguration turns off Material 3 ripples for every component
 * inside content.
 */
package cn.com.elrotor.composebase.composables

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * 内容中的点击不显示水波纹
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NoRippleTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalRippleConfiguration provides null, content = content)
}
