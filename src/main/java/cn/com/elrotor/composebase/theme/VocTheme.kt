/*
 * Theme entry points built on MaterialTheme, with every font family set to the platform default.
 * VocTheme applies Material defaults unchanged, and AppTheme picks the light or dark default
 * scheme. ThemeSurface and ThemeContent fix the scheme to light, and ThemeSurface also paints a
 * white Surface behind the content.
 */
package cn.com.elrotor.composebase.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

/** 应用字体 */
val defaultFontFamily: FontFamily = FontFamily.Default

/** 视听等页面 Tab 文字的字体（与应用字体相同） */
val appFontFamily: FontFamily = defaultFontFamily

/** 标题等加粗文字的字体 */
val boldTypeface: FontFamily = FontFamily.Default

@Composable
fun VocTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

/** 列表等页面的主题，darkTheme 为 true 时用深色配色 */
@Composable
fun AppTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // Example: darkTheme true gives Material's default darkColorScheme, since no custom colors are
    // supplied here.
    MaterialTheme(colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme(), content = content)
}

/** 白底的页面容器（浅色主题） */
@Composable
fun ThemeSurface(content: @Composable () -> Unit) {
    AppTheme(darkTheme = false) {
        Surface(color = Color.White, content = content)
    }
}

/** 应用主题下的内容 */
@Composable
fun ThemeContent(content: @Composable () -> Unit) {
    AppTheme(darkTheme = false, content = content)
}
