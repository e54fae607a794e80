/*
 * Draws a chat bubble as a row of white text followed by a small arrow image. The row's background
 * is a left-to-right blue gradient clipped to ChatBubbleShape. That shape adds a downward tip
 * below the rounded body, so the row's padding has to leave room for it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R

/**
 * 聊天气泡：渐变背景上显示文字和箭头图标
 */
@Composable
fun ChatBubbleComposable(modifier: Modifier, content: String) {
    //渐变背景颜色
    val textColorList = listOf(
        parseColor("#1A8DF2"),
        parseColor("#1CC1F8")
    )

    // The bottom padding is 6 larger than the top because ChatBubbleShape uses its default tipSize
    // of 6 for the tip strip at the bottom. This keeps the text centred within the rounded body
    // rather than the whole bounds.
    Row(
        modifier
            .background(
                brush = Brush.horizontalGradient(textColorList),
                shape = ChatBubbleShape()
            )
            .padding(horizontal = dimenDp(11))
            .padding(top = dimenDp(6), bottom = dimenDp(12)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text has no width limit here, so the bubble grows with the content unless the
        // caller's modifier constrains it.
        VocText(
            text = content,
            color = Color.White,
            fontSize = dimenSp(12),
        )

        // The arrow sits 3 after the text at a fixed 6 by 9 size, and the row centres it
        // vertically against the text.
        VocAsyncImage(
            R.mipmap.ic_chat_pop_arrow,
            modifier = Modifier
                .padding(start = dimenDp(3))
                .size(width = dimenDp(6), height = dimenDp(9))
        )
    }
}
