package cn.com.elrotor.composebase.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/** 应用字体 */
val defaultFontFamily: FontFamily = FontFamily.Default

@Composable
fun VocTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
