/*
 * Two Text wrappers that default the font family to the app's defaultFontFamily. The String
 * overload wraps its text in an AnnotatedString and hands every argument to the AnnotatedString
 * overload, which alone passes inlineContent to Material 3 Text. Explicit arguments such as color
 * or fontSize take precedence over the matching values in style. A null fontFamily leaves the
 * choice to style, which TextStyle.Default does not set.
 */
package cn.com.elrotor.composebase.composables

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import cn.com.elrotor.composebase.theme.defaultFontFamily

/** 使用应用字体的 Text；fontFamily 传 null 时用系统字体 */
@Composable
fun VocText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle = TextStyle.Default,
    fontFamily: FontFamily? = defaultFontFamily,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // Arguments are positional up to minLines, so they must keep the parameter order of the
    // overload below. onTextLayout is named because inlineContent comes before it there, and
    // inlineContent stays at its empty default.
    VocText(AnnotatedString(text), modifier, color, fontSize, fontWeight, textAlign, overflow, maxLines, lineHeight, style, fontFamily, minLines, onTextLayout = onTextLayout)
}

/** 带样式和内嵌内容（如标题标签）的文字 */
@Composable
fun VocText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle = TextStyle.Default,
    fontFamily: FontFamily? = defaultFontFamily,
    minLines: Int = 1,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
) {
    // With maxLines at Int.MAX_VALUE and minLines at 1, there is no line limit unless the caller
    // sets one.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        minLines = minLines,
        lineHeight = lineHeight,
        inlineContent = inlineContent,
        onTextLayout = onTextLayout,
        style = style,
    )
}
